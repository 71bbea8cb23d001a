/*
 * Shows a message dialog with no title bar. The OK button and the close icon both call the
 * optional close listener first and then dismiss the dialog. onCreate looks up the views and fills
 * in a default message from resources, so setMessage only works once the dialog has been created,
 * and text set before that is replaced by the default. show sets the width to 70% of the screen
 * width. The back key and touches outside the dialog do not close it.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hb.studycontrol.R;
import com.hb.studycontrol.util.ScreenPixelsUtil;

/**提示框
 */
public class MessageDialog extends Dialog {
	
	private Button mBtOk;
	/**
	 * Kept because show casts it to Activity, so the dialog must be built with an Activity.
	 */
	private Context mContext;
	private ImageView mIvClose;
	private OnDialogCloseListener mOnDialogCloseListener;
	private TextView mTvMessage;
	private View mViewContent;
	private int mflag;

	public MessageDialog(Context context) {
		super(context);
		mContext = context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // 先设置无标题  
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
		mViewContent = LayoutInflater.from(getContext()).inflate(R.layout.dialog_message, null);
		// requestWindowFeature must come before setContentView, or the framework throws.
		setContentView(mViewContent);
		
		mBtOk = (Button)findViewById(R.id.btn_ok);
		mTvMessage = (TextView)findViewById(R.id.tv_dialog_message);
		mIvClose = (ImageView)findViewById(R.id.iv_dialog_close);
		mBtOk.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so it still sees the dialog as showing.
				if (mOnDialogCloseListener != null) {
					mOnDialogCloseListener.onClose();
				}
				// 关闭窗口
				if (MessageDialog.this.isShowing()) {
					MessageDialog.this.dismiss();						
				}
			}
		});
		
		mIvClose.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnDialogCloseListener != null) {
					mOnDialogCloseListener.onClose();
				}
				// 关闭窗口
				if (MessageDialog.this.isShowing()) {
					MessageDialog.this.dismiss();						
				}
			}
		});
		
		// The default message is set on every creation and overwrites any text given earlier.
		setMessage(mContext.getResources().getString(R.string.play_url_empty_message));
		setCanceledOnTouchOutside(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super leaves the back key untracked, so the matching
		// key-up does not cancel the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isShowing()) {
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void setMessage(String msg) {
		if (msg != null) {
			mTvMessage.setText(msg);
		}
	}
	
	public void setOnDialogCloseListener(OnDialogCloseListener l) {
		// A null listener is ignored, so once a listener is set it cannot be cleared.
		if (l != null) {
			mOnDialogCloseListener = l;
		}
	}

	@Override
	public void show() {
		// super.show runs first so that onCreate has run and the window attributes exist before
		// they are changed.
		super.show();
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();  
		window.setGravity(Gravity.CENTER); 
		Activity activity = (Activity)mContext;
		activity.getWindowManager();  
        
        int[] pixelarray = ScreenPixelsUtil.getScreenPixels(activity);
        lp = window.getAttributes();  
        //设置宽度为屏幕的70%
        lp.width = (int) (pixelarray[0] * 0.7);   
        window.setAttributes(lp); 
	}

	public interface OnDialogCloseListener {
		public void onClose();
	}
}

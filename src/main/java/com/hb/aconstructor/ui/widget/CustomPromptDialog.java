/*
 * Builds a prompt dialog from one layout holding an icon or a title, a message and up to two
 * buttons. newInstance hands out a single static instance and sets a static listener, building a
 * new instance only when a different context is passed. Setters adjust views, and showDialog fills
 * the texts, applies the button count and shows the dialog at screen width minus a margin. A click
 * dismisses the dialog and reports a button index; dismissal reports onDismiss. close() clears the
 * dialog, the shared instance and the listener, so later use goes through newInstance again.
 */
package com.hb.aconstructor.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.ahjj.R;
import com.hb.common.android.util.DisplayUtil;

public class CustomPromptDialog implements View.OnClickListener {

	/**
	 * Indexes passed to onButtonClick: the cancel button gives 0, the sure button 1 and the icon
	 * 2.
	 */
	public static final int FIRST_BUTTON_INDEX = 0;
	public static final int SECOND_BUTTON_INDEX = 1;
	public static final int OTHER_BUTTON_INDEX = 2;

	public interface OnPromptDialogClickListener {
		void onButtonClick(int index);

		void onDismiss();
	}

	private Context mContext;

	private boolean canceledOnTouchOutside = true;

	/**
	 * Read by showDialog: 0 hides both buttons and both lines, 1 keeps only cancel and the first
	 * line, 2 shows everything; any other value leaves visibility as it was.
	 */
	private int buttonCount = 2;

	// the whole view
	private View customView;

	// the button
	private Button btnCancel;
	private Button btnSure;

	// the line between the button;

	private View viewLine1;
	private View viewLine2;

	/** The text view to display some information */
	private TextView tvSecondText;

	/** The image view to display prompt information */
	private ImageView imgIcon;

	/** The text view to display prompt information */
	private TextView tvFirstText;

	private Dialog dialog;

	/**
	 * Reused by newInstance while the same context is passed, until close() clears it.
	 */
	private static CustomPromptDialog mDialog;

	private boolean isShowIcon;

	/**
	 * Static, so every instance shares it and each newInstance or setter call replaces it; the
	 * dismiss callback reads it when the dialog closes, not when it opened.
	 */
	private static OnPromptDialogClickListener listener;
	
	private CustomPromptDialog(Context context){
		this.mContext = context;
		initView();
	}
	
	private void initView() {
		customView = LayoutInflater.from(mContext).inflate(R.layout.dlg_custom_prompt, null);
		imgIcon = (ImageView) customView.findViewById(R.id.img_icon);
		tvFirstText = (TextView) customView.findViewById(R.id.tv_first_text);
		tvSecondText = (TextView) customView.findViewById(R.id.tv_second_text);
		btnCancel = (Button) customView.findViewById(R.id.btn_cancel);
		btnSure = (Button) customView.findViewById(R.id.btn_sure);
		viewLine1 = customView.findViewById(R.id.view_line_1);
		viewLine2 = customView.findViewById(R.id.view_line_2);
		btnCancel.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		imgIcon.setOnClickListener(this);
		dialog = new Dialog(mContext, R.style.dialog_style);
		dialog.setContentView(customView);

	}

	 

	/**
	 * A new instance is built when the context differs from the current one, and it must be a
	 * BaseFragmentActivity for showDialog.
	 */
	public static CustomPromptDialog newInstance(Context context,OnPromptDialogClickListener listener){
		CustomPromptDialog.listener = listener;
		// Contexts are compared by reference, so the same activity gets the old object back with
		// its earlier settings, e.g. a setButtonCount(1) from a previous prompt still hides the
		// sure button.
		if (mDialog == null || mDialog.mContext != context) {
			mDialog = new CustomPromptDialog(context);
		} 
		return mDialog;
	}

	private void setButtonVisibility(){
		switch( buttonCount ){
		case 0:
			btnSure.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			viewLine1.setVisibility(View.GONE);
			viewLine2.setVisibility(View.GONE);
			break;
		case 1:
			btnSure.setVisibility(View.GONE);
			btnCancel.setVisibility(View.VISIBLE);
			viewLine1.setVisibility(View.VISIBLE);
			viewLine2.setVisibility(View.GONE);
			break;
		case 2:
			btnSure.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.VISIBLE);
			viewLine1.setVisibility(View.VISIBLE);
			viewLine2.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	public void SetOnPromptDialogClickListener(OnPromptDialogClickListener listener){
		CustomPromptDialog.listener = listener;
	}
	
	/**
	 * After this, dialog is null, so showDialog on this object only sets texts and never shows; a
	 * fresh object must come from newInstance.
	 */
	public void close() {
		// close dialog
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		if (mDialog != null) {
			mDialog = null;
		}
		if(listener != null){
			listener = null;
		}
	}

	
	@Override
	public void onClick(View v) {
		// Any view other than the sure button or the icon, which means the cancel button, reports
		// index 0.
		int position = 0;
		switch (v.getId()) {
		case R.id.btn_sure:
			position = 1;
			break;
		case R.id.img_icon:
			position = 2;
			break;
		}
		// Dismissing here also fires the dismiss listener set in showDialog, so one click produces
		// both onButtonClick and onDismiss.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		listener.onButtonClick(position);
	}

	public void setButtonCount(int buttonCount){
		this.buttonCount = buttonCount;
	}
	
	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		this.canceledOnTouchOutside = canceledOnTouchOutside;
	}
	
	/**
	 * Set the content layout gravity.eg:<br>
	 * Gravity.LEFT<br>
	 * Gravity.CENTER_HORIZONTAL<br>
	 * Gravity.RIGHT<br>
	 * 
	 * @param gravity
	 */
	public void setContentLayoutGravity(int gravity) {
		// Gravity on these params places the whole text view inside its parent, whereas
		// setContentTextGravity aligns the text inside the view. The new WRAP_CONTENT params
		// replace whatever the layout file gave it.
		if (tvSecondText != null) {
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			p.gravity = gravity;
			tvSecondText.setLayoutParams(p);
		}
	}
 
	public void setContentTextGravity(int gravity) {
		if (tvSecondText != null) {
			tvSecondText.setGravity(gravity);
		}
	}
 

	public void setContentTextPadding(int left, int top, int right, int bottom) {
		if (tvSecondText != null) {
			tvSecondText.setPadding(left, top, right, bottom);
		}
	}

	public void setContentTextSize(float size) {
		if (tvSecondText != null) {
			tvSecondText.setTextSize(size);
		}
	}

	public void setImageIcon(int res) {
		if (imgIcon != null) {
			imgIcon.setImageResource(res);
		}
	}
   
	/**
	 * Icon and title share one slot: exactly one of the two is visible.
	 */
	public void setShowIcon(boolean isShowIcon) {
		if (isShowIcon) {
			imgIcon.setVisibility(View.VISIBLE);
			tvFirstText.setVisibility(View.GONE);
		} else {
			imgIcon.setVisibility(View.GONE);
			tvFirstText.setVisibility(View.VISIBLE);
		}
	}

 
	public void setTitleTextGravity(int gravity) {
		if (tvFirstText != null) {
			tvFirstText.setGravity(gravity);
		}
	}
 

	public void setTitleTextPadding(int left, int top, int right, int bottom) {
		if (tvFirstText != null) {
			tvFirstText.setPadding(left, top, right, bottom);
		}
	}

	public void setTitleTextSize(float size) {
		if (tvFirstText != null) {
			tvFirstText.setTextSize(size);
		}
	}

	 

	/**
	 * Fake bold thickens the stroke on the view's paint instead of changing the typeface.
	 */
	public void setTitleTextStyle(boolean isBold) {
		if (tvFirstText != null) {
			tvFirstText.getPaint().setFakeBoldText(isBold);
		}
	}
 

	public void showDialog(String title , String content , String btnCancelTxt , String btnSureTxt) {
		tvFirstText.setText(title);
		// The content is parsed as HTML, so tags such as bold are rendered rather than shown as
		// text.
		tvSecondText.setText(Html.fromHtml(content));
		btnCancel.setText(btnCancelTxt);
		btnSure.setText(btnSureTxt);
		// Button visibility is reapplied on every call from the current buttonCount.
		setButtonVisibility();
		// The dialog opens only if it exists, is not already showing and the activity is not
		// finishing.
		if (dialog != null && !dialog.isShowing() && !((BaseFragmentActivity)mContext).isFinishing()) {
			Window window = dialog.getWindow();
			int width = ((BaseFragmentActivity)mContext).getWindowManager().getDefaultDisplay()
					.getWidth();
			WindowManager.LayoutParams p1 = window.getAttributes();
			// Width is the display width minus DisplayUtil.dip2px of 90: if that returns 270 on a
			// 1080 px display, the dialog is 810 px wide, and its height wraps the content.
			p1.width = width - DisplayUtil.dip2px(mContext, 90.0F);
			p1.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.onWindowAttributesChanged(p1);
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			// A new dismiss listener is set on each show, replacing the one from the previous
			// show.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) { 
					if(listener != null){
						listener.onDismiss();
					}
				}
			});

			dialog.show();
		}
	}
}

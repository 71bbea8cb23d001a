/*
 * Wraps an AlertDialog in a fixed style so a caller can show any layout resource and fill it in
 * through a callback. The constructor builds the dialog and sets one flag for both back-key and
 * touch-outside cancelling. showDialog stores the callback, shows the dialog, sets the layout and
 * then hands the window to the callback. While a callback is stored, back presses go to it instead
 * of the default handling.
 */
package com.hb.aconstructor.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;

import com.hb.ahjj.R;

/**
 * 自定义对话框
 */
public class CustomDialogView {
	private Dialog dialog = null;
	private Context mContext = null;
	
	public interface  ICustomDialogInterface{
		/**
		 * 显示哪些部分
		 *@param window
		 */
		void showWindowDetail(Window window);
		
		void onKeyDown(int keyCode, KeyEvent event);
		
	}
	
	public CustomDialogView(Context context, Boolean isCanceled){
		mContext = context;
		dialog = new AlertDialog(mContext,
				R.style.style_dialog_info){
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Back is consumed only after showDialog stored a non-null callback; otherwise the
				// default handling runs, which closes the dialog only if it was made cancelable.
				if(keyCode == KeyEvent.KEYCODE_BACK && mInstance != null){
					mInstance.onKeyDown(keyCode, event);
					return true;
				} else
					return super.onKeyDown(keyCode, event);
			};
		};
		dialog.setCancelable(isCanceled);
		dialog.setCanceledOnTouchOutside(isCanceled);
	}

	/**
	 * 取消对话框
	 */
	public void dismissDialog(){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	private ICustomDialogInterface mInstance;
	
	/**
	 * 显示对话框
	 */
	public void showDialog(int resID, ICustomDialogInterface listenerInterface){
		// A resource id of 0 means no layout, so the call does nothing and keeps any earlier
		// callback.
		if(dialog == null || resID == 0) return;
		
		mInstance = listenerInterface;
		dialog.show();
		// The layout is set after show(), so the window passed to showWindowDetail already holds
		// the inflated views for the callback to find and fill.
		dialog.setContentView(resID);
		Window window = dialog.getWindow();
		if(mInstance != null)
			mInstance.showWindowDetail(window);
	}
	
	
}

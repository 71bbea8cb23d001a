/*
 * Builds and shows a confirm dialog from a layout with a title, a message and two buttons, and
 * reports button taps, together with the dialog, to the caller's listener.
 */
package com.hb.aconstructor.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hb.ahjj.R;

public class MyDialog {
	/**
	 * Receives the dialog and which: 0 for the confirm button, 1 for cancel.
	 */
	public static interface OnClickListener {
		public void onClick(Dialog dialog,int which);
	}
	public static void showConfirmDialog(Context context, String title,String conetent,final String confirmText,final String cencelText,final OnClickListener listener){
		View view = LayoutInflater.from(context).inflate(R.layout.dlg_confirm, null);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content_small);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		Button btnOk = (Button) view.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		
		// A null or empty title keeps whatever text the layout gives the title view.
		if(title!=null && !"".equals(title)){
			tv_title.setText(title);
		}
		tv_content.setText(conetent);
		btnOk.setText(confirmText);
		btnCancel.setText(cencelText);
		final Dialog dialog = new Dialog(context,R.style.dialog_style);
		// The buttons do not close the dialog; the listener gets it so it can dismiss it, and with
		// a null listener taps do nothing.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_ok:
					if(listener!=null){
						listener.onClick(dialog, 0);
					}
					break;
				case R.id.btn_cancel:
					if(listener!=null){
						listener.onClick(dialog, 1);
					}
					break;
				default:
					break;
				}
			}
		};
		btnOk.setOnClickListener(clickListener);
		btnCancel.setOnClickListener(clickListener);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
}

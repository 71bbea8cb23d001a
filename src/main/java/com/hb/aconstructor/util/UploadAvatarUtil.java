/*
 * Builds and shows a full-width dialog anchored to the bottom of the screen. TakePhotoManager uses
 * it for its camera or gallery choice.
 */
package com.hb.aconstructor.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * The avatar's choice dialog.
 */
public class UploadAvatarUtil {

	/**
	 * Shows the view in a dialog of the given theme along the bottom of the screen, entering and
	 * leaving with the given window animations, and returns the dialog.
	 */
	public static Dialog createDialog(Activity activity, View view, int themeStyle, int animStyle) {
		Dialog dialog = new Dialog(activity, themeStyle);
		// MATCH_PARENT on the content view alone is not enough. The window attributes below must
		// also be widened, or the theme's narrower dialog width applies.
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The window exists as soon as the Dialog is constructed, so animation, gravity and width
		// can be set before show.
		Window window = dialog.getWindow();
		window.setWindowAnimations(animStyle);
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
		// A tap outside the dialog cancels it.
		dialog.setCanceledOnTouchOutside(true);
		// The dialog is already shown on return; the caller keeps the handle only to dismiss it.
		dialog.show();
		return dialog;
	}
}

/*
 * Contract for an account-setup screen: checking input text and returning a result string, turning
 * a content Uri into a path, and setting text color and editability across arrays of EditText,
 * TextView and LinearLayout views.
 */
package com.hb.aconstructor.ui.account;

import android.content.Context;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public interface AccountSetupInterface {

	/**
	 * 校验有效性
	 */
	String checkEffective(String message);

	/**
	 * 通过Uri的值转化为路径
	 * 
	 * @param uri
	 * @return
	 */
	String convertPath(Context context, Uri uri);

	/**
	 * 设置字体颜色
	 */
	void setEditTextViewColor(int color, EditText[] editText, TextView[] textView);

	/**
	 * 设置其对应的EditText和TextView的可编辑性
	 */
	void setEditTextViewEnable(boolean state, EditText[] editText, LinearLayout[] textView);
}

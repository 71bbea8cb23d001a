/*
 * Adds a static helper that wraps underlined HTML text in u tags; the constructors only pass
 * through to QuestionTextView.
 */
package com.hb.aconstructor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.hb.common.android.view.widget.QuestionTextView;

public class MyQuestionTextView extends QuestionTextView{
	
	public MyQuestionTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MyQuestionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyQuestionTextView(Context context) {
		super(context);
	}
	
    /**
     * 转换带有下划线样式得文本
     */
    public static String formatOfficeText(String s) {
    	try {
            if(s==null){
            	return "";
            }
            StringBuffer strBuf = new StringBuffer(s);
            String searchStr="text-decoration: underline";
            String endSearchStr = "<";
            String startSearchStr = ">";
            int textIndex = strBuf.indexOf(searchStr, 0);
            // Example: <span style="text-decoration: underline">ab</span> becomes <span
            // style="text-decoration: underline"><u>ab</u></span>. The closing tag goes in first,
            // at the later index, so the opening-tag position found afterward is not shifted by
            // it.
            while(textIndex>=0){
            	int endIndex = strBuf.indexOf(endSearchStr,textIndex);
				if(endIndex>=0){
            		strBuf.insert(endIndex, "</u>");
            	}
            	int startIndex = strBuf.indexOf(startSearchStr, textIndex);
				strBuf.insert(startIndex+1, "<u>");
				// Stepping past the current match keeps the next search from finding it again.
				textIndex+=1;
            	textIndex = strBuf.indexOf(searchStr, textIndex);
            }
            return strBuf.toString();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    	// On any exception the input is returned unchanged, while a null input returns an empty
    	// string instead.
    	return s;
    }
}

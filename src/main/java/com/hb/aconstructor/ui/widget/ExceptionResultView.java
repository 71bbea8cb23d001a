/*
 * Shows a single message line, inflated into this LinearLayout, for a failed load or an empty
 * result. setExceptionState maps its two state codes to string resources. Both it and direct text
 * calls end in setText(CharSequence), which also hides the label when the text is empty.
 */
package com.hb.aconstructor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.ahjj.R;

public class ExceptionResultView extends LinearLayout {
    private TextView mTxtRemark;
    private Context mContext;
    

    /**
     * Only these two codes change the message; any other state leaves the current text as it is.
     */
    public static final int STATE_GET_DATA_ERROR = 2;// 获取数据失败
    public static final int STATE_EMPTYDATA = 3;// 数据为空
    
 
    public ExceptionResultView(Context context) {
        super(context);
        initView(context);
    }

    public ExceptionResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // This view is passed as the parent, so the inflated children attach directly under this
        // LinearLayout.
        LayoutInflater.from(mContext).inflate(R.layout.view_exception_result, this);
        mTxtRemark = (TextView) findViewById(R.id.result_text);
    }
  

    public void setExceptionState(int aScreenState) {

        switch (aScreenState) {
            case STATE_GET_DATA_ERROR:
                setText(R.string.load_data_failed);
                break;
            case STATE_EMPTYDATA:
                setText(R.string.load_data_empty); 
                break;
        }
 
    }

    public void setText(int resId) {
        setText(getResources().getString(resId));
    }

    public void setText(CharSequence text) {
    	mTxtRemark.setText(text);
        // Empty text sets the label to GONE, so it takes no space. Any other text makes it visible
        // again.
        if(text.toString().equals("")) {
        	mTxtRemark.setVisibility( View.GONE );
        }else {
        	mTxtRemark.setVisibility( View.VISIBLE );
        }
    }

    public void setTextColor( int aColor ) {
    	mTxtRemark.setTextColor( aColor );
    }
     
}

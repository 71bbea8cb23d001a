/*
 * Provides an in-layout loading overlay that centers the loading_progress layout, shows a message
 * and hides itself with visibility GONE. Its counter never rises above one, so a single unlock
 * hides it however many locks came before. A tap also hides it unless block mode is set.
 */
package com.hb.studycontrol.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.studycontrol.R;

public class LoadDataProgressView extends RelativeLayout implements View.OnClickListener {

	private View mView;
    /**
     * Holds only 0 or 1, because lockLoadData increments it only from zero.
     */
    private int         mDataLoadLock = 0;
    
    private TextView    mLoadInfo;
    /**
     * When true, taps on the overlay are ignored and only unLockLoadData hides it.
     */
    private boolean     mIsBlock = false;

    public LoadDataProgressView(Context context){
    	super(context);
        initView(context);
    }
    
    public LoadDataProgressView(Context context, AttributeSet attrs){
    	super(context, attrs);
        initView(context);
    }
    
    public LoadDataProgressView(Context context, AttributeSet attrs, int defStyle){
    	super(context, attrs, defStyle);
        initView(context);
    }
    
    private void initView(Context context) {
    	// The override below routes colors to mView, which is still null here, so this call only
    	// makes the layout's own background transparent.
    	setBackgroundColor(0xCC000000);
    	
    	mView = LayoutInflater.from(context).inflate(R.layout.loading_progress, null);
    	mView.setBackgroundColor(0x00000000);
    	
    	mLoadInfo = (TextView)mView.findViewById(R.id.tv_loading_info);
    	RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

        rParams.addRule(RelativeLayout.CENTER_IN_PARENT,    RelativeLayout.TRUE);
        mView.setLayoutParams(rParams);
    	addView(mView);
    	
    	// With itself as click listener, the overlay consumes taps, which lets onClick hide it.
    	setOnClickListener(this);
    }
    
    public boolean isLockLoadData() {
        return mDataLoadLock > 0;
    }
    
    public void lockLoadData() {
    	lockLoadData("");
    }
    
    public void lockLoadData(String text) {
        if (mDataLoadLock < 0) {
            mDataLoadLock = 0;
        }
        
        if (mDataLoadLock == 0) {
        	mDataLoadLock++;
        }
        // Null or empty text keeps the message already shown.
        if (text != null && !"".equals(text)) {
            setMessage(text);
        }
        setVisibility(View.VISIBLE);
    }

	@Override
	public void onClick(View arg0) {
		if (!mIsBlock) {
			this.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The layout itself always stays transparent; the given color is painted on the inner content
	 * instead, and is dropped if that content does not exist yet.
	 */
	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(0x00000000);
		if (mView != null) {
			mView.setBackgroundColor(color);
		}
	}
	
	public void setBlock(boolean isBlock) {
		mIsBlock = isBlock;
	}
	
	public void setMessage(String msg) {
		mLoadInfo.setText("");
		mLoadInfo.setText(msg);
	}
	
	public void setMessageTextColor(int color) {
		mLoadInfo.setTextColor(color);
	}
	
	/**
	 * With the count already at zero, an unlock still hides the view.
	 */
	public void unLockLoadData() {
        if (mDataLoadLock <= 0) {
            this.setVisibility(View.GONE);
        } else {
            mDataLoadLock--;
            
            if (mDataLoadLock == 0) {
                
            	this.setVisibility(View.GONE);
            }
        }
    }
}

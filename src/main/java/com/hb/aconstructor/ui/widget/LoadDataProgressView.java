/*
 * Shows a dimmed overlay with a centered loading layout and a message while data loads. A lock
 * counter drives it: lockLoadData raises the counter and shows the view, and unLockLoadData lowers
 * it and hides the view once it reaches zero. Taps hide the overlay unless setBlock(true) was
 * called.
 */
package com.hb.aconstructor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.ahjj.R;

/**
 * 加载进度
 * 
 */
public class LoadDataProgressView extends RelativeLayout implements View.OnClickListener{
	/**
	 * The methods here keep this between 0 and 1, so repeated locks do not stack and a single
	 * unlock hides the view.
	 */
	private int mDataLoadLock = 0;// 数据加载开关
	private boolean mIsBlock = false;// 是否拦截事件
	private View mView;
	private TextView mLoadInfo;
	public LoadDataProgressView(Context context) {
		super(context);
		initView(context);
	}

	public LoadDataProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadDataProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	private void initView(Context context) {
		// This runs before mView exists, so at this point the override only makes this host
		// transparent.
		setBackgroundColor(0xcc000000);
		mView = LayoutInflater.from(context).inflate(R.layout.loading_progress, null);
		mView.setBackgroundColor(0x00000000);
		mLoadInfo = (TextView) mView.findViewById(R.id.tv_loading_info);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		mView.setLayoutParams(params);
		addView(mView);
		setOnClickListener(this);
	}
	
	public boolean isLockLoadData(){
		return mDataLoadLock>0;
	}

	/**
	 * 锁定数据加载
	 */
	public void lockLoadData() {
		lockLoadData("");
	}

	/**
	 * 锁定数据加载
	 */
	public void lockLoadData(String message) {
		// A negative count is reset here so the check below can raise it.
		if (mDataLoadLock < 0) {
			mDataLoadLock = 0;
		}
		if (mDataLoadLock == 0) {
			mDataLoadLock++;
		}
		// A null or empty message keeps the text already shown.
		if (message != null && !"".equals(message)) {
			setMessage(message);
		}
		setVisibility(VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (!mIsBlock) {
			setVisibility(GONE);
		}
	}

	@Override
	public void setBackgroundColor(int color) {
		// The host always stays transparent and the color goes to the inflated child, which is
		// null only while initView is still calling this.
		super.setBackgroundColor(0x00000000);
		if (mView != null) {
			mView.setBackgroundColor(color);
		}
	}

	public void setBlock(boolean isBlock) {
		mIsBlock = isBlock;
	}

	public void setMessage(String message) {
		mLoadInfo.setText("");
		mLoadInfo.setText(message);
	}

	/**
	 * 解锁数据加载
	 */
	public void unLockLoadData() {
		if (mDataLoadLock >0) {
			mDataLoadLock -= 1;
			if (mDataLoadLock == 0) {
				setVisibility(GONE);
			}
		} else {
			setVisibility(GONE);
		}
	}
}

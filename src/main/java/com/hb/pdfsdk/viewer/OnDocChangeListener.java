package com.hb.pdfsdk.viewer;

/**
 *  Pdf阅读界面移动或被点击时调用
 */
public interface OnDocChangeListener {
	/**
	 * 在阅读界面移动时调用
	 */
	void onDocSizeChange();
	
	/**
	 * 在点击阅读界面时调用
	 */
	void onTapDocArea();
}

/*
 * Single callback that receives the page number the reader moved to.
 */
package com.hb.pdfsdk.viewer;

// 如果需要在PDF阅读界面翻页时完成某些操作，实现该接口即可
public interface OnPageChangeListener {
	public void onPageChange(int pageNumber);
}

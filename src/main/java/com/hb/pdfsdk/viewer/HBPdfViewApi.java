/*
 * Operations a PDF view offers: page queries and navigation, loading a document by URI or path,
 * and lifecycle hooks.
 */
package com.hb.pdfsdk.viewer;

import android.net.Uri;

import com.artifex.mupdfdemo.MuPDFCore;

public interface HBPdfViewApi {

	/**
	 * 获取当前页号
	 * @return 返回一个整形的页号
	 */
	int getCurrentPageNo();
	int getPageCount();
	Uri getPdfUri();
	void moveToNextPage();
	void moveToPage(int pageNumber);
	void moveToPreviousPage();
	void onDestroy();
	void onStart();
	MuPDFCore openFile(String path) throws Exception;
	void setPdfUri(Uri uri) throws Exception;
	void onStop();
}

/*
 * A white View that records which page index it shows; the adapter rebinds it through setPage.
 */
package com.hb.pdfsdk.demo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * One page of the document, shown as a white sheet (the MuPDF stand-in renders no page content).
 */
public class MuPDFPageView extends View implements MuPDFView {
	private int mPageNumber;

	public MuPDFPageView(Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
	}

	public void setPage(int pageNumber) {
		mPageNumber = pageNumber;
		// Invalidating schedules a redraw after the page changes.
		invalidate();
	}

	public int getPage() {
		return mPageNumber;
	}

	@Override
	public void releaseBitmaps() {
		// no page bitmap is held
	}
}

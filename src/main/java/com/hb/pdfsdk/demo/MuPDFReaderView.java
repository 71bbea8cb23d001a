/*
 * A ReaderView for use in an Activity. It adds nothing, so paging and gestures come from
 * ReaderView.
 */
package com.hb.pdfsdk.demo;

import android.app.Activity;

/**
 * The PDF reader: a ReaderView of the document's pages in an Activity.
 */
public class MuPDFReaderView extends ReaderView {

	public MuPDFReaderView(Activity activity) {
		super(activity);
	}
}

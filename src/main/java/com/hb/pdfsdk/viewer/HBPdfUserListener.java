/*
 * Handlers for user actions: next page, previous page, go to a numbered page, and pick a file.
 */
package com.hb.pdfsdk.viewer;

import android.view.View;

public interface HBPdfUserListener {
	void userMoveToNextPage(View view);
	void userMoveToPreviousPage(View view);
	void userMoveToPageWithNumber(View view);
	void userSelectFile(View view);
}

/*
 * Callback that receives the index of the page that is now current.
 */
package com.hb.pdfsdk.viewer;

public interface CurrentPageListener {
	void currentPageChanged(int pageIndex);
}

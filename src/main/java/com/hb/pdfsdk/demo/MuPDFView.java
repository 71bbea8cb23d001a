package com.hb.pdfsdk.demo;

/**
 * A page view of the reader.
 */
public interface MuPDFView {
	/** Drops the page's rendered bitmaps. */
	void releaseBitmaps();
}

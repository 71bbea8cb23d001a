/*
 * Supplies one MuPDFPageView per page of the MuPDFCore to the reader, reusing a recycled page view
 * when it gets one.
 */
package com.hb.pdfsdk.demo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.artifex.mupdfdemo.MuPDFCore;

/**
 * The document's pages, one MuPDFPageView each.
 */
public class MuPDFPageAdapter extends BaseAdapter {
	private final Context mContext;
	/**
	 * Not final because setPDFCoure swaps the document; null means there are no pages.
	 */
	private MuPDFCore mCore;

	/**
	 * @param filePickerSupport not used by the reader (null)
	 */
	public MuPDFPageAdapter(Context context, Object filePickerSupport, MuPDFCore core) {
		mContext = context;
		mCore = core;
	}

	public void setPDFCoure(MuPDFCore core) {
		mCore = core;
		// The notification makes an observing ReaderView redisplay, clamping its current page to
		// the new count.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Zero pages when no core is set.
		return mCore == null ? 0 : mCore.countPages();
	}

	@Override
	public Object getItem(int position) {
		// There is no model object per page; callers work by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as a stable id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is reused only when it is a page view. ReaderView passes its current child
		// back, so turning a page rebinds the same view.
		MuPDFPageView pageView = convertView instanceof MuPDFPageView ? (MuPDFPageView) convertView
				: new MuPDFPageView(mContext);
		pageView.setPage(position);
		return pageView;
	}
}

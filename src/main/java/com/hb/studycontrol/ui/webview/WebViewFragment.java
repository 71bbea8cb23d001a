/*
 * Hosts a handout page. findControl builds a WebViewer as the core view, loads the current model's
 * play URL if one is already set, and attaches a WebViewStatusView that follows its loading.
 */
package com.hb.studycontrol.ui.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.ui.multiview.MultiBaseFragment;

public class WebViewFragment extends MultiBaseFragment {

	private WebViewer mWebView;

	private HandOutModel mHandOutModel;

	@Override
	public void findControl(View view) {
		super.findControl(view);
		mWebView = new WebViewer(getActivity());
		if (mHandOutModel != null) {
			mWebView.loadUrl(mHandOutModel.getPlayUrl());
		}
		// The core view must be set before the status view is built, because WebViewStatusView's
		// constructor reads it.
		setCoreView(mWebView);
		setStatusView(new WebViewStatusView(getActivity(), this));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void setData(HandOutModel model) {
		if (model != null) {
			// An equal model does not reload. If the web view is not built yet, the stored URL is
			// loaded later in findControl.
			if (!model.equals(mHandOutModel)) {
				mHandOutModel = model;
				if (mWebView != null) {
					mWebView.loadUrl(mHandOutModel.getPlayUrl());
				}
			}
		}
	}
}

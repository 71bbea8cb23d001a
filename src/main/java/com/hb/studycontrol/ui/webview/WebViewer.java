/*
 * Wraps a WebView inflated from a layout and forwards its page and progress callbacks to one
 * optional listener. The WebView is set up for zoom, wide viewport, overview mode, single-column
 * layout and JavaScript. WebViewClient supplies start, finish and link events, and WebChromeClient
 * supplies progress; each is passed on only when a listener is set.
 */
package com.hb.studycontrol.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.hb.studycontrol.R;

public class WebViewer extends LinearLayout {
	public interface OnWebViewStautsChangeListener {
		
		void onPageStarted(WebView view, String url, Bitmap favicon);
		
		void onPageFinished(WebView view, String url);

		void onProgressChanged(WebView view, int newProgress);
		
		void onLoadUrl(WebView view, String url);
	}
	
	/**
	 * Only the single-Context constructor inflates the layout. With the other two, this stays null
	 * and loadUrl does nothing.
	 */
	private WebView mWebView;

	private OnWebViewStautsChangeListener mWebViewStautsChangeListener;

	public WebViewer(Context context) {
		super(context);
		init(context);
	}

	public WebViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebViewer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.webview_view_core, this);
		findControl(v);
		initControl();
	}
	
	private void findControl(View v) {
		mWebView = (WebView) v.findViewById(R.id.webview_core);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initControl() {
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (mWebViewStautsChangeListener != null) {
					mWebViewStautsChangeListener.onPageFinished(view, url);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (mWebViewStautsChangeListener != null) {
					mWebViewStautsChangeListener.onPageStarted(view, url, favicon);
				}
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links load in this same view. Returning true tells the WebView the navigation is
				// handled here, and the listener hears of it through onLoadUrl.
				view.loadUrl(url);
				if (mWebViewStautsChangeListener != null) {
					mWebViewStautsChangeListener.onLoadUrl(view, url);
				}
				return true;
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (mWebViewStautsChangeListener != null) {
					mWebViewStautsChangeListener.onProgressChanged(view, newProgress);
				}
			}
		});

	}
	public void loadUrl(String url) {
		if (mWebView != null) {
			mWebView.loadUrl(url);
		}
	}
	
	/**
	 * Null is ignored, so a listener can be replaced but not cleared.
	 */
	public void setOnWebViewStautsChangeListener(OnWebViewStautsChangeListener listener) {
		if (listener != null) {
			mWebViewStautsChangeListener = listener;
		}
	}
}

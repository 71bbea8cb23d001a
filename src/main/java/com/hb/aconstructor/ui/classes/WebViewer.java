/*
 * Shows a URL inside a PopupWindowView, with a loading overlay that reports progress until the
 * first page finishes. The constructor inflates the layout into this view and binds the web view
 * and overlay in findControl. initControl then turns on zoom, wide viewport, single-column layout
 * and JavaScript, starts loading the URL and installs the two clients. Progress callbacks show the
 * overlay with a percentage message while isEnd is false. onPageFinished hides the overlay and
 * sets isEnd, so later navigations in the same viewer show no overlay.
 */
package com.hb.aconstructor.ui.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hb.aconstructor.ui.homework.PopupWindowView;
import com.hb.aconstructor.ui.widget.LoadDataProgressView;
import com.hb.ahjj.R;

public class WebViewer extends PopupWindowView<String>
{
	private LoadDataProgressView mLoadView;

	private WebView mWebView;

	private String mUrl;

	private View mLayoutLoadView;

	private View mLayoutError;

	/**
	 * Set by the first onPageFinished and never reset, so it stops progress messages for every
	 * later load in this viewer.
	 */
	private boolean isEnd = false;

	public WebViewer(Context context, String t)
	{
		super(context, t);
		mUrl = t;
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		// 载入layout资源
		View view = inflater.inflate(R.layout.view_class_exame_need, this);

		findControl(view);
		initControl();
	}

	private void initControl()
	{
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);

		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		mWebView.getSettings().setLoadWithOverviewMode(true);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		loadUrl(mUrl);
		// 设置不用系统浏览器打开,直接显示在当前Webview
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				unLockLoadData();
				isEnd = true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				// Progress 0 is skipped; at 45 the load_file string is formatted with 45 and the
				// overlay is shown, and this repeats on each update until isEnd.
				if(newProgress != 0 && !isEnd)
				{
					String loadMessage = String.format(getResources().getString(R.string.load_file), newProgress);
					lockLoadData(loadMessage);

				}

			}
		});
	}

	@Override
	public void findControl(View view)
	{
		mLayoutLoadView = view.findViewById(R.id.layout_loadview);
		mWebView = (WebView) view.findViewById(R.id.webview_core);
		mLoadView = (LoadDataProgressView) view.findViewById(R.id.loadview);
	}

	public void loadUrl(String url)
	{
		// Null only if the inflated layout lacks webview_core; the call then does nothing.
		if(mWebView != null)
		{
			mWebView.loadUrl(url);
		}
	}

	public void lockLoadData(String message)
	{
		// Both lock and unlock check only mLoadView and then also touch mLayoutLoadView, so the
		// layout must contain both views.
		if(mLoadView != null)
		{
			mLoadView.lockLoadData(message);
			mLayoutLoadView.setVisibility(View.VISIBLE);
		}

	}

	public void unLockLoadData()
	{
		if(mLoadView != null)
		{
			mLoadView.unLockLoadData();
			mLayoutLoadView.setVisibility(View.GONE);
		}
	}
}

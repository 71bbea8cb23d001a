/*
 * Overlays loading state on a WebViewer. Built with its fragment, it inflates its layout into
 * itself and registers a listener on the fragment's core view, which must already be a WebViewer.
 * Page start hides the error layout and paints a white background. Progress shows a formatted
 * percentage in the load view. Page finish hides the load layout and makes the background
 * transparent.
 */
package com.hb.studycontrol.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.StudyStatus;
import com.hb.studycontrol.ui.StudyStatusBaseView;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.multiview.MultiBaseFragment;
import com.hb.studycontrol.ui.widget.LoadDataProgressView;

public class WebViewStatusView extends StudyStatusBaseView {
	/**
	 * Set when the first page finishes and never cleared, so later progress events no longer show
	 * the load overlay.
	 */
	private boolean isEnd = false;

	protected StudyViewBaseFragment mDependView;

	protected StudyStatus mStatus;

	private View mLayoutLoadView;
	private View mLayoutError;

	private LoadDataProgressView mLoadView;
	private MultiBaseFragment mFragment;

	private Context mContext;

	/**
	 * This constructor and the Context-only one skip init, which leaves the views null; the lock
	 * methods then do nothing.
	 */
	public WebViewStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebViewStatusView(Context context) {
		super(context);
	}

	public WebViewStatusView(Context context,
			MultiBaseFragment fragment) {
		super(context);
		init(context, fragment);
	}

	private void init(Context context, MultiBaseFragment fragment) {
		mContext = context;
		mFragment = fragment;
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.pdf_status_view, this);
		findControl(v);
		initControl();
	}

	@Override
	protected void onChangedStatus() {
	}

	public void findControl(View v) {
		mLayoutLoadView = v.findViewById(R.id.layout_loadview);
		mLayoutError = v.findViewById(R.id.layout_error);
		mLoadView = (LoadDataProgressView) v.findViewById(R.id.loadview);
	}

	public void initControl() {
		// Without a fragment, no listener is registered and the overlay never changes.
		if (mFragment != null) {
			((WebViewer) mFragment.getViewCore())
					.setOnWebViewStautsChangeListener(new WebViewer.OnWebViewStautsChangeListener() {
						@Override
						public void onPageStarted(WebView view, String url,
								Bitmap favicon) {
							mLayoutError.setVisibility(View.GONE);
							setBackgroundColor(getResources().getColor(
									R.color.white));
						}

						@Override
						public void onPageFinished(WebView view, String url) {
							unLockLoadData();
							setBackgroundColor(getResources().getColor(
									R.color.transparent));
							isEnd = true;
						}

						@Override
						public void onProgressChanged(WebView view, int newProgress) {
							// Progress 0 is ignored.
							if (newProgress != 0 && !isEnd) {
								try {
									Activity activity = mFragment.getActivity();
									Resources res = activity.getResources();
									String text = res.getString(R.string.load_file);
									// The progress value fills the load_file format string.
									text = String.format(text, newProgress);
									lockLoadData(text);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onLoadUrl(WebView view, String url) {

						}
					});
		}
	}
	public boolean isLockLoadData() {
		return mLoadView != null && mLoadView.isLockLoadData();
	}

	/**
	 * Shows the load layout together with the text. The no-argument variant below leaves the
	 * layout's visibility unchanged.
	 */
	public void lockLoadData(String text) {
		if (mLoadView != null) {
			mLoadView.lockLoadData(text);
			mLayoutLoadView.setVisibility(View.VISIBLE);
		}
	}

	public void lockLoadData() {
		if (mLoadView != null) {
			mLoadView.lockLoadData();
		}
	}

	public void unLockLoadData() {
		if (mLoadView != null) {
			mLoadView.unLockLoadData();
			mLayoutLoadView.setVisibility(View.GONE);
		}
	}
}

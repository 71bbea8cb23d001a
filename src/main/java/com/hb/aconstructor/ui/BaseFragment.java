/*
 * Abstract base for the app's support fragments, matching BaseActivity's loading-dialog helpers
 * and network handlers. Replies whose payload is a ResultObject reach onNetworkResult only while
 * the fragment is attached to an activity. The restoreInstanceState hook is called from several
 * lifecycle callbacks, and onDestroyView resets the created and data flags so a recreated view
 * loads its data again.
 */
package com.hb.aconstructor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.aconstructor.net.interfaces.NetworkHandler;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.ahjj.R;

public abstract class BaseFragment extends Fragment {

	/**
	 * Set by subclasses and cleared here only in onDestroyView. mIsSelected is never reset by this
	 * class.
	 */
	protected boolean mIsCreaded = false;
	protected boolean mIsInitData = false;
	protected boolean mIsSelected = false;
	protected LoadDataProgressDialog mProgressDialog;
	public BaseFragment() {
	}
	
	/**
	 * Called when the fragment is selected. isReselected tells a repeat selection of the already
	 * shown fragment apart from the first one.
	 */
	public abstract void onSelectedFragment(boolean isReselected);

	public void onReceiveChangedAccountMSG(int state) {

	}

	/**
	 * NetworkHandler's own handling always runs first. The dialog unlock and the onNetworkResult
	 * call are skipped once the fragment has no activity, so a reply that arrives after detaching
	 * touches no views.
	 */
	protected Handler mHandlerNetwork = new NetworkHandler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (getActivity() == null) {
				return;
			}
			unLockLoadData();
			if (msg.obj != null && msg.obj instanceof ResultObject) {
				onNetworkResult(msg.what, msg.obj);
			} else {
				return;
			}
		};
	};
	/**
	 * Unlike mHandlerNetwork, this handler checks the activity first and calls NetworkHandler's
	 * handling only for ResultObject payloads. Other messages only unlock the blocking dialog.
	 */
	protected Handler mHandlerBlockNetwork = new NetworkHandler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (getActivity() == null) {
				return;
			}

			unLockLoadData_Block();
			if (msg.obj != null && msg.obj instanceof ResultObject) {
				super.handleMessage(msg);
				onNetworkResult(msg.what, msg.obj);
			} else {
				return;
			}
		};
	};

	protected abstract void onNetworkResult(int taskId, Object object);
	
	/**
	 * mProgressDialog is built in onCreate from getActivity(), so these helpers need onCreate to
	 * have run while the fragment is attached.
	 */
	public void lockLoadData(String string) {
		mProgressDialog.lockLoadData(string);
	}

	public void lockLoadData() {
		lockLoadData(getString(R.string.data_loading));
	}

	public void lockLoadData_Block(String string) {
		mProgressDialog.lockLoadData_Block(string);
	}

	public void lockLoadData_Block() {
		lockLoadData_Block(getString(R.string.data_loading));
	}
	
	public void unLockLoadData() {
		mProgressDialog.unLockLoadData();
	}

	public void unLockLoadData_Block() {
		mProgressDialog.unLockLoadData_Block();
	}

	public <T extends View> T findView(View contentView, int resId){
		return (T) contentView.findViewById(resId);
	}

	/**
	 * 恢复存储的属性值
	 */
	protected void restoreInstanceState(Bundle savedInstance) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		restoreInstanceState(savedInstanceState);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mProgressDialog = new LoadDataProgressDialog(getActivity());
		restoreInstanceState(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, 
			final Bundle savedInstanceState) {
		restoreInstanceState(savedInstanceState);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Both dialog kinds are dismissed after the platform's destroy, even if the view was already
	 * gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mProgressDialog != null) {
			mProgressDialog.dismissProgress(false);
			mProgressDialog.dismissProgress(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Clearing these flags lets a later onCreateView rebuild the view and reload its data.
		mIsCreaded = false;
		mIsInitData = false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		restoreInstanceState(savedInstanceState);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onViewStateRestored(final Bundle savedInstanceState) {
		restoreInstanceState(savedInstanceState);
		super.onViewStateRestored(savedInstanceState);
	}
}

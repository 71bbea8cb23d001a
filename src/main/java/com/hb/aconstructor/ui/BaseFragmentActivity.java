/*
 * Base for fragment-hosting screens. It turns network handler messages into onNetworkResult calls,
 * drives a shared LoadDataProgressDialog, listens for the account-change broadcast, and carries
 * the engine's login and session state across instance-state saves. Each of the two handlers first
 * releases its own kind of loading lock, then lets NetworkHandler process the message, then
 * forwards ResultObject payloads to the subclass. onCreate must run before any lock call, because
 * it builds the dialog and registers the receiver that onDestroy later removes.
 * onSaveInstanceState writes six Bundle keys that restoreInstanceState reads back under the same
 * names.
 */
package com.hb.aconstructor.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.contants.BroadcastAction;
import com.hb.aconstructor.net.http.HttpUtil;
import com.hb.aconstructor.net.http.SessionMap;
import com.hb.aconstructor.net.interfaces.NetworkHandler;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.classes.ClassModel;
import com.hb.aconstructor.net.model.user.UserModel;
import com.hb.ahjj.R;
import com.hb.common.android.util.DisplayUtil;
import com.hb.common.android.util.Log;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Becomes true only once registerReceiver has returned in onCreate, so onDestroy never
	 * unregisters a receiver that was not registered.
	 */
	private boolean mIsStartOfBase = false;
	protected Activity mInstance;
	private LoadDataProgressDialog mProgressDialog;

	/**
	 * 请求网络回调处理
	 */
	protected Handler mHandlerNetwork = new NetworkHandler() {
		@Override
		public void handleMessage(Message msg) {
			// Unlocking comes first so the dialog is released even when the check below drops the
			// payload.
			unLockLoadData();
			super.handleMessage(msg);
			// Only ResultObject payloads reach the subclass, and msg.what is passed on as the
			// request type.
			if (msg.obj == null || !(msg.obj instanceof ResultObject)) {
				return;
			}
			onNetworkResult(msg.what, msg.obj);
		}
	};

	/**
	 * 请求网络回调处理（锁屏处理）
	 */
	protected Handler mHandlerBlockNetwork = new NetworkHandler() {
		@Override
		public void handleMessage(Message msg) {
			// Same flow as mHandlerNetwork, but it releases the blocking lock taken by
			// lockLoadData_Block.
			unLockLoadData_Block();
			super.handleMessage(msg);
			if (msg.obj == null || !(msg.obj instanceof ResultObject)) {
				return;
			}
			onNetworkResult(msg.what, msg.obj);
		}
	};

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		// T is inferred from the caller's assignment, so a wrong view type throws
		// ClassCastException at the call site rather than here.
		return (T) super.findViewById(id);
	}

	public int[] getScreenPixels() {
		boolean isHorizontal = DisplayUtil
				.isLandscapeForScreen(BaseFragmentActivity.this);

		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(metrics);

		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		// Swaps the two sides unless they already agree with isHorizontal. Example: isHorizontal
		// false with widthPixels 1080 and heightPixels 1920 gives width > height false, so they
		// swap to height 1080 and width 1920, and the method returns {1080, 1920}.
		if (!(isHorizontal && height > width || !isHorizontal && width > height)) {
			int t = height;
			height = width;
			width = t;
		}
		int pixels[] = { height, width };
		return pixels;
	}

	public void lockLoadData() {
		lockLoadData(getString(R.string.data_loading));
	}

	public void lockLoadData(String message) {
		// mProgressDialog is created in onCreate, so this and the other lock and unlock methods
		// require onCreate to have run.
		mProgressDialog.lockLoadData(message);
	}

	public void lockLoadData_Block() {
		lockLoadData_Block(getString(R.string.data_loading));
	}

	public void lockLoadData_Block(String message) {
		mProgressDialog.lockLoadData_Block(message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("BaseActivity", "onCreate()");
		super.onCreate(savedInstanceState);
		// Reset here so that an exception before registration leaves the flag false.
		mIsStartOfBase = false;

		mInstance = this;
		mProgressDialog = new LoadDataProgressDialog(this);
		// Engine state is restored before the subclass's onCreate code continues, so that code
		// already sees the saved login; onRestoreInstanceState restores it a second time later.
		restoreInstanceState(savedInstanceState);
		IntentFilter filter = new IntentFilter(
				BroadcastAction.CHANGED_ACCOUNT);
		registerReceiver(mReceiver, filter);
		mIsStartOfBase = true;
	}

	@Override
	protected void onDestroy() {
		if (mReceiver != null && mIsStartOfBase) {
			unregisterReceiver(mReceiver);
			// Cleared so a repeated onDestroy skips the unregister.
			mReceiver = null;
		}

		if (mProgressDialog != null) {
			mProgressDialog.dismissProgress(false);
			mProgressDialog.dismissProgress(true);
		}
		super.onDestroy();

		mInstance = null;
	}

	/**
	 * Called from either handler with the message's what value and a non-null ResultObject.
	 */
	protected abstract void onNetworkResult(int type, Object object);

	@Override
	protected void onPause() {
		// Umeng analytics session tracking, paired with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * 收到要切换客户端 用户账号的消息
	 */
	protected void onReceiveChangedAccountMSG(int state) {
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("BaseActivity", "onRestoreInstanceState()");
		super.onRestoreInstanceState(savedInstanceState);
		restoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("BaseActivity", "onSaveInstanceState()");
		// Each key written here must match the key read in restoreInstanceState.
		outState.putBoolean("engine_loginstate",
				HBAConstructorEngine.getInstance().isUserLogin());
		outState.putSerializable("engine_user_info",
				HBAConstructorEngine.getInstance().getUserModel());
		outState.putString("engine_user_id", HBAConstructorEngine.getUserId());
		outState.putSerializable("engine_user_class", HBAConstructorEngine
				.getInstance().getCurrentClass());
		outState.putSerializable("session", HttpUtil.getSessionIDData());
		outState.putString("project_domain",
				HBAConstructorEngine.getInstance().getProjectDomain());
		super.onSaveInstanceState(outState);
	}

	protected void restoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			boolean loginState = savedInstanceState.getBoolean(
					"engine_loginstate", false);
			UserModel user = (UserModel) savedInstanceState
					.getSerializable("engine_user_info");
			String userId = savedInstanceState.getString("engine_user_id");
			ClassModel current = (ClassModel) savedInstanceState
					.getSerializable("engine_user_class");

			SessionMap session = (SessionMap) savedInstanceState
					.getSerializable("session");
			String projectDomain = savedInstanceState
					.getString("project_domain");
			// Nothing is restored without a saved session. With one, every engine field is
			// overwritten, even with null values taken from the Bundle.
			if (session != null) {
				HBAConstructorEngine.getInstance().setCurrentClass(current);
				HBAConstructorEngine.getInstance().setUserModel(user);
				HBAConstructorEngine.setUserId(userId);
				HttpUtil.setSessionIDData(session);
				HBAConstructorEngine.getInstance().setUserLogin(loginState, 0);
				HBAConstructorEngine.getInstance().setProjectDomain(
						projectDomain);
			}
		}
	}

	public void unLockLoadData() {
		mProgressDialog.unLockLoadData();
	}

	public void unLockLoadData_Block() {
		mProgressDialog.unLockLoadData_Block();
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					BroadcastAction.CHANGED_ACCOUNT)) {
				// A missing state extra defaults to 1.
				onReceiveChangedAccountMSG(intent.getIntExtra("state", 1));
			}
		}
	};
}

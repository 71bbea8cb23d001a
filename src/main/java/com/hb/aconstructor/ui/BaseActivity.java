/*
 * Abstract base for the app's activities. It saves the engine's login state, user, current class,
 * session map and project domain in the instance-state bundle and puts them back after the process
 * is recreated. It listens for the account-changed broadcast from onCreate until onDestroy and
 * forwards it to a hook. Its two network handlers hide the matching loading dialog and pass
 * ResultObject replies to onNetworkResult. The loading dialog is created in onCreate, so the lock
 * and unlock helpers work only after it.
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

public abstract class BaseActivity extends Activity {

	/**
	 * On a CHANGED_ACCOUNT broadcast, reads the int extra "state" and hands it to
	 * onReceiveChangedAccountMSG. If the extra is missing, state is 1.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BroadcastAction.CHANGED_ACCOUNT)) {
				
				int state = intent.getIntExtra("state", 1);
				onReceiveChangedAccountMSG(state);
			}
		}
	};
	/**
	 * Becomes true only after registerReceiver succeeds, so onDestroy unregisters only a receiver
	 * that was actually registered.
	 */
	private boolean mIsStartOfBase = false;
	private LoadDataProgressDialog mProgressDialog;
	protected Activity mInstance;


	/**
	 * Reads back the keys written by onSaveInstanceState. The engine is updated only when a
	 * session map was saved, so a bundle without "session" changes nothing. It runs from both
	 * onCreate and onRestoreInstanceState, so the values may be applied twice in one restart.
	 */
	private void restoreInstanceState(Bundle savedInstance) {
		if (savedInstance != null) {
			//恢复运行数据
			boolean isUserLoginState = savedInstance.getBoolean("engine_loginstate", false);
			UserModel userModel = (UserModel) savedInstance.getSerializable("engine_user_info");
			String userId = savedInstance.getString("engine_user_id");
			ClassModel currentClass = (ClassModel) savedInstance.getSerializable("engine_class");
			SessionMap sessionMap = (SessionMap) savedInstance.getSerializable("session");
			String projectDomain = savedInstance.getString("project_domain");
			if (sessionMap != null) {
				HBAConstructorEngine.getInstance().setUserModel(userModel);
				HBAConstructorEngine.getInstance().setCurrentClass(currentClass);
				HBAConstructorEngine.setUserId(userId);
				HttpUtil.setSessionIDData(sessionMap);
				HBAConstructorEngine.getInstance().setUserLogin(isUserLoginState, 0);
				HBAConstructorEngine.getInstance();
				HBAConstructorEngine.setProjectDomain(projectDomain);
			}
		}
	}
	/**
	 * Empty by default. Subclasses override it to react to the account-changed broadcast with the
	 * state value taken from its extra.
	 */
	protected void onReceiveChangedAccountMSG(int state) {

	}

	/**
	 * Handler for non-blocking requests. It hides the non-blocking dialog before NetworkHandler
	 * runs its own handling. It then passes msg.what as the task id and the payload to
	 * onNetworkResult, but only when the payload is a ResultObject.
	 */
	protected Handler mHandlerNetwork = new NetworkHandler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			unLockLoadData();
			super.handleMessage(msg);

			if (msg.obj != null && msg.obj instanceof ResultObject) {
				onNetworkResult(msg.what, msg.obj);
			} else {
				return;
			}
		};
	};
	/**
	 * Same flow as mHandlerNetwork, but it hides the blocking dialog. Requests must reply to the
	 * handler that matches the dialog they locked, or the other dialog stays visible.
	 */
	protected Handler mHandlerBlockNetwork = new NetworkHandler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			unLockLoadData_Block();
			super.handleMessage(msg);

			if (msg.obj != null && msg.obj instanceof ResultObject) {
				onNetworkResult(msg.what, msg.obj);
			} else {
				return;
			}
		};
	};

	/**
	 * Receives msg.what as taskId and a ResultObject as object, on the thread of the handler that
	 * got the message.
	 */
	protected abstract void onNetworkResult(int taskId, Object object);

	/**
	 * mProgressDialog is created in onCreate, so calling any lock or unlock helper before that
	 * fails with a NullPointerException.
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

	/**
	 * The cast is unchecked. If the requested type does not match the view, the ClassCastException
	 * appears where the caller assigns the result, and a missing id returns null.
	 */
	public <T extends View> T findView(int resId){
		return (T) findViewById(resId);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("BaseActivity", "onCreate()");
		super.onCreate(savedInstanceState);
		mIsStartOfBase = false;
		mInstance = this;
		// The dialog is created before the restore and receiver steps, so the handlers can unlock
		// it as soon as any reply arrives.
		mProgressDialog = new LoadDataProgressDialog(this);
		//恢复前一次运行数据
		restoreInstanceState(savedInstanceState);
		
		IntentFilter intentFilter = new IntentFilter(BroadcastAction.CHANGED_ACCOUNT);
		registerReceiver(mReceiver, intentFilter);
		mIsStartOfBase = true;
	}
	
	@Override
	protected void onDestroy() {
		// After unregistering, mReceiver is set to null, so a second pass through onDestroy skips
		// the unregister call.
		if (mReceiver != null && mIsStartOfBase) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		// Both the non-blocking and the blocking dialog are dismissed, so neither is left attached
		// to a destroyed window.
		if (mProgressDialog != null) {
			mProgressDialog.dismissProgress(false);
			mProgressDialog.dismissProgress(true);
		}
		super.onDestroy();
		mInstance = null;
	}

	
	/**
	 * Each key written here must match a key read in restoreInstanceState. Renaming one side
	 * silently drops that value on restore.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("BaseActivity", "onSaveInstanceState()");
		//缓存当前运行数据
		outState.putBoolean("engine_loginstate", HBAConstructorEngine.getInstance().isUserLogin());
		outState.putSerializable("engine_user_info", HBAConstructorEngine.getInstance().getUserModel());
		outState.putString("engine_user_id", HBAConstructorEngine.getUserId());
		outState.putSerializable("engine_class", HBAConstructorEngine.getInstance().getCurrentClass());
		outState.putSerializable("session", HttpUtil.getSessionIDData());
		outState.putString("project_domain", HBAConstructorEngine.getInstance().getProjectDomain());
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("BaseActivity", "onRestoreInstanceState()");
		super.onRestoreInstanceState(savedInstanceState);
		//恢复前一次运行数据
		restoreInstanceState(savedInstanceState);
	}

	/**
	 * 获取屏幕尺寸：分别是宽和高对应的像素值
	 */
	public int[] getScreenPixels() {
		boolean isLandscape = DisplayUtil.isLandscapeForScreen(this);
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		if ((isLandscape && heightPixels > widthPixels) || (!isLandscape && widthPixels > heightPixels)) {
			int tmpMax = widthPixels;
			widthPixels = heightPixels;
			heightPixels = tmpMax;
		}
		return new int[] { widthPixels, heightPixels };
	}
	
	/**
	 * Reports the pause to Umeng analytics before the platform pause. onResume reports the
	 * matching resume, so each visible period is counted.
	 */
	@Override
	protected void onPause() {
		//添加友盟有关Activity生命周期的统计
		MobclickAgent.onPause(this);
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		//添加友盟有关Activity生命周期的统计
		MobclickAgent.onResume(this);
		
		super.onResume();
	}
}

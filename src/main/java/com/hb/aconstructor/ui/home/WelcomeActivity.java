/*
 * Decides where the app goes at start-up. A first launch shows the help guide and continues when
 * it returns; otherwise loading starts at once. Loading asks AccountService to log in
 * automatically through a handler, and if autoLogin returns false the handler gets message 3 after
 * two seconds. Message 1 or 3 opens the login screen with the last ProjectModel received over the
 * event bus. Any other message opens the main screen, and each path finishes this activity.
 */
package com.hb.aconstructor.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hb.aconstructor.biz.service.AccountService;
import com.hb.aconstructor.net.model.account.ProjectModel;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.account.AccountLoginActivity;
import com.hb.ahjj.R;
import com.hb.common.android.util.Log;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

public class WelcomeActivity extends BaseFragmentActivity {

	private Handler mHandler;
	private ProjectModel mProjectModel;

	public static final String PROJECTTAG = "projectModel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		findControl();
		initControl();
		//判断是否第一次进入程序
		if (!HelpActivity.isFirstLauncher()) {
			onLoading();

		}else{
			startActivityForResult(new Intent(this, HelpActivity.class), 400);
		}
	}

	private void findControl() {

	}

	private void initControl() {

		EventBus.getDefault().register(this);
	}
	@Subcriber(tag = ".CLOSE_WELCOME")
	private void close(String s) {
		Log.d("1511", "close");
		finish();
	}

	@Override
	protected void onNetworkResult(int id, Object result) {
	}

	private void onLoading() {
		// Created on the UI thread, so handleMessage runs there. The handler is passed to
		// autoLogin and also carries the delayed message.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				onRunnableHandler(msg.what);
			}
		};

		// 执行自动登录业务
		AccountService accountService = new AccountService();

		boolean isLogin = accountService.autoLogin(getBaseContext(), mHandler);
		// 未进行自动登录时，2秒钟后进入登录界面
		if (!isLogin) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(3);
				}
			}, 2000);
		}

	}

	// 登录事件
	private void onRunnableHandler(int what) {
		// Ignores messages that arrive once the activity is finishing, for example after a
		// ".CLOSE_WELCOME" event, so no second screen opens.
		if (isFinishing()) {
			return;
		}
		//1 自动登录失败
		if (what == 1) {
			Log.d("1511", "LOGIN_FAILED");
			// 自动登录失败了，直接进入登录界面
			Toast.makeText(this, getString(R.string.autologin_fail), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(getBaseContext(), AccountLoginActivity.class);
			// Null if no ".PROJECT_MODEL" event arrived before this message.
			intent.putExtra(PROJECTTAG, mProjectModel);
			startActivity(intent);
			finish();
			//3 未自动登录，进入登录界面
		} else if (what == 3) {
			Intent intent = new Intent(getBaseContext(), AccountLoginActivity.class);
			intent.putExtra(PROJECTTAG, mProjectModel);
			startActivity(intent);
			finish();
			//其他情况进入主界面
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Subcriber(tag = ".PROJECT_MODEL")
	private void updateProjectModel(ProjectModel projectModel) {
		mProjectModel = projectModel;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Loading starts whatever result the guide returned.
		if (requestCode == 400) {
			onLoading();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}

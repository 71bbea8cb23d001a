/*
 * Reads and writes the app's lasting settings, all kept in the preferences file "app_config"
 * through SharedPreferencesUtil. These are the last project's id and domain, which
 * AccountService's autoLogin reads; the trial-play and mobile-data flags; and the version code
 * that finished the guide. Every getter supplies a default for a key never written: empty text,
 * false or 0. getInstance rebuilds the helper whenever the application context differs from the
 * one it was built with.
 */
package com.hb.aconstructor.biz.conf;

import android.content.Context;

import com.hb.aconstructor.HBAConstructorApplication;
import com.hb.common.android.util.SharedPreferencesUtil;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class AppConfigManager {

	private static final String CONFIG_NAME = "app_config";
	private static final String KEY_LAST_PROJECT_ID = "last_project_id";
	private static final String KEY_LAST_PROJECT_DOMAIN = "last_project_domain";
	private static final String KEY_OPEN_TAKE_TEST = "open_take_test";
	private static final String KEY_FIRST_START = "first_start";
	private static final String KEY_SWITCH_BUTTON_STATE = "switch_button_state";

	private static AppConfigManager mInstance;

	private final Context mContext;
	private final SharedPreferencesUtil mConfig;

	private AppConfigManager(Context context) {
		mContext = context;
		mConfig = new SharedPreferencesUtil(context, CONFIG_NAME);
	}

	/**
	 * The settings of the application's context (a new one when the application was created again).
	 */
	public static synchronized AppConfigManager getInstance() {
		Context context = HBAConstructorApplication.getContext();
		// Compared by identity. getContext is null before the application's onCreate has run, so
		// this must not be called earlier.
		if (mInstance == null || mInstance.mContext != context) {
			mInstance = new AppConfigManager(context);
		}
		return mInstance;
	}

	public String getlastProjectIdFlag() {
		return mConfig.getString(KEY_LAST_PROJECT_ID, "");
	}

	public void setlastProjectId(String projectId) {
		mConfig.putString(KEY_LAST_PROJECT_ID, projectId, true);
	}

	public String getlastProjectDomain() {
		// autoLogin gives up without sending a request when this is empty, so the default "" means
		// no automatic login.
		return mConfig.getString(KEY_LAST_PROJECT_DOMAIN, "");
	}

	public void setlastProjectDomain(String projectDomain) {
		mConfig.putString(KEY_LAST_PROJECT_DOMAIN, projectDomain, true);
	}

	/**
	 * Whether courses play their trial part by default.
	 */
	public boolean getOpenTakeTest() {
		return mConfig.getBoolean(KEY_OPEN_TAKE_TEST, false);
	}

	public void setOpenTakeTest(boolean open) {
		mConfig.putBoolean(KEY_OPEN_TAKE_TEST, open, true);
	}

	/**
	 * The version code that last finished the guide; 0 before the first launch.
	 */
	public int getFirstStartFlag() {
		return mConfig.getInt(KEY_FIRST_START, 0);
	}

	public void setFirstStartFlag(int versionCode) {
		mConfig.putInt(KEY_FIRST_START, versionCode, true);
	}

	/**
	 * Whether playing over mobile data is allowed without asking.
	 */
	public boolean getSwitchButtonState() {
		return mConfig.getBoolean(KEY_SWITCH_BUTTON_STATE, false);
	}

	public void setSwitchButtonState(boolean state) {
		mConfig.putBoolean(KEY_SWITCH_BUTTON_STATE, state, true);
	}
}

/*
 * Holds session state shared by screens and services. A lazily made single instance keeps the
 * user, the current class and the login flag, while the user id and the project domain are static.
 * getServerHost builds the platform host from the project domain and falls back to
 * getLoginServerHost until one is set, so setProjectDomain must be called once a project is
 * chosen. The two update-service keys are read from resources when the class is first loaded,
 * which needs HBAConstructorApplication's onCreate to have stored the context.
 */
package com.hb.aconstructor;

import com.hb.aconstructor.net.interfaces.InterfaceParam;
import com.hb.aconstructor.net.model.classes.ClassModel;
import com.hb.aconstructor.net.model.user.UserModel;
import com.hb.ahjj.R;

/**
 * Holds the session: the logged-in user, the current training class, the project's domain (from
 * which the platform's host is made) and the login flag.
 */
public class HBAConstructorEngine {

	/**
	 * Keys of the update service (string resources of the settings file).
	 */
	public static final String PgyApiKey = HBAConstructorApplication.getContext().getString(R.string.pgy_api_key);
	public static final String PgyAppId = HBAConstructorApplication.getContext().getString(R.string.pgy_app_id);

	/**
	 * System property that overrides the string resource server_host.
	 */
	private static final String SERVER_PROPERTY = "hb.server";

	private static HBAConstructorEngine mInstance;

	/**
	 * Public as well as static, so code can read or write it directly besides getUserId and
	 * setUserId; AccountService's logout sets it to null.
	 */
	public static String userId;
	private static String mProjectDomain;

	private UserModel mUserModel;
	private ClassModel mCurrentClass;
	private boolean mIsUserLogin;

	private HBAConstructorEngine() {
	}

	/**
	 * Synchronized so that two threads asking at once cannot make two instances.
	 */
	public static synchronized HBAConstructorEngine getInstance() {
		if (mInstance == null) {
			mInstance = new HBAConstructorEngine();
		}
		return mInstance;
	}

	public static String getUserId() {
		return userId;
	}

	public static void setUserId(String id) {
		userId = id;
	}

	public static void setProjectDomain(String projectDomain) {
		mProjectDomain = projectDomain;
	}

	public static Object[] formatObjectWithNull(Object[] params) {
		return InterfaceParam.formatObjectWithNull(params);
	}

	public String getProjectDomain() {
		return mProjectDomain;
	}

	/**
	 * The project directory's host: the setting server_host, or the system property hb.server.
	 */
	public String getLoginServerHost() {
		String host = System.getProperty(SERVER_PROPERTY);
		// An empty property counts as unset, just like a missing one, and the string resource is
		// used instead.
		if (host == null || host.equals("")) {
			host = HBAConstructorApplication.getContext().getString(R.string.server_host);
		}
		return host;
	}

	/**
	 * The chosen project's host, made from its domain ("http://" when it names none, and a closing
	 * "/"); the project directory's host while no project is chosen.
	 */
	public String getServerHost() {
		if (mProjectDomain == null || mProjectDomain.equals("")) {
			return getLoginServerHost();
		}
		String host = mProjectDomain.contains("://") ? mProjectDomain : "http://" + mProjectDomain;
		return host.endsWith("/") ? host : host + "/";
	}

	public UserModel getUserModel() {
		return mUserModel;
	}

	public void setUserModel(UserModel userModel) {
		mUserModel = userModel;
	}

	/**
	 * Never null: an empty class (id "") until one is chosen.
	 */
	public ClassModel getCurrentClass() {
		// Made on first request so callers can read the id without a null check; after
		// setCurrentClass(null), as logout does, the next call makes a fresh empty one.
		if (mCurrentClass == null) {
			mCurrentClass = new ClassModel();
		}
		return mCurrentClass;
	}

	public void setCurrentClass(ClassModel currentClass) {
		mCurrentClass = currentClass;
	}

	public boolean isUserLogin() {
		return mIsUserLogin;
	}

	public void setUserLogin(boolean isUserLogin, int loginType) {
		mIsUserLogin = isUserLogin;
	}
}

/*
 * Sets up process-wide services once, when the application is created, and keeps two static values
 * that the rest of the app reads: the application context and the list of live activities.
 * onCreate must run before anything calls getContext, because the engine's static keys and the
 * settings helper both read it. The lifecycle callbacks add each activity when it is created and
 * drop it when it is destroyed, and exitApplication finishes whatever is still listed.
 */
package com.hb.aconstructor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.activeandroid.ActiveAndroid;
import com.hb.common.android.util.ImageUtil;
import com.hb.studycontrol.StudyControlEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the context that the classes without one read, starts the database, the
 * image loader and the study engine, and tracks the live activities so that the app can be left.
 */
public class HBAConstructorApplication extends Application {

	private static Context mContext;
	private static final List<Activity> mActivities = new ArrayList<Activity>();

	public static Context getContext() {
		return mContext;
	}

	/**
	 * Finishes every live activity; the process itself is left to the system.
	 */
	public static void exitApplication() {
		// Loops over a copy so that removals made by onActivityDestroyed cannot disturb the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			activity.finish();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before the initialisations below, so getContext already answers for anything that
		// runs after this point.
		mContext = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				mActivities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				mActivities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
		ActiveAndroid.initialize(this);
		ImageUtil.initImageLoader(this, "hb/" + getPackageName() + "/images");
		StudyControlEngine.getInstance().setContext(this);
	}
}

/*
 * Stand-in for Umeng's analytics SDK (an ad and analytics service, not served): the screens report
 * their pauses and resumes to it; this stand-in records nothing and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

/*
 * Reacts to connectivity-change broadcasts. When the active network is present and available, its
 * ConnectivityManager type is passed to SQMUtils.setAccessType so that later reports carry the
 * current access type. Intents with no action, and any other action, are only logged.
 */
package com.huawei.ott.sqm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.huawei.ott.sqm.utils.OTTSQMLog;

class NetworkChangeReceiver extends BroadcastReceiver {

	private static final String TAG = NetworkChangeReceiver.class.getSimpleName();

	public NetworkChangeReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || TextUtils.isEmpty(intent.getAction())) {
			OTTSQMLog.info(TAG, "[onReceive] action is null.");
			return;
		}

		String action = intent.getAction();
		OTTSQMLog.info(TAG, "[onReceive] action=" + action);
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			OTTSQMLog.info(TAG, "[onReceive] Network changed.");

			NetworkInfo info = null;
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Both the service lookup and getActiveNetworkInfo can yield null, for example when no
			// network is connected, so either case leaves info null.
			info = cm == null ? null : cm.getActiveNetworkInfo();

			// An absent or unavailable network leaves the previously stored access type unchanged.
			if (null != info && info.isAvailable()) {
				int type = info.getType();
				SQMUtils.setAccessType(type);
			}
		}
	}
}

/*
 * Receives the notification button's broadcast and passes each one to the listener's
 * onPlayerClick; setListener must run before a broadcast arrives.
 */
package com.hb.vplayer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationBroadcast extends BroadcastReceiver{
	public static final String ACTION = "com.hb.vplayer.audio.NotificationBroadcast";
	private NotificationInterface listener;
	@Override
	public void onReceive(Context context, Intent intent) {
		listener.onPlayerClick();
	}
	interface NotificationInterface{
		public void onPlayerClick();
	}
	public void setListener(NotificationInterface listener) {
		this.listener = listener;
	}

}

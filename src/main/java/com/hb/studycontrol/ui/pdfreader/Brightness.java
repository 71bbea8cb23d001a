/*
 * Stores the reader's window brightness, on a 0 to 255 scale, in a private "brightness"
 * preference, and reads or switches the device's automatic brightness mode. A stored 0 means
 * nothing is saved: getScreenBrightness then falls back to the system setting and caches it, and
 * clearBrightness resets the preference by writing 0. setBrightness changes only the current
 * window, while the automatic mode methods change the device-wide setting.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.WindowManager;

public class Brightness {

	/**
	 * 获取屏幕亮度
	 * @param con
	 *
	 * @return 当前亮度
	 */
	public static int getScreenBrightness(Context con){
		SharedPreferences sp = con.getSharedPreferences("brightness", Context.MODE_PRIVATE);
		// Defaults to 0 when nothing is saved, which is also the value clearBrightness writes.
		int backlightValue = sp.getInt("brightnessValue", 0);
		// The system value is read and cached only for an Activity context; any other context gets
		// 0 back.
		if(backlightValue <= 0 && con instanceof Activity){
			ContentResolver contentResolver = con.getContentResolver();
			try {
				backlightValue = Settings.System.getInt(contentResolver,Settings.System.SCREEN_BRIGHTNESS);

				SharedPreferences.Editor e = sp.edit();
				e.putInt("brightnessValue", backlightValue);
				e.commit();
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
		}

		return backlightValue;
	}


	public static void setBrightness(Context con ,int value){

		if (con instanceof Activity) {
			// Zero is raised to 10 so night mode's request for 0 does not set the window
			// brightness to zero.
			if (value == 0) {
				value = 10;
			}
			WindowManager.LayoutParams layoutParams = ((Activity)con).getWindow().getAttributes();
			// Maps to the window's 0 to 1 range: 100 becomes 100/255 ≈ 0.39, and 10 becomes ≈
			// 0.04.
			float f = Float.valueOf(value) * (1.0f / 255.0f);
			layoutParams.screenBrightness = f;
			SharedPreferences sp = con.getSharedPreferences("brightness", Context.MODE_PRIVATE);
			SharedPreferences.Editor e = sp.edit();
			// The adjusted value is saved, so after a request for 0 a later getScreenBrightness
			// returns 10.
			e.putInt("brightnessValue", value);
			e.commit();
			((Activity) con).getWindow().setAttributes(layoutParams);

		}


	}

	public static void startAutoBrightness(Context con){
		// Switches the device-wide mode, unlike setBrightness, which only changes this window.
		Settings.System.putInt(con.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	/**
	 * 停止自动亮度调节
	 *
	 * @param con
	 */
	public static  void stopAutoBrightness(Context con) {
		Settings.System.putInt(con.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}


	/**
	 * 判断是否开启了自动亮度调节
	 *
	 * @param aContentResolver
	 */
	public static boolean isAutoBrightness(ContentResolver aContentResolver) {
		boolean automicBrightness = false;
		try {
			// Returns false when the setting is missing.
			automicBrightness = Settings.System.getInt(aContentResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		return automicBrightness;
	}

	public static void clearBrightness(Context con){
		 SharedPreferences.Editor e = con.getSharedPreferences("brightness", Context.MODE_PRIVATE).edit();
		e.putInt("brightnessValue", 0);
		e.commit();
	}
}

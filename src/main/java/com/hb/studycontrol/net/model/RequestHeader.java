/*
 * Supplies the header fields sent with each request: app version, OS platform and request time.
 * Each getter fills its field on first read, when the field is null or empty, and then returns the
 * cached value. A header object therefore keeps the time of its first read. The setters override
 * these values, and setting null or "" makes the getter compute them again.
 */
package com.hb.studycontrol.net.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.hb.studycontrol.StudyControlEngine;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RequestHeader {

	/**应用版本*/
	private String appVersion;
	
	private String osPlatform;
	
	/**请求时间*/
	private String requestTime;
	
	public String getAppVersion() {
		
		if (appVersion == null || "".equals(appVersion)) {
			
			PackageInfo packinfo;
			
			try {
				// The version is read from the package info of the engine context's own package.
				Context mineContext = StudyControlEngine.getInstance().getContext();

				packinfo = mineContext.getPackageManager().getPackageInfo(
						mineContext.getPackageName(), 0);
				
				appVersion = packinfo.versionName;
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// An empty version counts as unset, so the next call tries the lookup again.
				appVersion = "";
			}
		}
		
		return appVersion;
	}
	
	public String getOsPlatform() {
		
		if (osPlatform == null || "".equals(osPlatform)) {
			
            osPlatform =  "Android " + Build.VERSION.SDK;
		}
		
		return osPlatform;
	}
	
	public String getRequestTime() {
		
		if (requestTime == null || "".equals(requestTime)) {
			
			requestTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		}
		
		return requestTime;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setOsPlatform(String osPlatform) {
		this.osPlatform = osPlatform;
	}

	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}
}

/*
 * Implements the SQMUIService callbacks by forwarding them to SQMUtils. Null scenarios and null
 * interface names are dropped, and popup and login errors get a resource name cut out of the URL
 * before forwarding.
 */
package com.huawei.ott.sqm;

import android.text.TextUtils;

import com.huawei.ott.sqm.bean.Scenario;

class SQMUIServiceImpl implements SQMUIService {

	@Override
	public void onPopupError(String url, String code, String msg) {
		// Name of the requested resource: between the last '/' and the query string
		String name = null;
		if (!TextUtils.isEmpty(url)) {
			int iStart = url.lastIndexOf('/');
			int iEnd = url.indexOf("?");
			if (iEnd <= iStart) {
				iEnd = url.length();
			}
			if (url.startsWith("http") && iStart > 0) {
				name = url.substring(iStart + 1, iEnd);
			}
		}
		SQMUtils.popupError(url, code, msg, name);
	}

	@Override
	public void onRequestError(String exception, String address) {
		SQMUtils.requestError(exception, address);
	}

	@Override
	public void recordAppScenario(Scenario scenario) {
		if (scenario != null) {
			SQMUtils.addScenario(scenario);
		}
	}

	@Override
	public void onLoginError(String url, String code, String fileIP) {
		// Name of the requested resource: between the last '/' and the query string
		String name = null;
		if (!TextUtils.isEmpty(url)) {
			int iStart = url.lastIndexOf('/');
			int iEnd = url.indexOf("?");
			// Same cut as in onPopupError: the name stays null unless the URL starts with "http"
			// and has a '/' after position 0.
			if (iEnd <= iStart) {
				iEnd = url.length();
			}
			if (url.startsWith("http") && iStart > 0) {
				name = url.substring(iStart + 1, iEnd);
			}
		}
		SQMUtils.loginError(url, code, fileIP, name);
	}

	@Override
	public void reportInterface(String interfaceName) {
		if (interfaceName != null) {
			SQMUtils.addInterfaceBean(interfaceName);
		}
	}

}

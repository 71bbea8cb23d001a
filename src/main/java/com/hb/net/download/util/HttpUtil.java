/*
 * Fetches a short text value, used as an MD5 hash, over HTTP. startConnet retries connect up to
 * four times with growing pauses; connect stores the response body in the static md5 field, and
 * getMd5Value returns that field, or "" on failure. The value passes between methods only through
 * that field.
 */
package com.hb.net.download.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
	private static final String TAG = "HttpUtil";

	private static String md5 = "";

	/**
	 * 连接服务器并读取返回内容
	 * 
	 * @param strURL
	 * @return
	 */
	public static boolean connect(String strURL) {
		HttpURLConnection httpConn = null;
		try {
			URL url = new URL(strURL);
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setConnectTimeout(10000);
			httpConn.setReadTimeout(10000);

			int respcode = httpConn.getResponseCode();
			if (respcode > 400) {
				Log.d(TAG, "请求返回responseCode=" + respcode + ",连接失败");
				return false;
			}

			InputStream inPutStream = httpConn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inPutStream));
			StringBuffer sb = new StringBuffer();
			String data = "";
			while ((data = reader.readLine()) != null) {
				sb.append(data);
			}
			md5 = sb.toString();

			return true;
		} catch (Exception e) {
			Log.e(TAG, "请求连接" + strURL + "异常:", e);
			return false;
		} finally {
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
	}

	/**
	 * 连接服务器
	 * 
	 * @param strUrl
	 * @return 失败则返回空串
	 */
	public static String getMd5Value(String strUrl) {
		if (!startConnet(strUrl)) {
			return "";
		}
		return md5;
	}

	/**
	 * 连接服务器
	 * 
	 * @param strUrl
	 * @return 成功返回true,失败返回false
	 */
	public static boolean startConnet(String strUrl) {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		boolean bLogined = false;
		int iMaxRetryCount = 4;
		int iRetryCount = 0;
		while (iRetryCount < iMaxRetryCount && !bLogined) {
			if (iRetryCount > 0) {// 重试
				Log.d(TAG, "第" + iRetryCount + "次重试连接:");
				try {
					Thread.sleep(iRetryCount * 500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			try {// 尝试连接一次
				bLogined = connect(strUrl);
				iRetryCount++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bLogined;
	}
}

/*
 * Performs a two-step CAS single sign-on over HTTP and returns the body of the final service
 * request. Each login call checks both domains, stores them in static fields and puts them into
 * the URL templates with String.format. It then empties the SessionIdManager map and fetches the
 * CAS login page. From that page it takes an ssoLogin object (lt, execution, eventId) and a url:
 * '...' value, sends the fields that ClassSerializer builds from a CasLoginData to that url with a
 * Referer header, and on code 603 follows the returned location. updateBussinessCookie reuses the
 * first request to refresh one service's session.
 */
package com.hb.cas.sso;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import com.hb.cas.net.model.CasLoginData;
import com.hb.cas.model.SSOLoginModel;
import com.hb.cas.net.model.SSOLoginResultModel;

import java.util.HashMap;
import java.util.Map;

public class SSOUtil {
    /**
     * Set by init and held in a static field, so the Context passed in stays reachable for as long
     * as the class is loaded.
     */
    private static Context mSSOUtilContext;
    /**
     * Last CAS and service domains given to any login or refresh call; every call overwrites both,
     * so calls running at the same time share them.
     */
    private static String mCasDomain = "";
    private static String mCurrentDomain = "";
    /**
     * createInstance sets up the cookie sync singleton for this context, and setAcceptCookie(true)
     * lets the WebView cookie store keep the cookies.
     */
    public static void init(Context context) {
        mSSOUtilContext = context;
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * Login by user id, sending the extra uidsso and withasyn flags. It throws when either domain
     * is null or empty. It returns the redirect body on code 603, a fixed JSON with state false on
     * 610, and null for other codes, parse failures or a first page without ssoLogin=.
     */
    public static String login(String casLoginUrl, String targetUrl, String casDomain, String serviceDomain, String userId) throws Exception{
        if (null == casDomain || "".equals(casDomain)) {
            Log.e("cas error", "Cas 域名不能为空");
            throw new Exception("Cas 域名不能为空");
        }

        if (null == serviceDomain || "".equals(serviceDomain)) {
            Log.e("cas error", "业务服务器的域名不能为空");
            throw new Exception("业务服务器的域名不能为空");
        }

        // 本地保存cas域名和服务域名
        mCasDomain = casDomain;
        mCurrentDomain = serviceDomain;

        // 处理请求地址
        casLoginUrl = String.format(casLoginUrl, mCasDomain);
        targetUrl = String.format(targetUrl, mCurrentDomain);

        // 第一步请求
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("TARGET", targetUrl);
        params.put("js", "");
        params.put("callback", "processLogin");
        // Only this overload sends uidsso and withasyn.
        params.put("uidsso", true);
        params.put("withasyn", true);

        // Empties the shared session-id map, so no id left from an earlier call is in it when the
        // first request runs.
        SessionIdManager.clearAllSession();
        String response = LoginHttpUtil.getRequest(casLoginUrl, params, null, "utf-8", false, false);
        // Without the ssoLogin= marker the page is treated as having an unexpected format, and the
        // method returns null.
        int beginIndex = response.indexOf("ssoLogin=");
        if (beginIndex >= 0) {
            beginIndex += "ssoLogin=".length();
            // Takes everything up to and including the first "}" after the marker. If there is
            // none, indexOf gives -1, endIndex becomes 0 and substring throws, which escapes the
            // method because this code is outside the try.
            int endIndex = response.indexOf("}", beginIndex) + 1;
            // Quotes the bare keys so fastjson can parse them, e.g. {lt:"a",eventId:"b"} becomes
            // {"lt":"a","eventId":"b"}.
            String loginData = response.substring(beginIndex, endIndex).replace("lt:", "\"lt\":")
                    .replace("execution:", "\"execution\":").replace("eventId:", "\"eventId\":");
            SSOLoginModel data = JSON.parseObject(loginData, SSOLoginModel.class);

            // Carries the three tokens from step one plus the user id; ClassSerializer.getFiles
            // turns it into the request fields for step two.
            CasLoginData userData = new CasLoginData();
            userData.set_eventId(data.get_eventId());
            userData.setLt(data.getLt());
            userData.setExecution(data.getExecution());

            userData.setUserId(userId);

            // If "url: '" is missing, indexOf returns -1 and beginIndex becomes -1 + 6 = 5, so the
            // search for "'," starts at offset 5.
            beginIndex = response.indexOf("url: '") + "url: '".length();
            endIndex = response.indexOf("',", beginIndex);
            String url = response.substring(beginIndex, endIndex);

            Map<String, Object> files = ClassSerializer.getFiles(userData);

            Map<String, String> headers = new HashMap<String, String>();
            // The Referer is the bare service domain as passed in, not the formatted target URL.
            String referer = mCurrentDomain;
            headers.put("Referer", referer);

            String ssoData = LoginHttpUtil.getRequest(url, files, headers, "utf-8", true, false);

            Message msg = new Message();
            msg.obj = ssoData;
            // Only the parsing of the step-two reply and the redirect are inside the try, so
            // failures here return null instead of throwing.
            try {
                SSOLoginResultModel resultModel = JSON.parseObject(ssoData, SSOLoginResultModel.class);
                String result;
                // Code 603 sends a request to the location with the same Referer and returns that
                // body; 610 yields a fixed JSON with state false; any other code is logged and
                // gives null.
                if (603 == resultModel.getCode()) {
                    result = LoginHttpUtil.getRequest(resultModel.getLocation(), null, headers, "utf-8", false, true);
                    return result;
                } else if (610 == resultModel.getCode()) {
                    result = "{\"msg\":\"账号或密码错误\",\"state\":false}";
                } else {
                    Log.e("cas error", "cas第二步请求发生错误.");
                    return null;
                }
                return result;
            } catch (Exception e) {
                // Checked first because Log.e rejects a null message.
                if (null != e.getMessage()) {
                    Log.e("cas error:", e.getMessage().toString());
                }
                e.printStackTrace();
                String error = e.getMessage() + "\n\n" + e.getCause();
                return null;
            }
        } else {
            Log.e("cas error", "cas第一步请求返回格式有误.");
            return null;
        }
    }

    /**
     * Login by account and password: the same flow and the same results as the user-id overload,
     * but it sets accountType "1", the account and the password, and omits the uidsso and withasyn
     * flags.
     */
    public static String login(String casLoginUrl, String targetUrl, String casDomain, String serviceDomain, String accountNumber, String accountPwd) throws Exception{
        if (null == casDomain || "".equals(casDomain)) {
            Log.e("cas error", "Cas 域名不能为空");
            throw new Exception("Cas 域名不能为空");
        }

        if (null == serviceDomain || "".equals(serviceDomain)) {
            Log.e("cas error", "业务服务器的域名不能为空");
            throw new Exception("业务服务器的域名不能为空");
        }

        // 本地保存cas域名和服务域名
        mCasDomain = casDomain;
        mCurrentDomain = serviceDomain;

        // 处理请求地址
        casLoginUrl = String.format(casLoginUrl, mCasDomain);
        targetUrl = String.format(targetUrl, mCurrentDomain);

        // 第一步请求
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("TARGET", targetUrl);
        params.put("js", "");
        params.put("callback", "processLogin");

        SessionIdManager.clearAllSession();
        // Casting null to Map<String, String> picks the getRequest overload whose third parameter
        // is the header map.
        String response = LoginHttpUtil.getRequest(casLoginUrl, params, (Map<String, String>) null, "utf-8", false, false);
        int beginIndex = response.indexOf("ssoLogin=");
        if (beginIndex >= 0) {
            beginIndex += "ssoLogin=".length();
            int endIndex = response.indexOf("}", beginIndex) + 1;
            String loginData = response.substring(beginIndex, endIndex).replace("lt:", "\"lt\":")
                    .replace("execution:", "\"execution\":").replace("eventId:", "\"eventId\":");
            SSOLoginModel data = JSON.parseObject(loginData, SSOLoginModel.class);

            CasLoginData userData = new CasLoginData();
            userData.set_eventId(data.get_eventId());
            userData.setLt(data.getLt());
            userData.setExecution(data.getExecution());
            userData.setAccountType("1");
            userData.setAccount(accountNumber);
            userData.setPassword(accountPwd);

            beginIndex = response.indexOf("url: '") + "url: '".length();
            endIndex = response.indexOf("',", beginIndex);
            String url = response.substring(beginIndex, endIndex);

            Map<String, Object> files = ClassSerializer.getFiles(userData);

            Map<String, String> headers = new HashMap<String, String>();
            String referer = mCurrentDomain;
            headers.put("Referer", referer);

            String ssoData = LoginHttpUtil.getRequest(url, files, headers, "utf-8", true, false);

            Message msg = new Message();
            msg.obj = ssoData;
            try {
                SSOLoginResultModel resultModel = JSON.parseObject(ssoData, SSOLoginResultModel.class);
                String result;
                if (603 == resultModel.getCode()) {
                    // Same redirect step as the other overload; the cast chooses the overload with
                    // an Object-valued parameter map.
                    result = LoginHttpUtil.getRequest(resultModel.getLocation(), (Map<String, Object>) null, headers, "utf-8", false, true);
                    return result;
                } else if (610 == resultModel.getCode()) {
                    result = "{\"msg\":\"账号或密码错误\",\"state\":false}";
                } else {
                    Log.e("cas error", "cas第二步请求发生错误.");
                    return null;
                }
                return result;
            } catch (Exception e) {
                if (null != e.getMessage()) {
                    Log.e("cas error:", e.getMessage().toString());
                }
                e.printStackTrace();
                String error = e.getMessage() + "\n\n" + e.getCause();
                return null;
            }
        } else {
            Log.e("cas error", "cas第一步请求返回格式有误.");
            return null;
        }
    }

    public static void setIsDebug(boolean isDebug) {
    }

    /**
     * 刷新某一个业务域名的session & 刷新cookie
     *
     * @param casLoginUrl cas登录地址
     * @param targetUrl   业务目标地址
     * @param casDomain   cas的业务域名
     * @param serviceDomain     业务方的域名
     * @return 业务请求结果；失败时为 state 为 false 的 json；目标地址为空时为 null
     */
    public static String updateBussinessCookie(String casLoginUrl, String targetUrl, String casDomain, String serviceDomain) throws Exception{
        if (null == casDomain || "".equals(casDomain)) {
            Log.e("cas error", "Cas 域名不能为空");
            throw new Exception("Cas 域名不能为空");
        }

        if (null == serviceDomain || "".equals(serviceDomain)) {
            Log.e("cas error", "业务服务器的域名不能为空");
            throw new Exception("业务服务器的域名不能为空");
        }

        mCasDomain = casDomain;
        mCurrentDomain = serviceDomain;

        // The template is formatted before the emptiness check, so the check sees the result; a
        // template that formats to "" returns null without any request.
        targetUrl = String.format(targetUrl, mCurrentDomain);

        if (targetUrl == null || targetUrl.equals("")) {
            return null;
        }

        // 处理请求地址
        casLoginUrl = String.format(casLoginUrl, mCasDomain);

        // No callback parameter is sent, so the reply is read either as the login page or as JSON
        // with a code.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("TARGET", targetUrl);
        params.put("js", "");

        // Used only for the redirect request; the first request is sent with no headers.
        Map<String, String> header = new HashMap<String, String>();
        String referer = serviceDomain;
        header.put("Referer", referer);

        String dataStr = LoginHttpUtil.getRequest(casLoginUrl, params, null, "utf-8", false, false);

        String result = null;
        // A reply that still contains ssoLogin= is the login form rather than a result, so it is
        // reported as the fixed state-false JSON.
        if (dataStr.indexOf("ssoLogin=") >= 0) {
            result = "{\"msg\":\"\",\"state\":false}";
        } else {
            try {
                SSOLoginResultModel resultModel = JSON.parseObject(dataStr, SSOLoginResultModel.class);
                // Only code 603 leads to the redirect body. Other codes and parse errors give the
                // state-false JSON, so this method returns null only for an empty target.
                if (603 == resultModel.getCode()) {
                    result = LoginHttpUtil.getRequest(resultModel.getLocation(), null, header, "utf-8", false, true);
                }
                else {
                    result = "{\"msg\":\"\",\"state\":false}";
                }
            } catch (Exception e) {
                if (null != e.getMessage()) {
                    Log.e("cas error:", e.getMessage().toString());
                }
                e.printStackTrace();
                result = "{\"msg\":\"\",\"state\":false}";
            }
        }
        return result;
    }

}

/*
 * Runs the same two-step CAS login as the account-based flow, but fills the form with third-party
 * authorization data: type, union id, open id, access token, nickname, avatar and gender. login
 * checks and stores the domains, formats the URL templates, empties SessionIdManager, and reads
 * the lt/execution/eventId object and the url from the first page. It then sends the serialized
 * ThirdPartyCasLoginData with a Referer header and follows the returned location. The shorter
 * login overload passes an empty union id to the full one.
 */
package com.hb.cas.sso;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import com.hb.cas.model.SSOLoginModel;
import com.hb.cas.net.model.SSOLoginResultModel;
import com.hb.cas.model.ThirdPartyCasLoginData;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartySSOUtil {
    /**
     * Overwritten by every login call, so calls running at the same time share them.
     */
    private static String mCasDomain = "";
    private static String mCurrentDomain = "";

    /**
     * Same cookie setup as SSOUtil.init, but no Context is stored.
     */
    public static void init(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * Delegates with unionId set to "" and otherwise the same arguments.
     */
    public static String login(String casLoginUrl, String targetUrl, String casDomain, String serviceDomain, String type, String openId,
                               String accessToken, String nickName, String iconUrl, String sex) throws Exception {
        return login(casLoginUrl, targetUrl, casDomain, serviceDomain, type, "", openId, accessToken, nickName, iconUrl, sex);
    }

    /**
     * Throws when either domain is null or empty. It returns the redirect body on code 603 or 610,
     * and null for other codes, parse failures or a first page without ssoLogin=.
     */
    public static String login(String casLoginUrl, String targetUrl, String casDomain, String serviceDomain, String type, String unionId, String openId,
                               String accessToken, String nickName, String iconUrl, String sex) throws Exception {
        if (null == casDomain || "".equals(casDomain)) {
            throw new Exception("Cas 域名不能为空");
        }

        if (null == serviceDomain || "".equals(serviceDomain)) {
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
        String response = LoginHttpUtil.getRequest(casLoginUrl, params, null, "utf-8", false, false);
        int beginIndex = response.indexOf("ssoLogin=");
        if (beginIndex >= 0) {
            beginIndex += "ssoLogin=".length();
            // As in SSOUtil, a missing "}" gives endIndex 0 and substring throws outside the try.
            int endIndex = response.indexOf("}", beginIndex) + 1;
            // Quotes the bare keys, e.g. {lt:"a"} becomes {"lt":"a"}, so fastjson can map them
            // onto SSOLoginModel.
            String loginData = response.substring(beginIndex, endIndex).replace("lt:", "\"lt\":")
                    .replace("execution:", "\"execution\":").replace("eventId:", "\"eventId\":");
            SSOLoginModel data = JSON.parseObject(loginData, SSOLoginModel.class);

            ThirdPartyCasLoginData userData = new ThirdPartyCasLoginData();
            userData.set_eventId(data.get_eventId());
            userData.setLt(data.getLt());
            userData.setExecution(data.getExecution());

            // 第三方授权所需信息
            userData.setType(type);
            userData.setUnionId(unionId);
            userData.setOpenId(openId);
            userData.setAccessToken(accessToken);
            userData.setNickname(nickName);
            // The single iconUrl fills both the 50 and the 100 avatar fields.
            userData.setFigureUrl50(iconUrl);
            userData.setFigureUrl100(iconUrl);
            userData.setGender(sex);
            // The login id type is always 1 in this flow.
            userData.setLoginIdType(1);

            // If "url: '" is absent, beginIndex becomes -1 + 6 = 5 and the url is cut from that
            // offset.
            beginIndex = response.indexOf("url: '") + "url: '".length();
            endIndex = response.indexOf("',", beginIndex);
            String url = response.substring(beginIndex, endIndex);

            Map<String, Object> files = ClassSerializer.getFiles(userData);

            Map<String, String> headers = new HashMap<String, String>();
            String referer = mCurrentDomain;
            // The Referer is the raw service domain, not the formatted target URL.
            headers.put("Referer", referer);

            String ssoData = LoginHttpUtil.getRequest(url, files, headers, "utf-8", true, false);

            Message msg = new Message();
            msg.obj = ssoData;
            try {
                SSOLoginResultModel resultModel = JSON.parseObject(ssoData, SSOLoginResultModel.class);
                String result;
                // Unlike SSOUtil, code 610 also follows the returned location instead of producing
                // a fixed failure JSON.
                if (603 == resultModel.getCode() || 610 == resultModel.getCode()) {
                    result = LoginHttpUtil.getRequest(resultModel.getLocation(), null, headers, "utf-8", false, true);
                    return result;
                } else {
                    Log.e("cas error", "cas第二步请求发生错误.");
                    return null;
                }
            } catch (Exception e) {
                // Checked first because Log.e rejects a null message; after logging, the method
                // returns null.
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
}

/*
 * Holds the login cookie in a static field, shared by every caller in the process.
 */
package com.hb.cas.parameter;

import com.hb.cas.model.LoginCookieModel;

/**
 * 全局登录状态: 单点登录成功后保存的会话 cookie
 */
public class OverallSituation {
    /**
     * Null until setLoginCookieModel runs.
     */
    private static LoginCookieModel sLoginCookieModel;

    public static LoginCookieModel getLoginCookieModel() {
        return sLoginCookieModel;
    }

    public static void setLoginCookieModel(LoginCookieModel loginCookieModel) {
        sLoginCookieModel = loginCookieModel;
    }
}

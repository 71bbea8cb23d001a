/*
 * Each method takes plain strings, except recordAppScenario, which takes a Scenario bean. What is
 * done with the values is left entirely to the implementation.
 */
package com.huawei.ott.sqm;

import com.huawei.ott.sqm.bean.Scenario;

/**
 * What the app's screens report to SQM: errors shown to the user, failed requests and logins,
 * the scenarios the user is in and the interfaces called.
 */
public interface SQMUIService {
    void onPopupError(String url, String code, String msg);

    void onRequestError(String exception, String address);

    void recordAppScenario(Scenario scenario);

    void onLoginError(String url, String code, String fileIP);

    void reportInterface(String interfaceName);
}

/*
 * Runs account calls synchronously against the server. Each method puts its arguments into a
 * HashMap and wraps it in a RequestObject, then sends it to a named endpoint through HttpUtil on
 * the engine's server host and parses the reply with fastjson into a ResultObject. Any exception
 * during the request or parsing is logged, and the method returns whatever was assigned so far,
 * which is null if the failure came before parsing. Login is the only call that changes engine
 * state, by setting the project domain, and the only one that reshapes the parsed data.
 */
package com.hb.aconstructor.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.http.HttpUtil;
import com.hb.aconstructor.net.model.RequestObject;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.account.AccountLoginResultData;
import com.hb.common.android.util.Log;

import java.util.HashMap;

public class AccountNetwork {

    /**
     * 账号登录
     */
    public static ResultObject accountLogin(String cardId, String pwd, String serverHost) {
        // Stays null if posting or parsing throws, so callers see null for a network failure.
        ResultObject resultObject = null;

        HashMap<String, Object> params = new HashMap<>();
        params.put("cardId", cardId);
        params.put("pwd", pwd);

        // The host chosen for this login is stored on the shared engine singleton as the project
        // domain before any request is sent.
        HBAConstructorEngine.getInstance().setProjectDomain(serverHost);

        RequestObject requestObj = new RequestObject();
        requestObj.setData(params);

        // 不记录请求体，避免密码写入日志
        Log.e("accountLogin", "accountLogin:" + cardId);

        HBAConstructorEngine.getInstance().setProjectDomain(serverHost);

        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(),
                    "login", requestObj.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
            Log.e("accountLogin", "strHttpResult:" + strHttpResult);
            // The password is put back on the login data only when a reply parsed and its head
            // code is 200; for any other code the parsed object is returned with its data
            // untouched.
            if (null != resultObject) {
                if (resultObject.getHead().getCode() == 200) {
                    // The generic data is converted into AccountLoginResultData, given the
                    // caller's plain pwd, and written back into the same ResultObject, so callers
                    // read the typed object from getData.
                    AccountLoginResultData accountResultObj = ResultObject.getData(resultObject,
                            AccountLoginResultData.class);
                    accountResultObj.setPassword(pwd);
                    resultObject.setData(accountResultObj);
                }
            }
        } catch (Exception e) {
            // A failure after parsing, such as a conversion error, still returns the parsed
            // object; a failure before it returns null.
            Log.e("network", "accountLogin  error:", e);
        }
        return resultObject;
    }

    /**
     * 修改用户信息
     */
    public static ResultObject changeUserInfo(String userId, String userImage, String userformat,
                                              String sex, String nation, String postCode,
                                              String connectTel, String telephone, String email,
                                              String professionTitle, String adminDuty,
                                              String education, String degree,
                                              String graduateSchool, String address) {
        ResultObject resultObject = null;
        // All fifteen fields are put into the map as passed; the keys, including the lower-case
        // userformat, are the names the UpdateUserInfo request carries.
        HashMap<String, Object> parmaMap = new HashMap<>();
        parmaMap.put("userId", userId);
        parmaMap.put("userImage", userImage);
        parmaMap.put("userformat", userformat);
        parmaMap.put("sex", sex);
        parmaMap.put("nation", nation);//民族
        parmaMap.put("postCode", postCode);//邮政编码
        parmaMap.put("connectTel", connectTel);//联系电话
        parmaMap.put("telephone", telephone);//移动电话
        parmaMap.put("email", email);//电子邮件
        parmaMap.put("professionTitle", professionTitle);
        parmaMap.put("adminDuty", adminDuty);
        parmaMap.put("education", education);
        parmaMap.put("degree", degree);
        parmaMap.put("graduateSchool", graduateSchool);
        parmaMap.put("address", address);

        RequestObject requestObj = new RequestObject();
        requestObj.setData(parmaMap);
        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(),
                    "UpdateUserInfo", requestObj.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
        } catch (Exception e) {
            Log.e("network", "changeUserInfo  error:", e);
        }
        return resultObject;
    }

    /**
     * 请求个人所属的项目信息
     */
    public static ResultObject getProjectList(String pcode) {
        ResultObject resultObject = null;
        HashMap<String, String> params = new HashMap<>();
        RequestObject requestObj = new RequestObject();
        requestObj.setData(params);
        Log.e("AccountNetwork", "requestObj:" + requestObj.toString());
        try {
            // Unlike the other methods this is a GET through getRequestPortal against
            // getLoginServerHost, passing the map itself instead of the RequestObject string; the
            // RequestObject above only feeds the log line.
            String strHttpResult = HttpUtil.getRequestPortal(HBAConstructorEngine.getInstance().getLoginServerHost(),
                    "SysinfoListByRegion", params);

            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
        } catch (Exception e) {
            // Failures here are only printed to the stack trace, not to the app Log, and null is
            // returned if the request throws.
            e.printStackTrace();
        }

        return resultObject;
    }

    /**
     * 退出登录
     */
    public static ResultObject exitLogin(String userId) {
        ResultObject resultObject = null;
        HashMap<String, Object> parmaMap = new HashMap<>();
        // Only userId is sent to outLogin; this method changes no local state on logout.
        parmaMap.put("userId", userId);
        RequestObject requestObj = new RequestObject();
        requestObj.setData(parmaMap);
        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(),
                    "outLogin", requestObj.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
        } catch (Exception e) {
            Log.e("network", "outLogin  error:", e);
        }
        return resultObject;
    }

    /**
     * 找回密码
     */
    public static ResultObject findPassword(String userName, String cardId) {
        ResultObject resultObject = null;
        HashMap<String, Object> parmaMap = new HashMap<>();
        // userName and cardId are both sent to findPassword; the reply is parsed and returned
        // without checking its head code.
        parmaMap.put("userName", userName);
        parmaMap.put("cardId", cardId);
        RequestObject requestObj = new RequestObject();
        requestObj.setData(parmaMap);
        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(),
                    "findPassword", requestObj.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
        } catch (Exception e) {
            Log.e("network", "findPassword  error:", e);
        }
        return resultObject;
    }

    /**
     * 修改密码
     *
     * @param userId 用户id
     * @param oldPwd 原密码
     * @param newPwd 新密码
     */
    public static ResultObject modifyPassword(String userId, String oldPwd, String newPwd) {
        ResultObject resultObject = null;
        HashMap<String, Object> parmaMap = new HashMap<>();
        // Both old and new passwords travel in the body of the UpdateUserPwd post; the reply code
        // is not checked here, so callers read success from the head.
        parmaMap.put("userId", userId);
        parmaMap.put("oldPwd", oldPwd);
        parmaMap.put("newPwd", newPwd);
        RequestObject requestObj = new RequestObject();
        requestObj.setData(parmaMap);
        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(),
                    "UpdateUserPwd", requestObj.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
        } catch (Exception e) {
            Log.e("network", "modifyPassword  error:", e);
        }
        return resultObject;
    }

}

/*
 * Typed form of a login reply's data field, filled by fastjson through its setters, carrying the
 * password, the platform and two user models.
 */
package com.hb.aconstructor.net.model.account;

import com.hb.aconstructor.net.model.user.PlatformModel;
import com.hb.aconstructor.net.model.user.UserModel;

/**
 * 账号登录结果，取的data 字段
 */
public class AccountLoginResultData {
    private String password;
    private PlatformModel platform;
    private UserModel user;
    private UserModel userInfoObject;

    public String getPassword() {
        return password;
    }

    public PlatformModel getPlatform() {
        return platform;
    }

    public UserModel getUser() {
        return user;
    }

    /**
     * Only userInfoObject is made non-null on read: an empty UserModel is created and kept.
     * getUser and getPlatform return null when the reply lacks them.
     */
    public UserModel getUserInfoObject() {
        if (userInfoObject == null) {
            userInfoObject = new UserModel();
        }
        return userInfoObject;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlatform(PlatformModel platform) {
        this.platform = platform;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public void setUserInfoObject(UserModel userInfoObject) {
        this.userInfoObject = userInfoObject;
    }

}

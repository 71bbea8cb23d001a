/*
 * Plain bean. code defaults to 0, which is neither value listed below, and location stays null
 * until set.
 */
package com.hb.cas.net.model;

/**
 * cas提交账号后的返回结果 {"code":…,"location":…}: 603 跟随 location 取业务登录, 610 账号或密码错误
 */
public class SSOLoginResultModel {
    private int code;
    private String location;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}

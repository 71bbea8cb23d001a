/*
 * Plain bean for the two reply fields. state stays false until the setter runs.
 */
package com.hb.cas.net.model;

/**
 * cas业务登录的返回结果 {"msg":…,"state":true|false}
 */
public class CASModel {
    private boolean state;
    private String msg;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

/*
 * Holds the data of the password-recovery reply: a single password text, null until set.
 */
package com.hb.aconstructor.net.model.account;

/**
 * 找回密码接口 返回对象 的 data
 */
public class GetFindPwdResultData {
    /**
     * 重新设置的密码
     */
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

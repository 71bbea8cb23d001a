/*
 * Plain bean. code defaults to 0 and message to null until the setters run.
 */
package com.hb.studycontrol.net.model;

/**
 * 接口响应的头部: 状态码与提示信息
 */
public class ResultHeader {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

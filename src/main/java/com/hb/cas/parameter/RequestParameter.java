/*
 * Holds mutable static connection defaults: a domain, a CAS URL, and port strings that already
 * carry their leading colon.
 */
package com.hb.cas.parameter;

public class RequestParameter {
    /**
     * 基础域名地址
     */
    public static String addressDomain = "dev.medical.example";
    public static String CAS_PORT = ":80";
    /**
     * CAS地址
     */
    public static String CAS_URL = "http://dev.cas.example";
    /**
     * 业务端口地址
     */
    public static String SERVER_PORT=":8080";
}

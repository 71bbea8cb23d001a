/*
 * Returns one fixed version string; every call gives the same constant.
 */
package com.huawei.playerinterface.version;

/**
 * Version of this player SDK.
 */
public class PlayerVersion {
    private static final String VERSION = "20.0.21.19";

    public static String getVersion() {
        return VERSION;
    }
}

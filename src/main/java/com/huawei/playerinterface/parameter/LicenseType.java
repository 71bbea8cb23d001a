/*
 * Each constant carries a license key string, and getValue returns it unchanged for lookups by
 * that key.
 */
package com.huawei.playerinterface.parameter;

/**
 * License entries read through DmpBase.getLicenseBool, by their key name.
 */
public enum LicenseType {
    ROOT_CHECK("root_check");

    private String value;

    LicenseType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

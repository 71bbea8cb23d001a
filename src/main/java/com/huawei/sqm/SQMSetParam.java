/*
 * The constants carry no fields, so only a name and an ordinal (declaration order from 0) identify
 * each one; reordering them changes the ordinals.
 */
package com.huawei.sqm;

/**
 * Settings that SQMManager.setParamThroughSQM hands to the SQM library.
 */
public enum SQMSetParam {
    SQM_USER_NAME,
    SQM_USER_PASSWORD,
    SQM_HTTPS_CERT_FULLPATH,
    SQM_SUBSCIBER_SWITCH,
    SQM_UPDATE_DOWNLOAD_VALUE,
    SQM_SET_CPUUSAGR,
    SQM_SET_RAMUSAGE,
    SQM_SESSIONID,
    SQM_TOKEN,
    SQM_DEVICEID,
    SQM_SUBSCRIBEID,
    SQM_DISPATCHINFO,
    SQM_USE_HTTPS,
    SQM_USE_HTTPS_CERT,
    SQM_USE_DIGEST_AUTH
}

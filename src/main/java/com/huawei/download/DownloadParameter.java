/*
 * getValue returns each option's code, 1 to 6 in declaration order. The codes are given
 * explicitly, so reordering the constants does not change them.
 */
package com.huawei.download;

/**
 * Options of the download library, by the option code it takes.
 */
public enum DownloadParameter {
    EOP_DOWNLOAD_BITRATE(1),
    EOP_DOWNLOAD_POST_INFO(2),
    EOP_DOWNLOAD_POST_LOCAL_URL(3),
    EOP_EVENT_JSON(4),
    EOP_SAVING_CONFIG(5),
    EOP_SAVING_PATH(6);

    private int value;

    DownloadParameter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

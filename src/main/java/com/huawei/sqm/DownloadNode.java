/*
 * Fields are package-private and mutable, so other classes in this package read and change them
 * directly.
 */
package com.huawei.sqm;

/**
 * Bytes downloaded by a point in time (ms), to measure the download speed from.
 */
public class DownloadNode {
    long bytes;

    long time;

    public DownloadNode(long bytes, long time) {
        this.bytes = bytes;
        this.time = time;
    }
}

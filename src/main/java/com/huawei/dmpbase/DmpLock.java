package com.huawei.dmpbase;

/**
 * Monitor object for synchronized blocks.
 */
public class DmpLock {
}

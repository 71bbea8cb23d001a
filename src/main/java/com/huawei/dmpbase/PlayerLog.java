package com.huawei.dmpbase;

/**
 * Log calls of the player classes; the same level-filtered output as {@link DmpLog}.
 */
public class PlayerLog extends DmpLog {
}

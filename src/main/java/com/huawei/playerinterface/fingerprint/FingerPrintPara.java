/*
 * The fields are package-private. HAFingerPrint.setParam changes them in place, and its refresh()
 * reads them.
 */
package com.huawei.playerinterface.fingerprint;

/**
 * What the fingerprint shows and when: its text, how many seconds it stays and how many it then
 * stays away (0 keeps it shown).
 */
public class FingerPrintPara {

    String content = "";

    int duration = 0;

    int interval = 0;
}

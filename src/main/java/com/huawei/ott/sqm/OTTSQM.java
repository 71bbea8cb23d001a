/*
 * getVersion delegates to PlayerVersion, so SQM always reports the same version string as the
 * player.
 */
package com.huawei.ott.sqm;

import com.huawei.playerinterface.version.PlayerVersion;

/**
 * The SQM SDK, which ships with the player.
 */
public class OTTSQM {
    public static String getVersion() {
        return PlayerVersion.getVersion();
    }
}

/*
 * Stand-in for Baidu's cyberplayer VersionManager (its SDK can't be had): reports the device's CPU
 * type from its ABI list, at once and without asking Baidu's server.
 */
package com.baidu.cyberplayer.utils;

import android.os.Build;

public class VersionManager {

    public enum CPU_TYPE {
        ARM64, ARMV7, X86_64, X86, UNKNOWN
    }

    public interface RequestCpuTypeAndFeatureCallback {
        void onComplete(CPU_TYPE type, int result);
    }

    private static VersionManager sInstance;

    public static synchronized VersionManager getInstance() {
        if (sInstance == null) {
            sInstance = new VersionManager();
        }
        return sInstance;
    }

    /**
     * Here timeout, ak and sk go unused and the callback runs before this returns, not after a
     * server reply as in the SDK.
     */
    public void getCurrentSystemCpuTypeAndFeature(int timeout, String ak, String sk, RequestCpuTypeAndFeatureCallback callback) {
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        CPU_TYPE type = abi.startsWith("arm64") ? CPU_TYPE.ARM64 : abi.startsWith("armeabi") ? CPU_TYPE.ARMV7
                : abi.equals("x86_64") ? CPU_TYPE.X86_64 : abi.equals("x86") ? CPU_TYPE.X86 : CPU_TYPE.UNKNOWN;
        callback.onComplete(type, 0);
    }
}

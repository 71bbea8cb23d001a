/*
 * Static bridge from Java to a native download engine. The static block loads four native
 * libraries and records success in loaded; eopInit then runs the native init once and sets inited.
 * Every other wrapper checks inited before calling its native method. downloadExecute dispatches
 * integer action codes to those wrappers and returns their results as a String. The two flags are
 * shared by all callers, so eopInit must run before any wrapper does work, and after eopRelease
 * the wrappers refuse again until eopInit is called again. When not inited, a wrapper logs an
 * error and returns "", null or -1 according to its return type, without calling native code.
 */
package com.huawei.ott.eop;

import com.huawei.dmpbase.PlayerLog;

public class OTTEop {
    private static final String TAG = "Haplayer_eop";

    /**
     * True only when all four System.loadLibrary calls in the static block succeeded; eopInit
     * returns -1 while it is false.
     */
    private static boolean loaded = false;

    /**
     * Set by eopInit after native init and cleared by eopRelease; every wrapper tests it, so no
     * native call other than init runs before eopInit.
     */
    private static boolean inited = false;

    /**
     * Lock held by eopInit so that two threads calling it at the same time run native_eop_init
     * only once.
     */
    private static Object syncniseObject = new Object();

    static {
        // The loads run in this order and stop at the first UnsatisfiedLinkError. Libraries loaded
        // before the failure stay loaded, loaded stays false, and the error is swallowed so the
        // class still initializes.
        try {
            System.loadLibrary("dmpbase");
            PlayerLog.i(TAG, "load dmpbase ok");

            System.loadLibrary("curl");
            System.loadLibrary("OttCaInterface");
            // Logged only after both curl and OttCaInterface have loaded.
            PlayerLog.i(TAG, "load curl ok");

            System.loadLibrary("eop");
            PlayerLog.i(TAG, "load eop ok");

            loaded = true;
        } catch (UnsatisfiedLinkError ex) {

        }
    }

    /**
     * Maps action codes to wrappers: action 107 with taskInfo "t" returns eopGetPlayUrl("t"),
     * while a code not listed, such as 110, reaches default and returns "". Each action reads only
     * the arguments its wrapper takes and ignores the rest.
     */
    public static String downloadExecute(int action, int key, String taskInfo, String value) {
        String returnValue = "";
        switch (action) {
            case 101: {
                // Action 101 only logs and does not call eopInit, so callers must call eopInit
                // directly before the other actions can work.
                PlayerLog.d(TAG, "ACTION_INIT ");
                break;
            }
            case 102: {
                // The start action passes value, not taskInfo, to eopStartDownload.
                returnValue = eopStartDownload(value);
                break;
            }
            case 103: {
                eopPauseDownload(taskInfo);
                break;
            }
            case 104: {
                eopResumeDownload(taskInfo);
                break;
            }
            case 105: {
                eopDeleteContent(taskInfo);
                break;
            }
            case 106: {
                returnValue = eopGetTasklist();
                break;
            }
            case 107: {
                returnValue = eopGetPlayUrl(taskInfo);
                break;
            }
            case 108: {
                eopSetOpt(key, value);
                break;
            }
            case 109: {
                returnValue = eopGetOpt(key, value);
                break;
            }
            case 111: {
                refreshCa();
                break;
            }
            case 112: {
                refreshCa(taskInfo);
                break;
            }
            case 113: {
                // eopGetTaskListByFilter, getEopSqmInfo and getEopMultiPara return null when not
                // inited, so actions 113, 115 and 116 can return null here instead of "".
                returnValue = eopGetTaskListByFilter(value);
                break;
            }
            case 114: {
                // The int from initEopSqm is turned into text, so a call made while not inited
                // returns "-1".
                returnValue = "" + initEopSqm();
                break;
            }
            case 115: {
                returnValue = getEopSqmInfo();
                break;
            }
            case 116: {
                returnValue = getEopMultiPara(taskInfo, value);
                break;
            }
            default:
                break;
        }
        return returnValue;
    }

    public static void eopDeleteContent(String taskInfo) {
        if (!inited) {
            PlayerLog.e(TAG, "eopDeleteContent fail: so loaded fail or not inited");
            return;
        }
        native_eop_delete_content(taskInfo);
    }

    public static String eopGetOpt(int key, String value) {
        if (!inited) {
            PlayerLog.e(TAG, "eopGetOpt fail: so loaded fail or not inited");
            return "";
        }
        return native_eop_get_opt(key, value);
    }

    public static String eopGetPlayUrl(String taskInfo) {
        if (!inited) {
            PlayerLog.e(TAG, "eopGetPlayUrl fail: so loaded fail or not inited");
            return "";
        }
        return native_eop_play(taskInfo);
    }

    /**
     * Unlike eopGetTasklist, this returns null rather than "" when inited is false.
     */
    public static String eopGetTaskListByFilter(String value) {
        String ret = null;
        if (!inited) {
            PlayerLog.e(TAG, "getTaskListByFilter ca fail: so loaded fail or not inited");
        } else {
            ret = native_eop_get_filter_taskList(value);
        }
        return ret;
    }

    public static String eopGetTasklist() {
        if (!inited) {
            PlayerLog.e(TAG, "eopGetTasklist fail: so loaded fail or not inited");
            return "";
        }
        return native_eop_get_tasklist();
    }

    /**
     * Returns -1 only when the libraries failed to load. A second call while inited just logs and
     * still returns 0, so 0 does not mean init ran on this call.
     */
    public static int eopInit() {
        if (!loaded) {
            PlayerLog.e(TAG, "eopInit fail: so loaded fail");
            return -1;
        }
        PlayerLog.d(TAG, "loaded eoplib");
        // inited is re-checked inside the lock, so of two racing callers only the first runs
        // native_eop_init.
        synchronized (syncniseObject) {
            if (true == inited) {
                PlayerLog.d(TAG, "has eopInit return");
            } else {
                PlayerLog.d(TAG, "eopInit before");
                native_eop_init();
                // Set only after native_eop_init returns, so if that call throws, inited stays
                // false.
                inited = true;
                PlayerLog.d(TAG, "eopInit end");
            }
        }
        return 0;
    }

    public static void eopPauseDownload(String taskInfo) {
        if (!inited) {
            PlayerLog.e(TAG, "eopPauseDownload fail: so loaded fail or not inited");
            return;
        }
        native_eop_pause_download(taskInfo);
    }

    /**
     * Clears inited after the native release, so later wrapper calls log and return early until
     * eopInit is called again.
     */
    public static void eopRelease() {
        if (!inited) {
            PlayerLog.e(TAG, "eopRelease fail: so loaded fail or not inited");
            return;
        }
        native_eop_release();
        inited = false;
    }

    public static void eopResumeDownload(String taskInfo) {
        if (!inited) {
            PlayerLog.e(TAG, "eopResumeDownload fail: so loaded fail or not inited");
            return;
        }
        native_eop_resume_download(taskInfo);
    }

    public static void eopSetOpt(int key, String value) {
        if (!inited) {
            PlayerLog.e(TAG, "eopSetOpt fail: so loaded fail or not inited");
            return;
        }
        PlayerLog.d(TAG, "eopSetOpt():key is :" + key + ";value is:" + value);
        native_eop_set_opt(key, value);
    }

    public static String eopStartDownload(String taskInfo) {
        if (!inited) {
            PlayerLog.e(TAG, "eopStartDownload fail: so loaded fail or not inited");
            return "";
        }
        return native_eop_start_download(taskInfo);
    }

    public static String getEopMultiPara(String taskInfo, String value) {
        String ret = null;
        if (!inited) {
            PlayerLog.e(TAG, "getEopMultiPara fail: so loaded fail or not inited");
        } else {
            ret = native_eop_get_chunk_opt(taskInfo, value);
        }
        return ret;
    }

    public static String getEopSqmInfo() {
        String ret = null;
        if (!inited) {
            PlayerLog.e(TAG, "getTaskListByFilter ca fail: so loaded fail or not inited");
        } else {
            ret = native_eop_sqm_get_download_playinfo();
        }
        return ret;
    }

    /**
     * Returns the native result when inited and -1 otherwise; action 114 passes this value on as
     * text.
     */
    public static int initEopSqm() {
        int ret = -1;
        if (!inited) {
            PlayerLog.e(TAG, "getTaskListByFilter ca fail: so loaded fail or not inited");
        } else {
            ret = native_eop_sqm_init();
        }
        return ret;
    }

    // //////////////////////////////////////////////////////////////////////
    // / EOP FUNCTIONS NATIVE METHODS
    // //////////////////////////////////////////////////////////////////////////
    protected native static void native_eop_delete_content(String taskInfo);

    /**
     * Unlike most natives, this one and native_eop_sqm_init are public, so callers can reach them
     * directly without the inited check.
     */
    public native static String native_eop_get_chunk_opt(String taskInfo, String value);

    protected native static String native_eop_get_filter_taskList(String value);

    protected native static String native_eop_get_opt(int key, String value);

    protected native static String native_eop_get_tasklist();

    protected native static void native_eop_init();

    protected native static void native_eop_pause_download(String taskInfo);

    protected native static String native_eop_play(String taskInfo);

    protected native static void native_eop_refreshCA();

    /**
     * refreshCa(String) discards this int result, so callers get no status from it.
     */
    protected native static int native_eop_refreshContentCA(String contentId);

    protected native static void native_eop_release();

    protected native static void native_eop_resume_download(String taskInfo);

    protected native static void native_eop_set_opt(int key, String value);

    protected native static String native_eop_sqm_get_download_playinfo();

    public native static int native_eop_sqm_init();

    protected native static String native_eop_start_download(String taskInfo);

    /**
     * This overload calls native_eop_refreshCA, while refreshCa(String) passes a content id to
     * native_eop_refreshContentCA; actions 111 and 112 choose between them.
     */
    public static void refreshCa() {
        if (!inited) {
            PlayerLog.e(TAG, "refresh ca fail: so loaded fail or not inited");
            return;
        }
        native_eop_refreshCA();
    }

    public static void refreshCa(String contentId) {
        if (!inited) {
            PlayerLog.e(TAG, "refresh ca fail: so loaded fail or not inited");
            return;
        }
        native_eop_refreshContentCA(contentId);
    }

}

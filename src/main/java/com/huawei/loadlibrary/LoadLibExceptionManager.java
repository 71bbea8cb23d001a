/*
 * Loads a library through DmpBase.loadLibrary and, when that fails with a link error, appends a
 * timestamped line describing the failure to a report file in a fixed folder on external storage.
 * loadLib is the entry point. copyErrorReport creates the folder and file as needed and appends
 * the line. formatTime turns the current epoch milliseconds into a readable stamp.
 */
package com.huawei.loadlibrary;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.PlayerLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoadLibExceptionManager {

    private static String TAG = "HAPlayer_LoadLibraryManager";

    /**
     * Resolved once when the class initializes, so the report location follows the external
     * storage path at that moment.
     */
    private static final String REPORT_SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();

    private static final String PEPORT_DIR = LoadLibExceptionManager.REPORT_SDCARD_PATH + "/com.huawei.haplayer/";

    private static final String FILENAME = LoadLibExceptionManager.PEPORT_DIR + "report.txt";

    public static void copyErrorReport(String contexts) {
        File dir = new File(PEPORT_DIR);
        // mkdir creates only the last folder level; if that fails, the report is dropped after
        // logging.
        if (!dir.exists() && !dir.mkdir()) {
            PlayerLog.i(TAG, "copyErrorReport() makeDir fail:" + PEPORT_DIR);
            return;
        }

        PlayerLog.i(TAG, "copyErrorReport() filename path = " + FILENAME);

        RandomAccessFile raf = null;
        File prodFile = new File(FILENAME);
        try {
            if (!new File(FILENAME).exists() && !prodFile.createNewFile()) {
                PlayerLog.e(TAG, "copyErrorReport()  create file fail:" + FILENAME);
                return;
            }

            // Each record is one line: the formatted stamp, two tabs, the message, then CRLF.
            String contextTemp = LoadLibExceptionManager.formatTime(String.valueOf(System.currentTimeMillis())) + "\t\t"
                    + contexts + "\r\n";
            raf = new RandomAccessFile(prodFile, "rw");

            // A "rw" stream starts at offset 0, so seeking to the current length makes the write
            // append instead of overwriting earlier records.
            raf.seek(raf.length());
            // writeBytes keeps only the low byte of each char, so the line is stored one byte per
            // character.
            raf.writeBytes(contextTemp);

        } catch (IOException e1) {
            PlayerLog.e(TAG, "copyErrorReport IOException e1: " + e1.getMessage());
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                PlayerLog.e(TAG, "copyErrorReport IOException: " + e.getMessage());
            }
        }
    }

    @SuppressLint("SimpleDateFormat") private static String formatTime(String time) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String timeTemp = time;
        try {
            // A non-numeric input such as "abc" throws NumberFormatException, which is caught, so
            // the input string is returned unchanged.
            timeTemp = String.valueOf(s.format(new Date(Long.parseLong(time))));
        } catch (Exception e) {
            PlayerLog.e(TAG, "FormatTime() exception : " + e.getMessage());
        }

        return timeTemp;
    }

    public static boolean loadLib(String libName) {
        boolean ret = false;
        try {
            // Only UnsatisfiedLinkError is caught here; any other throwable from the load reaches
            // the caller. The result is true only when this call returns normally.
            DmpBase.loadLibrary(libName);
            ret = true;
        } catch (UnsatisfiedLinkError e) {
            PlayerLog.e(TAG, e);
            copyErrorReport("Failed to load library: " + libName + " On:"
                    + e.getMessage());
        }
        return ret;
    }
}

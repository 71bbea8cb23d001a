/*
 * Static logging front end with one shared threshold, m_log_level. A message is emitted only when
 * its level is at or above that threshold. d, i, w and e go through sendLogMsg to the ClientBinder
 * singleton's logRemote, with the caller's file and line. The Logcat-suffixed variants and
 * printLogcatMsg write to the android Log instead. setLogcatLevelForPlayerClient changes the
 * threshold for both paths.
 */
package com.huawei.dmpbase;

import android.util.Log;

import com.huawei.clientplayer.ClientBinder;

public class DmpLog {
    
    /**
     * Ordered so that a larger value is more severe; the threshold comparison depends on this
     * order.
     */
    public final static int LOG_DEBUG = 0;
    public final static int LOG_INFO = 1;
    public final static int LOG_WARN = 2;
    public final static int LOG_ERROR = 3;
    
    /**
     * Above every message level, so setting it blocks all four levels.
     */
    public final static int LOG_OFF = 10;
    
    /**
     * Starts at LOG_DEBUG, so everything passes until the level is changed.
     */
    private static int m_log_level = 0;

    public static void d( String tag, String msg )
    {
        sendLogMsg(LOG_DEBUG, tag, msg);
    }
    
    public static void dLogcat( String tag, String msg )
    {
        printLogcatMsg(LOG_DEBUG, tag, msg);
    }
    
    public static void e( String tag, String msg )
    {
        sendLogMsg(LOG_ERROR, tag, msg);
    }
    
    /**
     * Logs the throwable's message followed by frames of the current thread, not of the throwable;
     * a null message becomes "null".
     */
    public static void e( String tag, Throwable t )
    {
        logWithStackTrace(LOG_ERROR, tag, t.getMessage(), false);
    }
    
    public static void eLogcat( String tag, String msg )
    {
        printLogcatMsg(LOG_ERROR, tag, msg);
    }
    
    /**
     * Checks only against LOG_OFF, so the level filter is skipped: any threshold below 10 still
     * prints this error.
     */
    public static void eLogcat( String tag, String msg, Exception ex )
    {
        if (m_log_level < LOG_OFF)
        {
            Log.e(tag, msg, ex);
        }
    }

    public static void i( String tag, String msg )
    {
        sendLogMsg(LOG_INFO, tag, msg);
    }
    
    public static void iLogcat( String tag, String msg )
    {
        printLogcatMsg(LOG_INFO, tag, msg);
    }

    /**
     * Maps the level to the matching Log call; unknown levels pass the filter but print nothing.
     */
    public static void printLogcatMsg(int level, String tag, String msg)
    {
        if (m_log_level <= level)
        {
            switch (level)
            {
            case LOG_DEBUG:
                Log.d(tag, msg);
                break;
            case LOG_INFO:
                Log.i(tag, msg);
                break;
            case LOG_WARN:
                Log.w(tag, msg);
                break;
            case LOG_ERROR:
                Log.e(tag, msg);
                break;
            default:
                break;
            }
        }
        
    }

    /**
     * ClientBinder.getInstance(null) returns the existing binder; when it is null the message is
     * dropped.
     */
    private static void sendLogMsg(int level, String tag, String msg)
    {
        if (m_log_level <= level)
        {
            ClientBinder binder = ClientBinder.getInstance(null);
            if (binder != null)
            {
                // Index 4 skips the frames of getStackTrace itself, sendLogMsg and the public
                // wrapper. Called through d, i, w or e(tag, msg), the file and line therefore
                // belong to the wrapper's caller.
                StackTraceElement el = Thread.currentThread().getStackTrace()[4];
                binder.logRemote(level, tag, el.getFileName(), el.getLineNumber(), msg);
            }
        }
    
    }

    /**
     * Sets the one threshold read by every method here, remote and logcat alike.
     */
    public static void setLogcatLevelForPlayerClient(int level)
    {
        Log.i("setLogcatLevelForPlayerClient", level+"");
        m_log_level = level;
    }

    /**
     * Adds frames of the current thread to msg as separate lines, then sends the result remotely
     * or to logcat depending on isLogcat.
     */
    private static void logWithStackTrace(int level, String tag, String msg, boolean isLogcat)
    {
        StackTraceElement[] el = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        
        // Frames 0 to 2 are never appended. The walk stops at the first frame past index 2
        // starting with "java." or "android", and appends that frame too.
        int index = 0;
        for (StackTraceElement e : el)
        {
            String sTrace = e.toString();
            if (index > 2)
            {
                sb.append("\r\n");
                sb.append(sTrace);
            }
            if (index > 2 && (sTrace.startsWith("java.") || sTrace.startsWith("android")))
            {
                break;
            }
            index++;
        }
        
        if (!isLogcat)
        {
            sendLogMsg(level, tag, sb.toString());
        } else {
            printLogcatMsg(level, tag, sb.toString());
        }
    }

    public static void w( String tag, String msg )
    {
        sendLogMsg(LOG_WARN, tag, msg);
    }
    
    public static void wLogcat( String tag, String msg )
    {
        printLogcatMsg(LOG_WARN, tag, msg);
    }

}

/*
 * Builds plain-text crash reports and hands each one to DmpBase.nativeWriteCrashLog, both for
 * uncaught exceptions and for main-thread stalls. Every report joins the device, memory and
 * application sections from the shared builders, then adds an [EXCEPTION] section with numbered
 * stack frames. Stall detection pairs two parts: a Handler stamps lastTickTime whenever it runs on
 * the constructing thread's looper, and a background thread posts to it every second and reports
 * when the stamp falls more than watchdog_timeout behind. The constructor must run before
 * startAnrMonitor. After writing its report, uncaughtException passes the crash on to whichever
 * default handler was installed at construction, if there was one.
 */
package com.huawei.dmpbase;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class DmpExceptionHandler implements Thread.UncaughtExceptionHandler
{
    private static final String TAG = "DmpBase";
    /**
     * A stall is reported only when the main thread has not stamped lastTickTime for more than
     * this many milliseconds.
     */
    private static final long watchdog_timeout = 6000;  //ms

    private static final String MEM_INFO_OS_TOTAL = "OS Total:";
    private static final String MEM_INFO_OS_FREE = "OS Free:";
    private static final String MEM_INFO_APP_RES = "App Resident:";
    private static final String MEM_INFO_APP_VIR = "App Virtual:";

    /**
     * Captured in the constructor and called from uncaughtException's finally block, so the
     * platform's normal crash handling still runs after the report is written.
     */
    private Thread.UncaughtExceptionHandler systemDefaultHandler = null;
    /**
     * Thread of the main looper; anrException reads this thread's stack from the monitor thread.
     */
    private Thread mainThread = null;

    private String processName;
    private String appName;
    private String appVersion;

    /**
     * Build values are read once per instance and only echoed into the [DEVICE] section.
     */
    private String brand = Build.BRAND;
    private String model = Build.MODEL;
    private String board = Build.BOARD;
    private String revision = Build.VERSION.INCREMENTAL;
    private String androidVersion = Build.VERSION.RELEASE;

    /**
     * Shared between tickHandler, which writes it, and anrMonitor, which reads it; 0 means no tick
     * has run yet.
     */
    private AtomicLong lastTickTime = new AtomicLong(0);

    /**
     * new Handler() binds to the looper of the thread that constructs this object. Construct on
     * the main thread so that ticks measure main-thread responsiveness; on a thread without a
     * looper the constructor throws.
     */
    @SuppressLint("HandlerLeak")
    private final Handler tickHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) 
        {
            lastTickTime.set(DmpBase.getUpTime());
        }
    };

    /**
     * Sleeps one second per loop, compares uptime with the last tick, then posts the next tick. An
     * interrupt ends the loop quietly.
     */
    private final Thread anrMonitor = new Thread()
    {
        @Override
        public void run()
        {
            // Uptime at the end of the previous pass. It lets the check skip passes where the
            // monitor itself woke more than watchdog_timeout late, because then the tick gap says
            // nothing about the main thread.
            long lastCheckTime = 0;
            // Tick value of the last reported stall, so one stall produces one report however long
            // it lasts.
            long lastAnrTime = 0;
            try
            {
                while (true)
                {
                    sleep(1000);
                    long now = DmpBase.getUpTime();
                    long lastTick = lastTickTime.get();
                    // ANR: this loop ran on time, but the main thread has not ticked within the timeout
                    boolean timeModified = (lastTick <= 0
                        || now >= (lastCheckTime + watchdog_timeout)
                        || now <= (lastTick + watchdog_timeout));

                    // Example: lastTick=10000, lastCheckTime=16500, now=17500. 17500 is below
                    // 22500 and above 16000, so the stall is reported with duration 7500.
                    if (!timeModified)
                    {
                        // Until the main thread ticks again lastTick stays the same, so later
                        // passes find it equal to lastAnrTime and skip the report.
                        if (lastAnrTime != lastTick)
                        {
                            Log.e(TAG, "ANR detected!");
                            anrException(now - lastTick);
                            lastAnrTime = lastTick;
                        }
                    }

                    // Posted after the check, so each tick reflects a message that waited in the
                    // main queue for up to a second.
                    tickHandler.sendEmptyMessage(0);
                    // Taken after the report is written, so time spent building a report does not
                    // count as the monitor being late.
                    lastCheckTime = DmpBase.getUpTime();
                }
            }
            catch (InterruptedException e)
            {

            }
        }
    };

    /**
     * Each value is shifted right by 10 (divided by 1024) before the MB label is added; for
     * example, 2097152 is written as 2048MB.
     */
    private String getMemoryInfo()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("[MEMORY]\r\n");
        long mem = DmpBase.getTotalMemory();
        sb.append(MEM_INFO_OS_TOTAL).append(mem >> 10).append("MB").append("\r\n");
        mem = DmpBase.getFreeMemory();
        sb.append(MEM_INFO_OS_FREE).append(mem >> 10).append("MB").append("\r\n");
        mem = DmpBase.getAppResidentMemory();
        sb.append(MEM_INFO_APP_RES).append(mem >> 10).append("MB").append("\r\n");
        mem = DmpBase.getAppVirtualMemory();
        sb.append(MEM_INFO_APP_VIR).append(mem >> 10).append("MB").append("\r\n");
        sb.append("\r\n");

        return sb.toString();
    }

    /**
     * uptime is passed in so that the device and application sections use the same instant.
     */
    private String getDeviceInfo(long uptime)
    {
        StringBuilder sb = new StringBuilder();

        sb.append("[DEVICE]\r\n");
        sb.append("Brand:").append(brand).append("\r\n");
        sb.append("Model:").append(model).append("\r\n");
        sb.append("Board:").append(board).append("\r\n");
        sb.append("Revision:").append(revision).append("\r\n");
        sb.append("Android Version:").append(androidVersion).append("\r\n");
        String cpuHistory = DmpBase.nativeGetCpuUsageHistory();
        sb.append("CPU Usage:").append(cpuHistory).append("\r\n");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        Date now = Calendar.getInstance().getTime();
        String dateStr = sdf.format(now);
        sb.append("System Time:").append(dateStr).append("\r\n");
        // Milliseconds split at the decimal point; for example, 12345 is written as 12.345.
        sb.append("Boot Up Seconds:").append(uptime / 1000).append('.').append(uptime % 1000)
                .append("\r\n");
        sb.append("\r\n");

        return sb.toString();
    }

    /**
     * Running time is the given uptime minus DmpBase.getInitialTime().
     */
    private String getAppInfo(long uptime)
    {
        StringBuilder sb = new StringBuilder();

        sb.append("[APPLICATION]\r\n");
        sb.append("Cmd Line:").append(processName).append("\r\n");
        sb.append("App Name:").append(appName).append("\r\n");
        sb.append("App Version:").append(appVersion).append("\r\n");

        long appRunningTime = uptime - DmpBase.getInitialTime();
        sb.append("Running Seconds:").append(appRunningTime / 1000).append('.').append(appRunningTime % 1000)
                .append("\r\n");
        sb.append("DMP Base Version:").append(DmpBase.nativeGetDmpBaseVer()).append("\r\n");
        sb.append("\r\n");

        return sb.toString();
    }

    /**
     * Finds the entry whose pid matches this process among ActivityManager's running processes.
     */
    private static String getCurProcessName(Context context)
    {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses())
        {
            if (appProcess.pid == pid)
            {
                return appProcess.processName;
            }
        }
        // No matching entry gives an empty name, which shows up as an empty Cmd Line in reports.
        return "";
    }

    /**
     * Collects the values reports need later: the process name, the package label and versionName,
     * the current default handler and the main looper's thread.
     */
    public DmpExceptionHandler(Context context)
    {
        processName = getCurProcessName(context);

        String pkgName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try
        {
            packageInfo = pm.getPackageInfo(pkgName, 0);
            appName = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
            appVersion = packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // On failure appName and appVersion stay null and appear as "null" in every report.
            Log.e(TAG, e.getMessage());
        }

        systemDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        mainThread = context.getMainLooper().getThread();
    }

    /**
     * Runs on the anrMonitor thread, not on the stalled thread. The main thread's stack is read
     * while it is blocked, so the frames show where it is stuck.
     */
    public void anrException(long duration)
    {
        long uptime = DmpBase.getUpTime();

        StringBuffer crashLog = new StringBuffer();
        crashLog.append(getDeviceInfo(uptime));
        crashLog.append(getMemoryInfo());
        crashLog.append(getAppInfo(uptime));

        crashLog.append("[EXCEPTION]\r\n");
        // Writes the process id and labels it main, because the stack below comes from mainThread.
        crashLog.append("Thread:").append(android.os.Process.myPid()).append(" (main)\r\n");
        crashLog.append("Name:EXC_ANR\r\n");
        // Duration is in milliseconds and is divided by 1000.0; for example, 7500 becomes 7.5
        // seconds.
        crashLog.append("Reason:").append("The application hasn't respond to system events for " + (duration / 1000.0)
                + " seconds.").append("\r\n");

        if (mainThread != null)
        {
            StackTraceElement[] stackTraceElements = mainThread.getStackTrace();
            String stackTraceString;
            int index = 0;
            for (StackTraceElement traceElement : stackTraceElements)
            {
                stackTraceString = "Stack " + index++ + ":";
                crashLog.append(stackTraceString).append(traceElement.toString()).append("\r\n");
            }
            crashLog.append("\r\n");
        }

        DmpBase.nativeWriteCrashLog(crashLog.toString());
    }

    /**
     * Thread.start can only be called once on the same thread object, so a second call throws
     * IllegalThreadStateException.
     */
    public void startAnrMonitor()
    {
        anrMonitor.start();
    }

    /**
     * Writes thread id and name, the exception message if there is one, toString, its frames, then
     * the deepest cause with its frames. The finally block forwards to systemDefaultHandler even
     * if building or writing the report throws.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        try
        {
            long uptime = DmpBase.getUpTime();

            StringBuffer crashLog = new StringBuffer();
            crashLog.append(getDeviceInfo(uptime));
            crashLog.append(getMemoryInfo());
            crashLog.append(getAppInfo(uptime));

            crashLog.append("[EXCEPTION]\r\n");

            long tid = thread.getId();
            crashLog.append("Thread ID:").append(tid).append("\r\n");
            String tname = thread.getName();
            crashLog.append("Thread Name:").append(tname).append("\r\n");

            String msg = ex.getMessage();
            // A null message leaves out the Name line; Reason always carries ex.toString().
            if (msg != null)
                crashLog.append("Name:").append(msg).append("\r\n");
            crashLog.append("Reason:").append(ex.toString()).append("\r\n");

            StackTraceElement[] stackTraceElements = ex.getStackTrace();
            String stackTraceString;
            if (stackTraceElements.length > 0)
            {
                int index = 0;
                for (StackTraceElement traceElement : stackTraceElements)
                {
                    stackTraceString = "Stack " + index++ + ":";
                    crashLog.append(stackTraceString).append(traceElement.toString()).append("\r\n");
                }
            }

            // Follows getCause down to the last link, so only the deepest cause is reported and
            // any causes in between are not.
            Throwable tmpError = ex;
            while (tmpError.getCause() != null)
            {
                tmpError = tmpError.getCause();
            }
            if (tmpError != ex)
            {
                stackTraceElements = tmpError.getStackTrace();
                // A deepest cause with no frames adds no Caused by line at all.
                if (stackTraceElements.length > 0)
                {
                    crashLog.append("Caused by:").append(tmpError.toString()).append("\r\n");
                    int index = 0;
                    for (StackTraceElement traceElement : stackTraceElements)
                    {
                        stackTraceString = "Stack " + index++ + ":";
                        crashLog.append(stackTraceString).append(traceElement.toString()).append("\r\n");
                    }
                }
            }
            crashLog.append("\r\n");

            DmpBase.nativeWriteCrashLog(crashLog.toString());
        } finally
        {
            // Without a saved default handler the crash ends here, once the report is written.
            if (systemDefaultHandler != null)
            {
                Log.i("DmpCrashReporter", "End of crash reporting. System default handler will do the rest work.");
                systemDefaultHandler.uncaughtException(thread, ex);
            }
        }
    }

}

/*
 * Wraps a player's native base library: the static initializer loads the native libraries, and
 * open() must run once, from Application.onCreate() per its own log messages, before nearly any
 * other call does real work. open() installs a crash and ANR handler, resolves a Wi-Fi MAC through
 * a chain of fallbacks cached in SharedPreferences, hands the packaged license to native code,
 * constructs the native layer and then sets up logging according to which process it runs in. All
 * state is static and shared across the process. The isOpened flag is set only when native
 * construction succeeds, and it gates the other wrappers, which return a fixed sentinel instead of
 * calling native code until then.
 */
package com.huawei.dmpbase;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.remoteplayer.RemoteParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * DMPBase类
 */
public class DmpBase
{
    /**
     * Success code returned by open() and several wrappers; native results are passed through
     * unchanged, so other values can also come back.
     */
    public final static int DMP_OK = 0;

    /**
     * Failure code; createTechSupportFile derives -2 from it as DMP_ERR - 1.
     */
    public final static int DMP_ERR = -1;

    private static final String TAG = "DmpBase";

    private static final String LIBSTLBASE = "c++_shared";

    private static final String LIBCURL = "curl";

    private static final String LIBDMPBASE = "dmpbase";

    private static final String LIBCDNSELECTOR = "CDNSelector";

    /**
     * Key under which the resolved MAC is cached in the "dmpbase" preferences file, so detection
     * runs only until a value has been stored.
     */
    private static final String DMP_WIFI_MAC = "dmp_wifi_mac";

    static
    {
        Log.i(TAG, "DmpBase begin load static code.");

        // Runs once when the class is first used, so the libraries are present before any native
        // method here can be invoked. An UnsatisfiedLinkError from these three loads escapes class
        // initialization and leaves the class unusable. getDmpBaseVer() can already be called here
        // because it is not gated on open().
        System.loadLibrary(LIBSTLBASE);
        System.loadLibrary(LIBCURL);
        System.loadLibrary(LIBDMPBASE);
        Log.i(TAG, "Succeed to load library " + getDmpBaseVer());

        try
        {
            // This library is optional: a load failure is only logged as a warning and
            // initialization continues.
            System.loadLibrary(LIBCDNSELECTOR);
            Log.i(TAG, "Succeed to load library " + LIBCDNSELECTOR);
        }
        catch (UnsatisfiedLinkError exception)
        {
            Log.w(TAG, "Failed to load library " + LIBCDNSELECTOR + " : " + exception);
        }
    }

    /**
     * Stored by open() before native construction, whether or not that construction then succeeds.
     */
    private static Context context = null;

    /**
     * Gate read by nearly every wrapper. It becomes true only after nativeOnConstruct() returns 0,
     * and close() does not reset it.
     */
    private static boolean isOpened = false;

    /**
     * MAC resolved or read from cache during open() and returned by getWifiMac(); it stays null if
     * open() never runs.
     */
    private static String wifi_mac = null;

    /**
     * Native uptime captured right after a successful open(); it is 0 until then.
     */
    private static long initial_uptime = 0;

    public static long getInitialTime()
    {
        return initial_uptime;
    }

    /**
     * loadLibrary
     *
     * @param library 要加载的动态库
     */
    public static synchronized void loadLibrary(String library)
    {
        // Synchronized on the class, so extra libraries load one at a time relative to open() and
        // the other synchronized wrappers.
        System.loadLibrary(library);
    }

    /**
     * Open
     *
     * @param context       上下文
     * @param logcat_level  日志打印级别
     * @param savelog_level 本地日志文件
     * @return int
     */
    public static synchronized int open(Context context, int logcat_level, String savelog_level)
    {
        // Stays null if the asset can't be read; open() then only logs a warning and carries on
        // without a license.
        String license = null;

        Log.i(TAG, "begin DmpBase.Open() ");
        // Only the first successful call does work; once isOpened is true, every later call
        // returns DMP_OK at once. A call whose native construction fails leaves isOpened false, so
        // a retry repeats every step, including installing a new default exception handler and
        // starting another ANR monitor.
        if (!isOpened)
        {
            DmpBase.context = context;

            DmpExceptionHandler excepion_handler = new DmpExceptionHandler(context);

            // Registered process-wide before the native layer is constructed.
            Thread.setDefaultUncaughtExceptionHandler(excepion_handler);
            excepion_handler.startAnrMonitor();

            // 获取wifi mac
            wifi_mac = readSystemSettings(context, DMP_WIFI_MAC);
            // Detection runs only when nothing is cached. The order is WifiManager, then the
            // network interface that native code names, then a pseudo MAC. A manager result equal
            // to the fixed string below, and a result starting with the prefix below, both count
            // as unusable and move on to the next source.
            if (wifi_mac == null)
            {
                wifi_mac = loadWifiMacFromManager(context);
                if (wifi_mac == null || wifi_mac.equals("02:00:00:00:00:00"))
                {
                    wifi_mac = loadWifiMacFromNetworkInterface(context);
                }
                if (wifi_mac == null || wifi_mac.startsWith("'00:90:4c"))
                {
                    wifi_mac = createPseudoWifiMac(context);
                }
                // Caching the chosen value lets later launches skip detection, including the Wi-Fi
                // toggling that loadWifiMacFromManager may do.
                writeSystemSettings(context, DMP_WIFI_MAC, wifi_mac);
            }
            // Handed to native code before nativeOnConstruct(), whether the value came from the
            // cache or was just detected.
            nativeSetWifiMac(wifi_mac);

            // 加载license文件
            final int buf_size = 1024;
            int read_size = 0;
            // The loop copies 1024-byte chunks until read() returns -1. Decoding as UTF-8 happens
            // only after the whole file is buffered, so a multi-byte character split across two
            // chunks is still decoded correctly.
            byte[] data = new byte[buf_size];
            ByteArrayOutputStream bos = null;
            InputStream is = null;
            try
            {
                bos = new ByteArrayOutputStream();
                is = context.getAssets().open("dmp_player.lic");
                while ((read_size = is.read(data)) > 0)
                {
                    bos.write(data, 0, read_size);
                }
                license = bos.toString("UTF-8");
            }
            catch (IOException e)
            {
            }
            finally
            {
                // Each stream is closed in its own try block, so a failure closing one still lets
                // the other close.
                if (bos != null)
                {
                    try
                    {
                        bos.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (is != null)
                {
                    try
                    {
                        is.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            // The license goes straight to nativeSetLicense instead of through setLicense(),
            // because setLicense() returns -2 while isOpened is still false. The native return
            // value is ignored, and the full license text is written to logcat.
            if (license != null)
            {
                Log.i(TAG, "The license for DMP Player is \r\n" + license);
                nativeSetLicense(license);
            }
            else
            {
                Log.w(TAG, "The license file for DMP Player (dmp_player.lic) is missing!");
            }

            // 初始化native层
            int result = nativeOnConstruct();
            // Only a 0 result marks the library open; any other value falls through to the error
            // log and DMP_ERR at the end.
            if (result == 0)
            {
                isOpened = true;
                // Must come after isOpened is set, because getUpTime() returns 0 while the flag is
                // false.
                initial_uptime = getUpTime();

                // getCurProcessName() returns an empty string when this pid isn't found; that has
                // no colon and is treated as the main process.
                String processName = getCurProcessName(context);
                Log.i(TAG, "processName:" + processName);

                // A colon in the name marks a secondary process of the app. Only a process whose
                // name contains ":player" sets up its own logging; any other secondary process
                // skips log setup entirely.
                if (processName.contains(":"))
                {
                    // 播放客户端进程
                    if (processName.contains(":player"))
                    {
                        // 级别10表示关闭日志
                        if (logcat_level != 10)
                        {
                            // savelog_level is used as the local log file name, and logcat_level
                            // also serves as the file log level.
                            openLocalFileLog(savelog_level, logcat_level);
                            openLogCatLog(logcat_level);
                        }
                        else
                        {
                            closeLocalFileLog();
                            closeLogCatLog();
                        }
                    }
                }
                else
                {
                    // 主进程
                    nativeStopDebugAgent();
                    // The main process records the logcat level for the player client and stops
                    // the native debug agent. ClientBinder.getInstance gets a real context here;
                    // switchDmpLog() later asks for it with null.
                    DmpLog.setLogcatLevelForPlayerClient(logcat_level);
                    ClientBinder.getInstance(context);
                }

                Log.i(TAG, "end DmpBase.Open(): ");
                return DmpBase.DMP_OK;
            }
        }
        else
        {
            Log.i(TAG, "DmpBase.Open() already called.");
            return DmpBase.DMP_OK;
        }

        // Reached only when native construction returned non-zero; everything set earlier
        // (context, wifi_mac, handler, license) stays in place.
        Log.e(TAG, "DMP native construct failed!");
        return DmpBase.DMP_ERR;
    }

    public static void switchDmpLog(int logcat_level, String savelog_level)
    {
        // Sends command 1101 through the binder with the file log name first and the logcat level,
        // as a string, second, the same order open() uses for openLocalFileLog. This method
        // neither checks isOpened nor is synchronized. In this class, open() in the main process
        // is the only place that passes a context to ClientBinder.getInstance.
        ClientBinder binder = ClientBinder.getInstance(null);
        RemoteParameter playerClientParameter = new RemoteParameter(
                new String[] {savelog_level, String.valueOf(logcat_level)});

        binder.executeDmp(1101, playerClientParameter);
    }

    private static String getCurProcessName(Context context)
    {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Linear scan of the running app processes for this pid; the matching entry's name carries
        // the ":suffix" that open() branches on.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses())
        {
            if (appProcess.pid == pid)
            {
                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * Close
     */
    public static synchronized void close()
    {
        // Only logs: it neither resets isOpened nor calls nativeOnDestruct, so the library stays
        // usable afterwards.
        Log.i(TAG, "DmpBase.Close()");
    }

    /* Write-Log */
    public static synchronized void writeLog(int type, String tag, String description)
    {
        // Before open(), type is shifted onto Android priorities: type 0 becomes 3 (DEBUG), 1
        // becomes 4 (INFO), 2 becomes 5 (WARN) and 3 becomes 6 (ERROR).
        if(!isOpened)
        {
            // 日志类型0起对应Log.DEBUG起的优先级
            Log.println(type + 3, tag, description);
        }
        else
        {
            // The frame is picked at a fixed depth of 4 from the top of the current stack. Which
            // caller's file and line get logged therefore depends on how many wrapper methods sit
            // between the logging call site and writeLog.
            StackTraceElement calling_function = Thread.currentThread().getStackTrace()[4];

            nativeWriteLog(type,
                           tag,
                           calling_function.getFileName(),
                           calling_function.getLineNumber(),
                           description);
        }
    }

    public static synchronized void writeRawLog(
            int type, String tag, String filename, int lineno, String description)
    {
        // Same fallback as writeLog, except the caller supplies the file name and line number
        // instead of having them taken from the stack.
        if(!isOpened)
        {
            // 日志类型0起对应Log.DEBUG起的优先级
            Log.println(type + 3, tag, description);
        }
        else
        {
            nativeWriteLog(type, tag, filename, lineno, description);
        }
    }

    protected static native void nativeWriteLog(
            int type, String tag, String filename, int lineno, String description);

    protected static native void nativeWriteCrashLog(String crashLog);

    /**
     * Black-Box
     */
    public static synchronized void blackBoxSubmit(String[] log_items)
    {
        // Before open(), the items are dropped with only an error log; nothing is queued for later
        // submission.
        if (!isOpened)
        {
            Log.e(TAG, "blackBoxSubmit fail." +
                    "Should Call DmpBase.Open(this) before !");
        }
        else
        {
            nativeBlackBoxSubmit(log_items);
        }
    }

    /**
     * getBlackBoxTaskNum
     *
     * @return int
     */
    public static synchronized int getBlackBoxTaskNum()
    {
        // Returns 0 before open(), so a 0 result alone doesn't show that the library is open.
        if (!isOpened)
        {
            Log.e(TAG, "getBlackBoxTaskNum fail." +
                    "Should Call DmpBase.Open(this) before");
            return 0;
        }
        else
        {
            return nativeGetBlackBoxTaskNum();
        }
    }

    /**
     * Unlike most wrappers here, this method and the other logcat and local-file log controls are
     * not synchronized. Each forwards to native code only once isOpened is true and otherwise logs
     * an error.
     */
    public static void openLogCatLog(int level)
    {
        if (!isOpened)
        {
            Log.e(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
        }
        else
        {
            nativeOpenLogCatLog(level);
            Log.d(TAG, "DmpBase.openLogCatLog(" + level + ")");
        }
    }

    public static void closeLogCatLog()
    {
        if (!isOpened)
        {
            Log.e(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
        }
        else
        {
            nativeCloseLogCatLog();
            Log.d(TAG, "DmpBase.closeLogCatLog");
        }
    }

    public static void setLogCatLogLevel(int level)
    {
        if (!isOpened)
        {
            Log.e(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
        }
        else
        {
            nativeSetLogCatLogLevel(level);
            Log.d(TAG, "DmpBase.setLogCatLogLevel(" + level + ")");
        }
    }

    /**
     * name is the local log file name; open() passes its savelog_level argument here.
     */
    public static void openLocalFileLog(String name, int level)
    {
        if (!isOpened)
        {
            Log.e(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
        }
        else
        {
            nativeOpenLocalFileLog(name, level);
            Log.d(TAG, "DmpBase.openLocalFileLog(" + name + " , " + level + ")");
        }
    }

    public static void closeLocalFileLog()
    {
        if (!isOpened)
        {
            Log.e(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
        }
        else
        {
            nativeCloseLocalFileLog();
        }
    }

    public static void setLocalFileLogLevel(int level)
    {
        if (!isOpened)
        {
            Log.e(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
        }
        else
        {
            nativeSetLocalFileLogLevel(level);
            Log.d(TAG, "DmpBase.SetLocalFileLogLevel(" + level + ")");
        }
    }

    public static synchronized int openNtpClient(String url)
    {
        // Returns -1 before open(); afterwards the native result for the given server address is
        // passed through.
        if (!isOpened)
        {
            Log.e(TAG, "openNtpClient fail.Should Call DmpBase.Open(this) before");
            return -1;
        }
        else
        {
            return nativeOpenNtpClient(url);
        }
    }

    public static synchronized void closeNtpClient()
    {
        if (!isOpened)
        {
            Log.e(TAG, "closeNtpClient fail." +
                    "Should Call DmpBase.Open(this) before");
        }
        else
        {
            nativeCloseNtpClient();
        }
    }

    public static synchronized long getNtpTime()
    {
        // Returns -1 before open(), so callers can tell an unopened library apart from a returned
        // time.
        if (!isOpened)
        {
            Log.e(TAG, "getNtpTime fail." +
                    "Should Call DmpBase.Open(this) before");
            return -1;
        }
        else
        {
            return nativeGetNtpTime();
        }
    }

    /**
     * Get Data
     */
    public static synchronized String getVmxUid()
    {
        // These identifier getters return null before open().
        if (!isOpened)
        {
            Log.e(TAG, "getVmxUid fail." +
                    "Should Call DmpBase.Open(this) before !");
            return null;
        }
        else
        {
            return nativeGetVmxUid();
        }
    }

    public static synchronized String getDevUid()
    {
        if (!isOpened)
        {
            Log.e(TAG, "GetDevUid fail." +
                    "Should Call DmpBase.Open(this) before !");
            return null;
        }
        else
        {
            return nativeGetDevUid();
        }
    }

    public static synchronized String getWifiMac()
    {
        if (!isOpened)
        {
            Log.e(TAG, "getWifiMac fail." +
                    "Should Call DmpBase.Open(this) before !");
            return null;
        }
        else
        {
            // Returns the value open() resolved or read from the cache, without asking native code
            // again.
            return wifi_mac;
        }
    }

    public static synchronized String getDmpBaseVer()
    {
        // Not gated on isOpened, which is why the static initializer can call it just after
        // loading the library.
        return nativeGetDmpBaseVer();
    }

    /**
     * Get System-Info
     */
    public static synchronized long getUpTime()
    {
        // Returns 0 before open(); open() calls this only after setting isOpened, so that it can
        // record initial_uptime.
        if (!isOpened)
        {
            Log.e(TAG, "getUpTime fail." +
                    "Should Call DmpBase.Open(this) before");
            return 0;
        }
        else
        {
            return nativeGetUpTime();
        }
    }

    public static synchronized int getCpuUsage()
    {
        // Each system-info getter returns 0 before open() instead of calling native code.
        if (!isOpened)
        {
            Log.e(TAG, "getCpuUsage fail." +
                    "Should Call DmpBase.Open(this) before");
            return 0;
        }
        else
        {
            return nativeGetCpuUsage();
        }
    }

    public static synchronized int getAppVirtualMemory()
    {
        if (!isOpened)
        {
            Log.e(TAG, "getAppVirtualMemory fail." +
                    "Should Call DmpBase.Open(this) before");
            return 0;
        }
        else
        {
            return nativeGetAppVirtualMemory();
        }
    }

    public static synchronized int getAppResidentMemory()
    {
        if (!isOpened)
        {
            Log.e(TAG, "getAppResidentMemory fail." +
                    "Should Call DmpBase.Open(this) before");
            return 0;
        }
        else
        {
            return nativeGetAppResidentMemory();
        }
    }

    public static synchronized int getFreeMemory()
    {
        if (!isOpened)
        {
            Log.e(TAG, "getFreeMemory fail." +
                    "Should Call DmpBase.Open(this) before");
            return 0;
        }
        else
        {
            return nativeGetFreeMemory();
        }
    }

    public static synchronized int getTotalMemory()
    {
        if (!isOpened)
        {
            Log.e(TAG, "getTotalMemory fail." +
                    "Should Call DmpBase.Open(this) before");
            return 0;
        }
        else
        {
            return nativeGetTotalMemory();
        }
    }

    public static synchronized boolean isRooted()
    {
        if (!isOpened)
        {
            Log.e(TAG, "isRooted fail." +
                    "Should Call DmpBase.Open(this) before !");
            return false;
        }
        else
        {
            return nativeIsRooted();
        }
    }

    public static synchronized boolean isUnderDebug()
    {
        // The Java debugger check works without open(). Before open(), only debugging that the
        // native check alone could detect goes unreported.
        if (Debug.isDebuggerConnected())
        {
            // 通过Android提供的接口来进行调试进程检测
            return true;
        }
        else if (!isOpened)
        {
            Log.e(TAG, "IsUnderDebug fail." +
                    "Should Call DmpBase.Open(this) before !");
            return false;
        }
        else
        {
            return nativeIsUnderDebug();
        }
    }

    public static boolean isLibSuccess()
    {
        // Unsynchronized read of the open flag; it is true only after native construction has
        // succeeded.
        return isOpened;
    }

    /**
     * Handle-Crash-Report
     */
    public static synchronized long getCrashTime(String filename)
    {
        // The crash-report queries return 0, or null for strings, before open().
        if (!isOpened)
        {
            Log.e(TAG, "getCrashTime fail." +
                    "Should Call DmpBase.Open(this) before");
            return 0;
        }
        else
        {
            return nativeGetCrashTime(filename);
        }
    }

    public static synchronized long getCrashBootTime(String filename)
    {
        if (!isOpened)
        {
            Log.e(TAG, "getCrashBootTime fail." +
                    "Should Call DmpBase.Open(this) before");
            return 0;
        }
        else
        {
            return nativeGetCrashBootTime(filename);
        }
    }

    public static synchronized String getCrashCause(String filename)
    {
        if (!isOpened)
        {
            Log.e(TAG, "getCrashCause fail." +
                    "Should Call DmpBase.Open(this) before");
            return null;
        }
        else
        {
            return nativeGetCrashCause(filename);
        }
    }

    public static synchronized String getCrashReport(String filename)
    {
        if (!isOpened)
        {
            Log.e(TAG, "getCrashReport fail." +
                    "Should Call DmpBase.Open(this) before");
            return null;
        }
        else
        {
            return nativeGetCrashReport(filename);
        }
    }

    public static synchronized String[] getCrashList()
    {
        if (!isOpened)
        {
            Log.e(TAG, "getCrashList fail." +
                    "Should Call DmpBase.Open(this) before");
            // An empty array rather than null, so callers can iterate the result without a null
            // check.
            return new String[0];
        }
        else
        {
            return nativeGetCrashList();
        }
    }

    /**
     * 云许可
     *
     * @param manufacturer 生产商
     * @param model        型号
     * @return int
     */
    public static synchronized int cloudLicenseInit(String manufacturer, String model)
    {
        if (!isOpened)
        {
            // Returns -1 before open(); afterwards the native status is passed through.
            Log.e(TAG, "cloudLicenseInit fail." +
                    "Should Call DmpBase.Open(this) before");
            return -1;
        }
        else
        {
            return nativeCloudLicenseInit(manufacturer, model);
        }
    }

    public static synchronized boolean getLicenseBool(String string, boolean dflt)
    {
        // License lookups return the caller's default before open(); afterwards the same default
        // is also passed to native code.
        return (!isOpened)? dflt : nativeGetLicenseBool(string, dflt);
    }

    public static synchronized int getLicenseInt(String string, int dflt)
    {
        return (!isOpened)? dflt : nativeGetLicenseInt(string, dflt);
    }

    public static synchronized String getLicenseString(String string, String dflt)
    {
        return (!isOpened)? dflt : nativeGetLicenseString(string, dflt);
    }

    public static synchronized int setLicense(String license)
    {
        // Logs the full license text before the gate is checked. It returns -2 when the library
        // isn't open, unlike the -1 most other wrappers use.
        PlayerLog.d(TAG, "setLicense:" +license);
        return (!isOpened)? -2 : nativeSetLicense(license);
    }

    protected static void writeSystemSettings(Context context, String name, String value)
    {
        // Mode 0 keeps the file private to the app. commit() writes synchronously, so the MAC is
        // stored before open() continues.
        SharedPreferences prefs = context.getSharedPreferences("dmpbase", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(name, value);
        editor.commit();
    }

    protected static String readSystemSettings(Context context, String name)
    {
        SharedPreferences prefs = context.getSharedPreferences("dmpbase", 0);
        // Returns null for a key never written, and that null is what makes open() run MAC
        // detection.
        return prefs.getString(name, null);
    }

    protected static String loadWifiMacFromManager(Context context)
    {
        WifiManager wifi_mgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String mac = null;

        // A missing permission or any other exception while reading connection info ends this
        // source with null, so open() falls back to the network interface.
        try
        {
            WifiInfo info = wifi_mgr.getConnectionInfo();
            mac = info.getMacAddress();
        }
        catch (Exception exception)
        {
            Log.w(TAG, "Failed to get wifi state, \"android.permission.ACCESS_WIFI_STATE\" maybe missing!");
            return null;
        }

        // A non-empty MAC is returned as is. If Wi-Fi is already enabled, a null or empty value
        // goes back to open() unchanged.
        if (!TextUtils.isEmpty(mac))
        {
            return mac;
        }
        else if (wifi_mgr.isWifiEnabled())
        {
            // wifi已开启但取不到mac，不再改变wifi状态
            return mac;
        }
        else
        {
            try
            {
                // Wi-Fi is turned on only when it was off, so the setWifiEnabled(false) below puts
                // it back to the state found on entry.
                wifi_mgr.setWifiEnabled(true);
            }
            catch (Exception exception)
            {
                Log.w(TAG, "Failed to change wifi state, \"android.permission.CHANGE_WIFI_STATE\" maybe missing!");
                return null;
            }

            // 开启wifi后轮询，直到取得有效mac
            for (int i = 0; i < 1000; i++)
            {
                // Polls up to 1000 times with a 10 ms sleep each time, about 10 seconds plus call
                // time at most. The caller of open() is blocked and the class lock held for that
                // whole time. An interrupt only prints a stack trace, and polling goes on.
                WifiInfo info = wifi_mgr.getConnectionInfo();
                mac = info.getMacAddress();
                if (!TextUtils.isEmpty(mac))
                {
                    break;
                }
                try
                {
                    Thread.sleep(10);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

            // restore wlan state
            wifi_mgr.setWifiEnabled(false);
            // May still be null or empty if no MAC appeared within the polling window.
            return mac;
        }
    }

    protected static String loadWifiMacFromNetworkInterface(Context context)
    {
        Enumeration<NetworkInterface> interfaces = null;

        try
        {
            interfaces = NetworkInterface.getNetworkInterfaces();
        }
        catch (SocketException exception)
        {
            return null;
        }

        if (interfaces != null)
        {
            // The interface name comes from native code, so this fallback depends on the library
            // loaded by the static initializer.
            String wifi_name = nativeGetWifiName();
            while (interfaces.hasMoreElements())
            {
                NetworkInterface intf = interfaces.nextElement();
                if (intf.getName().equals(wifi_name))
                {
                    byte[] mac = null;

                    try
                    {
                        mac = intf.getHardwareAddress();
                    }
                    catch (SocketException e)
                    {
                        return null;
                    }

                    // An interface with the right name but no hardware address is skipped and the
                    // scan continues. A SocketException while reading the address ends the search
                    // with null.
                    if (mac == null || mac.length == 0)
                    {
                        continue;
                    }

                    StringBuilder macbuilder = new StringBuilder();
                    // Each byte becomes two lowercase hex digits and a colon. %x formats a byte as
                    // its unsigned value, so (byte)0xAB prints "ab". Bytes 00 1A AB give
                    // "00:1a:ab:" before the trailing colon is removed.
                    for (byte b : mac)
                    {
                        macbuilder.append(String.format("%02x:", b));
                    }
                    if (macbuilder.length() > 0)
                    {
                        macbuilder.deleteCharAt(macbuilder.length() - 1);
                    }
                    return macbuilder.toString();
                }
            }
        }

        return null;
    }

    protected static String createPseudoWifiMac(Context context)
    {
        String mac = null;
        StringBuilder dummy_mac = new StringBuilder();

        // ANDROID_ID is used when present. Otherwise the value is built from the hash codes of
        // Build.TAGS and Build.SERIAL, so it repeats on one device as long as those properties
        // stay the same.
        String native_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (native_id == null)
        {
            // 由硬件指纹生成一个固定的硬件ID
            int tags = Build.TAGS.hashCode();
            int sn = Build.SERIAL.hashCode();

            // Shift binds tighter than &, so each term is a single byte: all four bytes of the
            // tags hash, then the top two bytes of the serial hash. A tags hash of 0x12345678 and
            // a serial hash of 0x9ABCDEF0 give 12:34:56:78:9a:bc.
            dummy_mac
                .append(String.format("%02x:", 0xFF & tags >> 24))
                .append(String.format("%02x:", 0xFF & tags >> 16))
                .append(String.format("%02x:", 0xFF & tags >> 8))
                .append(String.format("%02x:", 0xFF & tags >> 0))
                .append(String.format("%02x:", 0xFF & sn >> 24))
                .append(String.format("%02x", 0xFF & sn >> 16))
            ;
            mac = dummy_mac.toString();
        }
        else
        {
            // Takes the first 12 characters of ANDROID_ID as six pairs, so an id shorter than 12
            // characters throws StringIndexOutOfBoundsException. For example, abcdef0123456789
            // gives ab:cd:ef:01:23:45 once the trailing colon is removed.
            for (byte i = 0; i < 6; i++)
            {
                dummy_mac
                        .append(native_id.charAt(0 + 2 * i))
                        .append(native_id.charAt(1 + 2 * i))
                        .append(":");
            }
            dummy_mac.deleteCharAt(dummy_mac.length() - 1);
            mac = dummy_mac.toString();
        }

        return mac;
    }

    /* Debug-Service */
    public static synchronized int startDebugAgent(String password)
    {
        // Returns DMP_ERR before open(); otherwise the password is forwarded to native code.
        if (!isOpened)
        {
            Log.e(TAG, "StartDebugAgent fail." +
                    " Should Call DmpBase.Open(this) before !");
            return DmpBase.DMP_ERR;
        }
        else
        {
            return nativeStartDebugAgent(password);
        }
    }

    public static synchronized void stopDebugAgent()
    {
        if (isOpened)
        {
            nativeStopDebugAgent();
        }

        Log.e(TAG, "stopDebugAgent fail." +
                "Should Call DmpBase.Open(this) before !");
    }

    /**
     * Log
     *
     * @param description 描述
     * @return int
     */
    public static synchronized int createTechSupportFile(String description)
    {
        // Returns -2 (DMP_ERR - 1) before open(), distinct from the -1 that the event-trace
        // wrappers return.
        if (!isOpened)
        {
            Log.e(TAG, "createTechSupportFile fail." +
                    "Should Call DmpBase.Open(this) before ");
            return DmpBase.DMP_ERR - 1;
        }
        else
        {
            return nativeCreateTechSupportFile(description);
        }
    }

    /**
     * Event-Trace
     *
     * @param config 配置文件
     * @return int
     */
    public static synchronized int startEventTrace(String config)
    {
        // The event-trace wrappers return DMP_ERR before open(); afterwards the native status
        // comes back unchanged.
        if (!isOpened)
        {
            Log.e(TAG, "startEventTrace fail." +
                    "Should Call DmpBase.Open(this) before !");
            return DmpBase.DMP_ERR;
        }
        else
        {
            return nativeStartEventTrace(config);
        }
    }

    public static synchronized int stopEventTrace(String config)
    {
        if (!isOpened)
        {
            Log.e(TAG, "StopDiagTrace fail." +
                    "Should Call DmpBase.Open(this) before ");
            return DmpBase.DMP_ERR;
        }
        else
        {
            return nativeStopEventTrace(config);
        }
    }

    public static synchronized int writeEventTrace(
            String tag, int priority, String description)
    {
        if (!isOpened)
        {
            Log.e(TAG, "writeDiagTrace fail." +
                    "Should Call DmpBase.Open(this) before !");
            return DmpBase.DMP_ERR;
        }
        else
        {
            return nativeWriteEventTrace(tag, priority, description);
        }
    }

    /**
     * Native entry points, resolved at first call against the libraries loaded by the static
     * initializer. open() sets isOpened only when this one returns 0.
     */
    protected static native int nativeOnConstruct();

    protected static native void nativeOnDestruct();

    protected static native boolean nativeIsRooted();

    protected static native boolean nativeIsUnderDebug();

    protected static native int nativeStartDebugAgent(String password);

    /**
     * Called by open() in the main process and by stopDebugAgent().
     */
    protected static native void nativeStopDebugAgent();

    protected static native void nativeOpenLocalFileLog(String name, int level);

    protected static native void nativeCloseLocalFileLog();

    protected static native void nativeSetLocalFileLogLevel(int level);

    protected static native void nativeOpenLogCatLog(int level);

    protected static native void nativeCloseLogCatLog();

    protected static native void nativeSetLogCatLogLevel(int level);

    protected static native int nativeCreateTechSupportFile(String description);

    protected static native int nativeOpenNtpClient(String ntp_address);

    protected static native void nativeCloseNtpClient();

    protected static native long nativeGetNtpTime();

    protected static native long nativeGetUpTime();

    protected static native int nativeGetCpuUsage();

    protected static native int nativeGetAppVirtualMemory();

    protected static native int nativeGetAppResidentMemory();

    protected static native int nativeGetFreeMemory();

    protected static native int nativeGetTotalMemory();

    protected static native int nativeStartEventTrace(String config);

    protected static native int nativeStopEventTrace(String config);

    protected static native int nativeWriteEventTrace(String tags, int priority, String description);

    protected static native String nativeGetVmxUid();

    protected static native String nativeGetDevUid();

    protected static native String nativeGetDmpBaseVer();

    protected static native long nativeGetCrashTime(String filename);

    protected static native long nativeGetCrashBootTime(String filename);

    protected static native String nativeGetCrashCause(String filename);

    protected static native String nativeGetCrashReport(String filename);

    protected static native String[] nativeGetCrashList();

    protected static native String nativeGetCpuUsageHistory();

    protected static native int nativeCloudLicenseInit(String manufacturer, String model);

    protected static native boolean nativeGetLicenseBool(String name, boolean defaultValue);

    protected static native int nativeGetLicenseInt(String name, int defaultValue);

    protected static native String nativeGetLicenseString(String name, String defaultValue);

    protected static native int nativeSetLicense(String license);

    protected static native int nativeSetCaCertPath(String path);


    protected static native int nativeSetJsonConfig(String json);

    protected static native void nativeSetDomainList(String list);

    protected static native void nativeBlackBoxSubmit(String[] log_items);

    protected static native int nativeGetBlackBoxTaskNum();

    /**
     * Names the interface that loadWifiMacFromNetworkInterface reads its hardware address from.
     */
    protected static native String nativeGetWifiName();

    /**
     * Called by open() with the resolved MAC before native construction.
     */
    protected static native void nativeSetWifiMac(String wifi_mac);


    public static synchronized int setCaCertPath(String CaCertPath)
    {
        // The configuration setters return -1 before open(), or for setDomainList simply return.
        // Afterwards they forward their argument to native code unchanged.
        if (!isOpened)
        {
            Log.e(TAG, "setCaCertPath fail." +
                    "Should Call DmpBase.Open(this) before");
            return -1;
        }

        return nativeSetCaCertPath(CaCertPath);
    }

    public static synchronized void setDomainList(String domainNameList)
    {
        if (!isOpened)
        {
            Log.e(TAG, "setDomainList fail." +
                    "Should Call DmpBase.Open(this) before");
            return;
        }
        nativeSetDomainList(domainNameList);
    }

    public static synchronized int setJsonConfig(String s_json)
    {
        if (!isOpened)
        {
            Log.e(TAG, "setJsonConfig fail." +
                    "Should Call DmpBase.Open(this) before");
            return -1;
        }

        return nativeSetJsonConfig(s_json);
    }
}

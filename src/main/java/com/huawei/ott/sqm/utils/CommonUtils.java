/*
 * Static helpers that gather device, network and playback figures and turn them into numbers or
 * strings, plus small parsing and time utilities. Static fields hold state that every caller
 * shares. A host-to-address map is filled by getHostAddress and its asynchronous wrapper, and
 * clearAll empties it. A PlayResult map has counters that clearPlayResult resets. An alarm counter
 * is mirrored into SharedPreferences. A CPU time snapshot is taken when the class loads, and
 * getCpuUsage compares against it and replaces it. readLine is the one reader behind both the
 * /proc/meminfo and /proc/stat parsers.
 */
package com.huawei.ott.sqm.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.huawei.ott.sqm.bean.PlayResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Common utils.
 */
public class CommonUtils {
    /**
     * TAG.
     */
    private static final String TAG = CommonUtils.class.getSimpleName();
    /**
     * sequence number.
     */
    private static int sequenceNumber = 0;

    /**
     * Key under which the alarm counter is stored in the "OTT_VSP_SharedPreference" file.
     */
    private static final String ALARM_SN = "ALARM_SN";

    /**
     * In-memory alarm counter; 0 means it has not been seeded yet in this process, so getAlarmSN
     * either reads the stored value or seeds it from the clock.
     */
    private static int alarmSN = 0;

    /**
     * Opened lazily by whichever of addAlarmSN or getAlarmSN runs first, then reused by both.
     */
    private static SharedPreferences sharedPreferences = null;
    /**
     * host address map.
     */
    private static Map<String, String> hostAddressMap = new HashMap<String, String>();
    /**
     * cpuTotalAndIdleTime.
     */
    private static long[] cpuTotalAndIdleTime = getCpuTime();
    /**
     * PlayResult map.
     */
    private static Map<String, PlayResult> playResultMap = new HashMap<String, PlayResult>();

    /**
     * Unit label compared case-insensitively against the third token of /proc/meminfo.
     */
    private static final String MB = "MB";

    /**
     * Unit label compared case-insensitively against the third token of /proc/meminfo, so "kB"
     * matches.
     */
    private static final String KB = "KB";

    /**
     * Bytes per kilobyte, used to scale /proc/meminfo values.
     */
    private static final int UNIT_KB = 1024;

    /**
     * Bytes per megabyte; dividing byte counts by this yields the whole-megabyte figures reported
     * for disk and memory.
     */
    private static final int UNIT_MB = 1024 * 1024;
    

    /**
     * Service Type.
     */
    public interface ServiceType {
        /**
         * LIVETV type.
         */
        String LIVETV = "LiveTV";
        /**
         * VOD type.
         */
        String VOD = "VOD";
        /**
         * RECORDING type.
         */
        String RECORDING = "Recording";
    }

    /**
     * Writes the current in-memory alarmSN under ALARM_SN; commit blocks until the write finishes,
     * so the value is stored before getAlarmSN returns.
     */
    private static void addAlarmSN(Application application) {
        if (null == sharedPreferences) {
            sharedPreferences = application.getSharedPreferences("OTT_VSP_SharedPreference",Context.MODE_PRIVATE);
        }
        Editor editor = sharedPreferences.edit();
        editor.putInt(ALARM_SN, alarmSN);
        editor.commit();
    }


    /**
     * With isGet true, returns the counter without changing it: the in-memory value if seeded,
     * otherwise the stored one, or 0 if none was ever stored. With isGet false, seeds the counter
     * from the clock in whole seconds when it is still 0, then increments and stores it. For
     * example, if the clock reads 5000 seconds, the first call returns 5001 and the next returns
     * 5002.
     */
    public static int getAlarmSN(boolean isGet,Application application) {
        int currentAlarmSN = 0;
        if (isGet) {
            if (0 != alarmSN) {
                    currentAlarmSN = alarmSN;
            } else {
                if (null == sharedPreferences) {
                    sharedPreferences = application.getSharedPreferences("OTT_VSP_SharedPreference",
                    Context.MODE_PRIVATE);                    
                }
                currentAlarmSN = sharedPreferences.getInt(ALARM_SN, 0);
            }
        } else {
            // A reading of a stored value under isGet never seeds alarmSN, so the first increment
            // in a process always starts from the clock rather than from the stored number.
            if (0 == alarmSN) {
                alarmSN = (int)(System.currentTimeMillis()/1000);
            }
            alarmSN++;
            currentAlarmSN = alarmSN;
            addAlarmSN(application);
        }

        return currentAlarmSN;
    }

    /**
     * get histogram information.
     * 
     * @param oldHist old histogram
     * @param newHist new histogram
     * @return {@link String} return merged string
     */
    public static String statisticHistogram(String oldHist, String newHist) {
        // Returns null only when both inputs are null or empty; if just one is empty, the other is
        // returned unchanged.
        if (TextUtils.isEmpty(oldHist) && TextUtils.isEmpty(newHist)) {
            return null;
        }

        OTTSQMLog.debug(TAG, "[statisticHistogram] fstHistogram=" + oldHist + ",secHistogram=" + newHist);

        if (TextUtils.isEmpty(oldHist)) {
            return newHist;
        }

        if (TextUtils.isEmpty(newHist)) {
            return oldHist;
        }

        // Adds the inputs position by position and copies the tail of the longer one. For example,
        // "1,2,3" and "4,5" give 5, 7 and then 3, producing "5,7,3". Any non-numeric field makes
        // Integer.parseInt throw NumberFormatException.
        StringBuilder result = new StringBuilder("");
        String[] oldHistArray = oldHist.split(",");
        String[] newHistArray = newHist.split(",");
        int length = oldHistArray.length;

        if (oldHistArray.length < newHistArray.length) {
            length = newHistArray.length;
        }

        for (int i = 0; i < length; i++) {
            if (i < oldHistArray.length && i < newHistArray.length) {
                int oldResult = Integer.parseInt(oldHistArray[i]);
                int newResult = Integer.parseInt(newHistArray[i]);
                result.append(String.valueOf(oldResult + newResult));
                result.append(",");
            }

            // Exactly one of the three branches fires for each index, because i is below the
            // longer length and so can be past the end of at most one array.
            if (oldHistArray.length <= i) {
                int newResult = Integer.parseInt(newHistArray[i]);
                result.append(String.valueOf(newResult));
                result.append(",");
            }

            if (newHistArray.length <= i) {
                int oldResult = Integer.parseInt(oldHistArray[i]);
                result.append(String.valueOf(oldResult));
                result.append(",");
            }
        }

        String res = result.toString();
        // Drops the trailing comma that the loop appends after every value.
        return res.substring(0, res.length() - 1);
    }

    /**
     * get statistic times.
     * 
     * @param histogram histogram
     * @return int
     */
    public static int statisticTimes(String histogram) {
        // Sums every comma-separated count; for example, "1,,3" gives 4, because empty fields are
        // skipped. Null returns 0, but other non-numeric fields throw NumberFormatException.
        if (null == histogram) {
            return 0;
        }

        int result = 0;
        String[] histArray = histogram.split(",");

        for (String hist : histArray) {
            if (TextUtils.isEmpty(hist)) {
                continue;
            }
            result += Integer.parseInt(hist);
        }

        return result;
    }

    /**
     * check if histogram is default.
     * 
     * @param result result
     * @return boolean
     */
    public static boolean isDefaultHistogram(String result) {
        // A histogram counts as default when it is null, empty or made only of "0" fields. "0,0"
        // is true and "0,1" is false. The test is on the text, so "00" counts as non-default.
        if (TextUtils.isEmpty(result)) {
            return true;
        }

        String[] resultArray = result.split(",");

        for (String str : resultArray) {
            if (!str.equals("0")) {
                return false;
            }
        }

        return true;
    }

    /**
     * get formated decimal.
     * 
     * @param num num
     * @param format format
     * @return String
     */
    public static String formatDecimal(double num, String format) {
        // Applies the caller's pattern and forces '.' as the decimal separator whatever the device
        // locale, so "#0.00" turns 3.14159 into "3.14" everywhere. Grouping symbols still follow
        // the locale.
        DecimalFormat df = new DecimalFormat();
        df.applyPattern(format);
        DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        return df.format(num);
    }

    /**
     * get sequence number.
     * 
     * @return int
     */
    public static int getSequenceNumber() {
        // Starts from 0, so the first call in a process returns 1; the counter is not stored
        // anywhere.
        sequenceNumber++;
        return sequenceNumber;
    }
    /**
     * Check whether the collection is null or empty
     * 
     * @param objects Collection
     * @return boolean
     */
    public static boolean isEmpty(Collection objects) {
        return objects == null || objects.isEmpty();
    }
    /**
     * Get the object as a string, or null if it is not a string
     * 
     * @param object Object
     * @return String
     */
    public static String getStringValue(Object object) {
        // Returns the same object only when it is a String; the null check is also covered by
        // instanceof.
        if (object == null || !(object instanceof String)) {
            return null;
        }

        return (String)object;
    }
    /**
     * Get the subnet mask of the wifi connection
     * 
     * @param wifiManager WifiManager
     * @return String
     */
    public static String getSubnetMask(WifiManager wifiManager) {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // Returns "" when there is no DHCP information; otherwise formats the packed netmask as
        // dotted IPv4.
        return (null == dhcpInfo) ? "" : Formatter.formatIpAddress(dhcpInfo.netmask);
    }
    /**
     * Get the default gateway of the wifi connection
     * 
     * @param wifiManager WifiManager
     * @return String
     */
    public static String getDefaultGateway(WifiManager wifiManager) {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        return (null == dhcpInfo) ? "" : Formatter.formatIpAddress(dhcpInfo.gateway);
    }
    /**
     * Get the DNS server of the wifi connection
     * 
     * @param wifiManager WifiManager
     * @return String
     */
    public static String getDNSServer(WifiManager wifiManager) {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

        if (null == dhcpInfo) {
            return "";
        }

        // Falls back to the second DNS server when the first is 0, meaning unset. If both are 0,
        // the formatted text of 0 is returned.
        return (0 == dhcpInfo.dns1) ? Formatter.formatIpAddress(dhcpInfo.dns2) : Formatter
                .formatIpAddress(dhcpInfo.dns1);
    }
    /**
     * Get the link speed of the wifi connection
     * 
     * @param wifiManager WifiManager
     * @return int
     */
    public static int getLinkSpeed(WifiManager wifiManager) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Returns 0 when there is no connection info; otherwise the rate reported by
        // WifiInfo.getLinkSpeed.
        return (null == wifiInfo) ? 0 : wifiInfo.getLinkSpeed();
    }
    /**
     * Get the wifi signal level (0 to 4)
     * 
     * @param wifiManager WifiManager
     * @return int
     */
    public static int getWifiSignalLevel(WifiManager wifiManager) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Maps RSSI into 5 buckets, so results run from 0 to 4; no connection info also gives 0.
        return (null == wifiInfo) ? 0 : WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
    }

    /**
     * Get the device brand in upper case
     * 
     * @return String
     */
    public static String getDeviceSupplier() {
        // Upper-cases using the default locale, because toUpperCase is called without arguments.
        return Build.BRAND.toUpperCase();
    }

    /**
     * Get the first non-loopback IPv4 address
     * 
     * @return String
     */
    public static String getLocalIpAddress() {
        // Walks interfaces and their addresses in the order NetworkInterface reports them and
        // returns the first IPv4 address that is not loopback. Returns null when there are no
        // interfaces, no match or a SocketException.
        try {
            Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();

            if (null == enNetI) {
                return null;
            }

            while (enNetI.hasMoreElements()) {
                NetworkInterface netI = enNetI.nextElement();
                Enumeration<InetAddress> inetAdds = netI.getInetAddresses();
                while (inetAdds.hasMoreElements()) {
                    InetAddress inetAddress = inetAdds.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            OTTSQMLog.error(TAG, e.toString());
        }

        return null;
    }
/**
 * get host address
 * @param host host
 * @return String
 */
    public static String getHostAddress(String host) {
        String address = null;

        if (!TextUtils.isEmpty(host)) {

            if (!hostAddressMap.containsKey(host)) {
                try {
                    // Strings starting with "http" are parsed as URLs and only their host part is
                    // resolved; anything else goes straight to InetAddress.getByName.
                    InetAddress inetAddress = InetAddress.getByName(!host.startsWith("http") ? host : new URL(host)
                            .getHost());

                    if (null != inetAddress) {
                        address = inetAddress.getHostAddress();
                        hostAddressMap.put(host, address);
                    }
                } catch (MalformedURLException e) {
                    OTTSQMLog.error(TAG, "[getHostAddress] Raised malformedURLException.");
                } catch (Exception e) {
                    OTTSQMLog.error(TAG, "[getHostAddress] Raised unknown Exception." + e);
                }

                OTTSQMLog.debug(TAG, "[getHostAddress] hostAddress=" + address);
            } else {
                address = hostAddressMap.get(host);
                OTTSQMLog.debug(TAG, "[getHostAddress] address=" + address);
            }
        } else {
            // Empty or null hosts are never looked up or cached and yield null.
            OTTSQMLog.error(TAG, "[getHostAddress] host is empty.");
        }

        return address;
    }
    /**
     * get host name of url
     * @param url url
     * @return String
     */
    public static String getHostname(String url) {
        // Returns null for an empty or malformed URL; otherwise the host part only, without port
        // or path.
        String hostname = null;

        try {
            if (!TextUtils.isEmpty(url)) {
                hostname = new URL(url).getHost();
            }
        } catch (MalformedURLException e) {
            OTTSQMLog.error(TAG, e.toString());
        }

        return hostname;
    }
    /**
     * get mac address
     * @return String
     */
    public static String getMacAddress() {
        // Takes the hardware address of the first interface that has any non-loopback address.
        // That first match decides the result, even when it has no hardware address and "" is
        // returned.
        String macAddress = "";
        try {
            Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();

            // No interface list returns null, while "no match" and SocketException return "", so
            // callers must handle both.
            if (null == enNetI) {
                return null;
            }

            while (enNetI.hasMoreElements()) {
                NetworkInterface netI = enNetI.nextElement();
                Enumeration<InetAddress> inetAdds = netI.getInetAddresses();

                while (inetAdds.hasMoreElements()) {
                    InetAddress inetAddress = inetAdds.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        byte[] mac = netI.getHardwareAddress();

                        if (null == mac) {
                            return "";
                        }

                        StringBuffer stringBuffer = new StringBuffer("");
                        int size = mac.length;

                        for (int i = 0; i < size; i++) {
                            if (0 != i) {
                                stringBuffer.append(":");
                            }

                            // Masks to 0-255 and pads single hex digits, so the bytes 0x0A and
                            // 0x1B become "0A:1B" after upper-casing.
                            String s = Integer.toHexString(mac[i] & 0xFF);
                            if (1 != s.length()) {
                                stringBuffer.append(s);
                            } else {
                                stringBuffer.append("0" + s);
                            }

                        }

                        return stringBuffer.toString().toUpperCase(Locale.getDefault());
                    }
                }
            }
        } catch (SocketException e) {
            OTTSQMLog.error(TAG, e.toString());
        }

        return macAddress;
    }
/**
 * get disk usage and disk remain
 * @return int[]
 */
    public static int[] getDiskUsageAndDiskRemain() {
        // Returns {percent used, MB free} for external storage. For example, a 4096-byte block
        // size with 1,000,000 blocks, 256,000 of them free, gives 1000 MB free and 74 percent used
        // (74.4 rounded). An IOException leaves both at 0.
        File file = Environment.getExternalStorageDirectory();
        int[] result = new int[2];
        String path = "";
        try {
            path = file.getCanonicalPath();
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            long totalBlocks = stat.getBlockCount();
            // The products are computed in long before the division, so large volumes do not
            // overflow until the result is cast to int megabytes.
            int diskRemain = (int)(blockSize * availableBlocks / UNIT_MB);
            int diskUsage = Math.round((totalBlocks * blockSize - availableBlocks * blockSize) * 1.0f
                    / (totalBlocks * blockSize) * 100);
            result[0] = diskUsage;
            result[1] = diskRemain;
        } catch (IOException e) {
            OTTSQMLog.error(TAG, "[getTatalMem] Invalid file.");
        }

        return result;
    }
    /**
     * get total mem 
     * @return long
     */
    private static long getTatalMem() {
        // Reads /proc/meminfo through readLine, which joins lines with spaces. Splitting on runs
        // of spaces makes tokens 1 and 2 the MemTotal value and its unit. Returns 0 when the file
        // cannot be read or has fewer than three tokens.
        long memSize = 0;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream("/proc/meminfo");
            String line = readLine(fileInputStream);
            if (!TextUtils.isEmpty(line)) {
                String[] arrays = line.split(" +");
                if (arrays.length > 2) {
                    if (arrays[2].equalsIgnoreCase(MB)) {
                        memSize = Long.parseLong(arrays[1]) * UNIT_MB;
                    }

                    // A "kB" unit, matched case-insensitively, is scaled by 1024; for example,
                    // 2048000 kB becomes 2097152000 bytes. Any other unit leaves the number
                    // unscaled.
                    memSize = arrays[2].equalsIgnoreCase(KB) ? Long.parseLong(arrays[1]) * UNIT_KB : Long
                            .parseLong(arrays[1]);
                }
            }
        } catch (FileNotFoundException e) {
            OTTSQMLog.error(TAG, "[getTatalMem] Invalid file.");
        } catch (IOException e) {
            OTTSQMLog.error(TAG, "[getTatalMem] Invalid file.");
        } finally {            
            // The stream is closed in finally, so it is released on both the success and exception
            // paths.
            if (null != fileInputStream) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    OTTSQMLog.error(TAG, e.toString());
                }
            }
        }

        return memSize;
    }
    

    /**
     * Reads the stream up to the first zero byte or end, turning line breaks into spaces.
     */
    private static String readLine(InputStream inputStream) throws IOException {
        if (null == inputStream) {
            return null;
        }

        // Despite its name, this reads the whole stream, not one line. It stops at end of stream,
        // where read returns -1, at a zero byte, or after 10 KB. That is why callers can split the
        // result on spaces and index into the first record.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final int maxSize = 10 * 1024;
        int count = 0;

        while (true) {
            int ch = inputStream.read();
            if (ch <= 0) {
                break;
            }
            if (ch == '\r' || ch == '\n') {
                outputStream.write(' ');
            } else {
                outputStream.write(ch);
            }
            if (++count >= maxSize) {
                OTTSQMLog.debug(TAG, "File is too large. count=" + count);
                break;
            }
        }
        byte[] bytes = outputStream.toByteArray();
        // Bytes are decoded as UTF-8 only after reading finishes, so a multi-byte character cut by
        // the 10 KB cap decodes imperfectly.
        String line = new String(bytes, "UTF-8");

        try {
            outputStream.close();
        } catch (IOException e) {
            OTTSQMLog.error(TAG, e.toString());
        }

        return line;
    }
    /**
     * get memory usage and memory remain 
     * @param application Application
     * @return int[]
     */
    public static int[] getMemUsageAndMemRemain(Application application) {
        // Returns {percent used, MB available}. The available figure comes from ActivityManager,
        // and the total comes from getTatalMem. For example, a total of 2097152000 bytes and
        // 524288000 available give 500 MB and 75 percent. Returns null when the activity service
        // is unavailable.
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager)application
                .getSystemService(Context.ACTIVITY_SERVICE);

        if (null == activityManager) {
            return null;
        }

        int[] result = new int[2];
        activityManager.getMemoryInfo(mi);
        long totalMem = getTatalMem();
        long availMem = mi.availMem;
        int memRemain = (int)(availMem / UNIT_MB);
        int memUsage = Math.round((totalMem - availMem) * 1.0f / totalMem * 100);
        result[0] = memUsage;
        result[1] = memRemain;

        return result;
    }
    /**
     * get cpu usage 
     * @return int
     */
    public static int getCpuUsage() {
        // Usage is measured since the previous snapshot, which is first taken when the class
        // loads. Each successful call replaces the snapshot, so the value covers the interval
        // between consecutive calls.
        long[] preCpuTotalAndIdleTime = cpuTotalAndIdleTime;
        long[] curCpuTotalAndIdleTime = getCpuTime();

        // Without an earlier snapshot, this call only records one and reports 0; the next call
        // produces a real figure.
        if (null == preCpuTotalAndIdleTime) {
            cpuTotalAndIdleTime = curCpuTotalAndIdleTime;
            return 0;
        }

        if (null == curCpuTotalAndIdleTime) {
            return 0;
        }

        // For example, a previous snapshot of {1000, 600} and a current one of {1200, 650} give a
        // total delta of 200 and an idle delta of 50. Busy time is 150, so usage is 75 percent.
        long deltaTotalTime = curCpuTotalAndIdleTime[0] - preCpuTotalAndIdleTime[0];
        long deltaIdleTime = curCpuTotalAndIdleTime[1] - preCpuTotalAndIdleTime[1];
        // A negative total delta returns 0 and keeps the old snapshot, so the next call measures
        // against it again.
        if (deltaTotalTime < 0) {
            return 0;
        }

        long totalValue = deltaTotalTime - deltaIdleTime;
        totalValue = (totalValue < 0) ? 0 : totalValue;
        // An unchanged total makes this 0/0f, which is NaN; Math.round of NaN returns 0, and the
        // snapshot is still replaced.
        float usage = totalValue / (deltaTotalTime * 1.0f);
        cpuTotalAndIdleTime = curCpuTotalAndIdleTime;
        return Math.round(usage * 100);
    }
    /**
     * get cpu time from /proc/stat
     * @return cpuTime total time and idle time, or null
     */
    private static long[] getCpuTime() {
        // Splits the /proc/stat text on spaces, so str[0] is the first record's label and str[1]
        // to str[8] are its first eight numbers. Total is the sum of those eight numbers, and
        // str[4] is taken as the idle figure. Returns null when the total is not positive or the
        // file cannot be read.
        long[] cpuTime = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream("/proc/stat");     
            String line = readLine(inputStream);
            if (!TextUtils.isEmpty(line)) {
                String[] str = line.split(" +");

                long idleTime = Long.parseLong(str[4]);

                long userTime = Long.parseLong(str[2]);
                long niceTime = Long.parseLong(str[3]);
                long sysTime = Long.parseLong(str[4]);
                long ioTime = Long.parseLong(str[5]);
                long irqTime = Long.parseLong(str[6]);
                long softTime = Long.parseLong(str[7]);
                long totalTime = Long.parseLong(str[1]) + userTime + niceTime + sysTime + ioTime + irqTime + softTime;
                long extraTime = Long.parseLong(str[8]);
                totalTime += extraTime;
                if (totalTime > 0) {
                    cpuTime = new long[] {totalTime,idleTime};
                }
            }
        } catch (IOException e) {
            OTTSQMLog.error(TAG, e.toString());
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    OTTSQMLog.error(TAG, e.toString());
                }
            }
        }

        return cpuTime;
    }
    /**
     * whether application is run background 
     * @param application Application
     * @return boolean
     */
    public static boolean applicationIsBackground(Application application) {
        // A null application yields false, meaning "not background"; otherwise the default is true
        // until a foreground match is found.
        boolean background = true;
        if (null == application) {
            return false;
        }

        ActivityManager activityManager = (ActivityManager)application
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Up to API 20, only the top activity of the most recent task is checked. Later versions
        // scan running processes with foreground importance for this package name.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);

            if (null != tasks && tasks.get(0).topActivity.getPackageName().equals(application.getPackageName())) {
                background = false;
            }
        } else {
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (!isEmpty(processes)) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == process.importance) {
                        for (String pkgName : process.pkgList) {
                            if (pkgName.equals(application.getPackageName())) {
                                background = false;
                            }
                        }
                    }
                }
            }
        }

        return background;
    }
    /**
     * add play result
     * @param key key
     * @param result result
     */
    public static void addPlayResult(String key, PlayResult result) {
        // Overwrites any earlier result stored under the same key; entries stay until the process
        // ends, because nothing removes them.
        playResultMap.put(key, result);
    }

    /**
     * get play result
     * @param key key
     * @return PlayResult
     */
    public static PlayResult getPlayResult(String key) {
        // Returns null for absent keys. containsKey also separates them from keys mapped to null,
        // although both give null here.
        if (!playResultMap.containsKey(key)) {
            return null;
        }

        return playResultMap.get(key);

    }
    /**
     * clear play result
     * @param isClearOSD boolean
     */
    public static void clearPlayResult(boolean isClearOSD) {
        // Resets counters in place on every stored PlayResult and keeps the entries. true zeroes
        // the DRM-blocked, media start success, start error and interrupt error counts; false
        // zeroes only the current play success and error counts.
        for (Map.Entry<String, PlayResult> entry : playResultMap.entrySet()) {
            if (isClearOSD) {
                entry.getValue().setAvStreamBlockedByDRMNumber(0);
                entry.getValue().setMediaStartSuccess(0);
                entry.getValue().setMediaStartErrorNumber(0);
                entry.getValue().setMediaInterruptErrorNumber(0);
            } else {
                entry.getValue().setCurrentPlaySuccNum(0);
                entry.getValue().setCurrentPlayErrNum(0);
            }
        }
    }
    /**
     * clear all
     */
    public static void clearAll() {
        // Empties only the host address cache; stored play results and counters are left
        // untouched.
        hostAddressMap.clear();
    }
/**
 * convert error event type 
 * @param errType int
 * @return String
 */
    public static String convertErrorEventType(int errType) {
        // Codes 101, 102, 106 and 124 map to media start errors, and 107, 110 and 111 map to DRM
        // errors. Every other code, including unknown ones, falls to "Media Interruption".
        String errorType = "";
        switch (errType) {
            case 101:
            case 102:
            case 106:
            case 124:
                errorType = "Media Start Error";
                break;

            case 107:
            case 110:
            case 111:
                errorType = "DRM Error";
                break;

            default:
                errorType = "Media Interruption";
                break;
        }
        return errorType;
    }
    /**
     * convert service type 
     * @param serviceType int
     * @return String
     */
    public static String convertServiceType(int serviceType) {
        // Unlisted service codes, such as 6 or negative values, return null rather than a type
        // name.
        String type = null;
        switch (serviceType) {
            case 0:
            case 5:
            case 8:
                type = ServiceType.VOD;
                break;
            case 1:
            case 2:
            case 7:
                type = ServiceType.LIVETV;
                break;
            case 3:
            case 4:
                type = ServiceType.RECORDING;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Appends one sample to a comma-separated track; a missing sample leaves its place empty.
     */
    public static String formatTrack(String track, String sample) {
        // For example, track "1,2" with a null sample gives "1,2,", and a null track with sample
        // "5" gives "5". An empty track is not null, so it yields a leading comma.
        String value = sample == null ? "" : sample;
        return track == null ? value : track + "," + value;
    }

    /**
     * Used to get the codec of video.
     * 
     * @param codec {@link String}
     * @return {@link String}
     */
    public static String getVideoCodec(String codec) {
        // Removes every dot, so "H.264" becomes "H264"; a null or empty codec defaults to "H264".
        if (!TextUtils.isEmpty(codec)) {
            codec = codec.replace(".", "");
        } else {
            codec = "H264";
        }
        return codec;
    }

    /**
     * Get the wifi signal strength as rssi plus 120, never below 0
     * 
     * @param wifiManager WifiManager
     * @return String
     */
    public static String getWifiSignalStrength(WifiManager wifiManager) {
        // For example, an RSSI of -70 gives "50". Anything below -120 gives "0", and missing
        // connection info also gives "0" because the value starts at 0.
        int signalStrength = 0;
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if (null != wifiInfo) {
            signalStrength = wifiInfo.getRssi() + 120;
        }

        return (signalStrength >= 0) ? String.valueOf(signalStrength) : "0";
    }
    /**
     * Get the display height in pixels
     * 
     * @param application Application
     * @return int
     */
    public static int getHeightPixels(Application application) {
        return application.getResources().getDisplayMetrics().heightPixels;
    }
    /**
     * Get the display width in pixels
     * 
     * @param application Application
     * @return int
     */
    public static int getWidthPixels(Application application) {
        return application.getResources().getDisplayMetrics().widthPixels;
    }
    /**
     * Get the screen diagonal in inches
     * 
     * @param application Application
     * @return String
     */
    public static String getScreenSizeInInch(Application application) {
        Point point = new Point();
        WindowManager wm = (WindowManager)application.getSystemService(Context.WINDOW_SERVICE);

        // API 17 and later use the real display size, including system decorations; older versions
        // fall back to getSize, which can exclude them.
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }

        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        // Divides pixels by dots per inch on each axis and takes the diagonal. For example, 1920
        // by 1080 pixels at 160 dpi gives 12 and 6.75 inches, so the result is sqrt(189.5625),
        // formatted as "13.77".
        double x = Math.pow(point.x / dm.xdpi, 2);
        double y = Math.pow(point.y / dm.ydpi, 2);

        return formatDecimal(Math.sqrt(x + y), "#0.00");
    }

    /**
     * Returns the versionName of this package; a null versionName becomes the text "null" through
     * String.valueOf(Object). A lookup failure returns "1".
     */
    public static String getClientVersion(Application application) {
        PackageInfo packageInfo;
        try {
            packageInfo = CommonUtils.getCurrentAppPackageInfo(application);
            return String.valueOf(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            OTTSQMLog.error(TAG, e.toString());
            return "1";
        }
    }

    /**
     * Looks up this application's own package name; the exception is declared because
     * PackageManager.getPackageInfo requires it.
     */
    private static PackageInfo getCurrentAppPackageInfo(Application application)
            throws PackageManager.NameNotFoundException {

        PackageManager pm = application.getPackageManager();

        return pm.getPackageInfo(application.getPackageName(), PackageManager.GET_CONFIGURATIONS);
    }
    /**
     * Get random delay
     * @param max exclusive upper bound
     * @return delay
     */
    public static int getDelayRandom(int max){
        // Returns a value from 0 up to max - 1. max must be positive, because SecureRandom.nextInt
        // throws IllegalArgumentException otherwise.
        SecureRandom rd = new SecureRandom();
        
        return rd.nextInt(max);
    }

    /**
     * Get delay time until the next five-minute boundary
     * @param currentTime current time (milliseconds)
     * @return delay time (milliseconds)
     */
    public static long getDelayTime(long currentTime){
        // Returns the milliseconds until the next five-minute mark of the local clock. For
        // example, 10:07:30.250 leaves 2 minutes past a mark, so the wait is 3*60-30 = 150 s,
        // minus 250 ms, giving 149750. Exactly 10:05:00.000 gives a full 300000, never 0.
        int intervalMinute = 5;
        
        Date date = new Date(currentTime);
        int currentMinutes = date.getMinutes();
        int currentSeconds = date.getSeconds();
        int millisecond = (int) (currentTime % 1000);
        
        int reminderMinutes = currentMinutes % intervalMinute;
        long interTime = 0;
        if(reminderMinutes == 0){
            interTime = intervalMinute * 60 - currentSeconds;
        }else{
            interTime = (intervalMinute - reminderMinutes) * 60 - currentSeconds;
        }
        return interTime * 1000 - millisecond;
    }

    
    /**
     * Remove the query part of the url
     * @param urlParam url
     * @return url without query
     */
    public static String splitURL(String urlParam) {
        if (!TextUtils.isEmpty(urlParam)) {
            int index = urlParam.indexOf("?");
            if (index > 0) {
                urlParam = urlParam.substring(0, index);
            }
        }

        return urlParam;
    }

    /**
     * Asynchronous resolution domain 
     * @param host host to resolve
     */
    public static void asyncConvertHostAddress(final String host) {
        // Runs getHostAddress off the calling thread only to fill the cache; the result is
        // discarded, and later synchronous calls pick it up from hostAddressMap.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                getHostAddress(host);
            }
        };
        // Each call creates its own single-thread executor, so concurrent calls resolve in
        // parallel rather than queueing behind one another.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(task);
    }

    /**
     * Finds the interface that owns the given IP and builds a dotted mask from the prefix length
     * of its first interface address. Returns "" when the interface or address list is missing, or
     * on a resolution or socket error.
     */
    public static String getSubnetMask(String ip) {
        try {
            InetAddress addr = InetAddress.getByName(ip);
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(addr);
            if (null == networkInterface) {
                return "";
            }
            List<InterfaceAddress> address = networkInterface.getInterfaceAddresses();
            if (address.size() > 0) {
                int prefixLength = address.get(0).getNetworkPrefixLength();
                // Arithmetic right shift keeps all ones and the left shift clears the low bits.
                // For a prefix length of 24, both shifts are by 8, giving 0xFFFFFF00.
                int mask = 0xffffffff >> (31 - (prefixLength - 1)) << (31 - (prefixLength - 1));
                StringBuilder subnetMask = new StringBuilder();
                byte[] result = new byte[4];
                for (int i = 0; i < result.length; i++) {
                    result[i] = (byte) (mask >> ((result.length - 1 - i) * 8));
                    subnetMask.append(result[i] & 0xff);
                    if (i < result.length - 1) {
                        subnetMask.append(".");
                    }

                }
                return subnetMask.toString();
            }
        } catch (SocketException e) {
            OTTSQMLog.error(TAG, e.toString());
        } catch (UnknownHostException e) {
            OTTSQMLog.error(TAG, e.toString());
        }
        return "";
    }
}

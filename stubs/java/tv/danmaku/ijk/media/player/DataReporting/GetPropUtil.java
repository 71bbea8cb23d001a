/* Stand-in for the player SDK's device facts (not served): the values that the player's reports carry. */
package tv.danmaku.ijk.media.player.DataReporting;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class GetPropUtil {
    private final Context context;
    private String uuid;
    private long lastCpuTime = Process.getElapsedCpuTime();
    private long lastTime = SystemClock.elapsedRealtime();

    public GetPropUtil(Context context) {
        this.context = context;
    }

    /** Starts a new flow id. */
    public void setUUID() {
        uuid = UUID.randomUUID().toString();
    }

    public String getUUID() {
        return uuid;
    }

    /** Now, in milliseconds. */
    public String getTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    public String getCpuModel() {
        return Build.HARDWARE;
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** WIFI, MOBILE, … or NONE. */
    public String GetNetworkType() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    public String getProvidersName() {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    /** The share of the device's memory in use, in percent. */
    public long getMemoryUse() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem == 0 ? 0 : (info.totalMem - info.availMem) * 100 / info.totalMem;
    }

    /** The app's share of the processors since the last call, in percent. */
    public double getCpuRate() {
        long cpuTime = Process.getElapsedCpuTime();
        long time = SystemClock.elapsedRealtime();
        double rate = time == lastTime ? 0
                : (cpuTime - lastCpuTime) * 100.0 / (time - lastTime) / Runtime.getRuntime().availableProcessors();
        lastCpuTime = cpuTime;
        lastTime = time;
        return rate;
    }
}

/*
 * Reads the package name, version code, version name and label from PackageManager at
 * construction, stores the version pair on the shared BugHdConfig, and writes them out as one JSON
 * object whenever a report calls writeTo. BugHDClient reads config.versionCode and versionName
 * right after building this object, so the constructor has to run before those reads.
 */
package im.fir.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.IOException;

// Writes the app's build, version and package id into a report
final class AppInfoWriter implements ReportPart{

    private Context context;
    private String packageName;
    private BugHdConfig config;
    /**
     * Sent unchanged as had_opening_calc in every writeTo call.
     */
    String hadOpeningCalc = "1";
    private String appName;

    AppInfoWriter(Context context, BugHdConfig config) {
        this.context = context;
        this.config = config;
        // packageName must be set before the getters below run, because each one looks it up in
        // PackageManager.
        this.packageName = this.context.getPackageName();
        this.config.versionCode = this.getVersionCode();
        this.config.versionName = this.getVersionName();
        this.packageName = this.context.getPackageName();
        this.appName = this.getAppName();
    }

    /**
     * Falls back to 0 when the package cannot be found, and writeTo then reports 0 as build.
     */
    private int getVersionCode() {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("FIR", "Could not get versionCode");
        }
        return 0;
    }

    /**
     * Returns null when the lookup fails, which leaves config.versionName null and makes
     * VersionInfo's name comparison treat the version as changed.
     */
    private String getVersionName() {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.packageName, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("FIR", "Could not get versionName");
        }
        return null;
    }

    /**
     * Returns null if the package lookup fails.
     */
    private String getAppName() {
        try {
            PackageManager timerThread = this.context.getPackageManager();
            ApplicationInfo applicationInfo = timerThread.getApplicationInfo(this.packageName, 0);
            return (String)timerThread.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("FIR", "Could not get app name");
            return null;
        }
    }

    /**
     * Asks the Context on every call instead of reading the cached packageName field.
     */
    final String getPackageName() {
        return this.context.getPackageName();
    }

    @Override
    public final void writeTo(JsonWriter writer) throws IOException {
        // Produces {"build":…, "version":…, "app_id":…, "had_opening_calc":…}, and version may be
        // null if the name lookup failed.
        writer.beginObject();
        writer.writeName("build").writeNumberValue(this.config.versionCode);
        writer.writeName("version").writeStringValue(this.config.versionName);
        writer.writeName("app_id").writeStringValue(this.packageName);
        writer.writeName("had_opening_calc").writeStringValue(this.hadOpeningCalc);
        writer.endObject();
    }
}

/*
 * Sets up crash and usage reporting for an app. The constructor resolves an API key, builds the
 * shared config and the report parts, and can register a crash handler. It then resends stored
 * reports and queues install and launch tasks on TaskExecutor, plus an upgrade task when the
 * version changed. The static helpers run those tasks and catch network and response failures, and
 * only error reports that fail on the network are saved to DiskStore. Version checks go through
 * FirHttp, and their results are posted to the main looper so callbacks run on the UI thread.
 */
package im.fir.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

// 应用 client

public final class BugHDClient {
    /**
     * Shared with AppInfoWriter, which fills in versionCode and versionName while this constructor
     * runs.
     */
    final BugHdConfig config;
    final AppInfoWriter appInfo;
    private final Context context;
    private final DeviceInfoCollector infoCollector;
    final DiskStore dataSender;

    /**
     * The shorter constructors delegate: a null key makes the manifest meta-data be read, and
     * registerDefault defaults to true.
     */
    BugHDClient(Context context) {
        this(context, null);
    }

    BugHDClient(Context context, String key) {
        this(context, key, true);
    }

    BugHDClient(Context context, String key, boolean registerDefault) {
        if(context == null) {
            throw new NullPointerException("You must set a non-null context");
        } else {
            // Keeps the application Context so that the client does not hold on to the Context it
            // was given, such as an Activity.
            this.context = context.getApplicationContext();
            if(TextUtils.isEmpty(key)) {
                try {

                    // Flag 128 is PackageManager.GET_META_DATA, which metaData needs in order to
                    // be filled. Any failure here, including null metaData, is only printed and
                    // leaves key null, and a null key is rejected just below.
                    ApplicationInfo timerThread = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), 128);
                    Object bundle = timerThread.metaData.getString("BUG_HD_SDK_GENERAL_KEY");
                    key = (String)bundle;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if(key == null) {
                throw new NullPointerException("You must provide a BugHD General key");
            } else {
                // AppInfoWriter must exist before config.versionCode and versionName are read
                // further down.
                this.config = new BugHdConfig(key);
                this.appInfo = new AppInfoWriter(this.context, this.config);
                this.infoCollector = new DeviceInfoCollector(this.context);
                this.dataSender = new DiskStore(this.config, this.context);
                if(registerDefault) {
                    CrashHandler.register(this);
                }

                // Stored reports are resent before the new install and launch tasks are queued.
                this.dataSender.sendStoredReports();
                InstallState installState = new InstallState(this.context, this.config);
                installState.addPart(this.infoCollector);
                installState.addPart(this.appInfo);
                InstallInfoTask installTask = new InstallInfoTask(this.config);
                installTask.setInstaller(installState);
                TaskExecutor.execute(new InstallInfoRunnable(this, installTask));
                LaunchInfo logReport = new LaunchInfo(this.config);
                logReport.addPart(this.infoCollector);
                logReport.addPart(this.appInfo);
                LaunchInfoTask dataStore = new LaunchInfoTask(this.config);
                dataStore.setLaunchInfo(logReport);
                LaunchInfoRunnable eventm = new LaunchInfoRunnable(this, dataStore);
                TaskExecutor.execute(eventm);
                // Compares the version just read by AppInfoWriter with the values saved in
                // preferences, and queues an upgrade task only when a saved version exists and
                // differs.
                VersionInfo versionInfo = new VersionInfo(this.context);
                versionInfo.setNewVersionCode(this.config.versionCode);
                versionInfo.setNewVersionName(this.config.versionName);
                if(versionInfo.isVersionChanged()) {
                    UpgradeInfoTask upgradeTask = new UpgradeInfoTask(this.context, this.config);
                    upgradeTask.setVersionInfo(versionInfo);
                    UpgradeInfoRunnable upgradeRunnable = new UpgradeInfoRunnable(this, upgradeTask);
                    TaskExecutor.execute(upgradeRunnable);
                }

            }
        }
    }

    // Sends an error report; on network failure the report is kept on disk
    static void sendErrorReport(BugHDClient client, SendTask task, ErrorReport report) {
        try {
            task.send();
        } catch (NetworkException e) {
            Log.w("FIR", "Could not send error(s) to BugHD, saving to disk to send later");
            client.dataSender.save(report);
        } catch (BadResponseException e) {
            Log.w("FIR", "Bad response when sending data to BugHD");
        } catch (Exception e) {
            LogUtil.error("Problem sending error to BugHD", e);
        }
    }

    /**
     * Runs a blocking HTTP GET. A null response or a null callback posts nothing, and every
     * exception goes to notifyFailure, which also ignores a null callback.
     */
    static void requestVersion(BugHDClient client, String aid, int build, VersionCheckCallback callback) {
        try {
            String response = FirHttp.get(new VersionCheckRequest(client.config, client.appInfo.getPackageName(), aid, build).getUrl());
            if (response != null && callback != null) {
                new Handler(Looper.getMainLooper()).post(new VersionCheckSuccessRunnable(client, callback, response));
            }
        } catch (NetworkException e) {
            client.notifyFailure(e, callback);
        } catch (BadResponseException e) {
            client.notifyFailure(e, callback);
        } catch (Exception e) {
            client.notifyFailure(e, callback);
        }
    }

    /**
     * Returns the server's reply, or null when any failure is caught, and nothing is saved to disk
     * here.
     */
    static String sendInstallInfo(SendTask task) {
        try {
            return task.send();
        } catch (NetworkException e) {
            Log.w("FIR", "Could not send install info to BugHD, saving to disk to send later");
        } catch (BadResponseException e) {
            Log.w("FIR", "Bad response when sending data to BugHD");
        } catch (Exception e) {
            LogUtil.error("Problem sending error to BugHD", e);
        }
        return null;
    }

    public final VersionCheckListener getCallback() {
        return this.config.versionCheckListener;
    }

    public final void setCallback(VersionCheckListener callback) {
        this.config.versionCheckListener = callback;
    }

    /**
     * callback.onStart() runs synchronously on the caller's thread, so callback must not be null
     * here even though requestVersion accepts null.
     */
    public final void checkVersion(final String aid,final int build, final VersionCheckCallback callback) {
        callback.onStart();
        VersionCheckRunnable fsn = new VersionCheckRunnable(this, aid, build, callback);
        TaskExecutor.execute(fsn);
    }

    public final void reportError(Throwable throwable) {
        ErrorReport report = new ErrorReport(this.config, throwable);
        // Only reportError calls prepare(), and reportErrorWithExtra sends its report without it.
        report.prepare();
        sendReport(report);
    }

    public final void reportErrorWithExtra(Throwable throwable, ExtraData extra){
        ErrorReport report = new ErrorReport(this.config, throwable);
        report.setExtra(extra);
        sendReport(report);
    }

    /**
     * Adds device, app and environment parts before handing the report to ErrorReportRunnable, and
     * the same collector and AppInfoWriter instances are reused for every report.
     */
    private void sendReport(ErrorReport report) {
        report.addPart(this.infoCollector);
        report.addPart(this.appInfo);
        report.addPart(new EnvironmentInfo(context));
        ErrorReportTask sendTask = new ErrorReportTask(this.config);
        sendTask.setReport(report);
        ErrorReportRunnable sendErrorReport = new ErrorReportRunnable(this, sendTask, report);
        TaskExecutor.execute(sendErrorReport);
    }

    /**
     * Posting to the main looper delivers the failure on the UI thread, the same way
     * requestVersion delivers success.
     */
    private void notifyFailure(final Exception e, final VersionCheckCallback callback) {
        if (callback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new VersionCheckFailureRunnable(this, callback, e));
        }
    }
}

/*
 * Checks a JSON description of the newest build at a fixed URL and keeps a verified installer in
 * the app's data directory. start launches a worker thread that loops in download. Each round
 * getAppInfo fetches the info, and if its version code is higher, getInstaller resumes or restarts
 * the APK transfer and checks size, MD5 and package name. A verified file sets _ready and posts
 * onNeedUpdate through the handler. The worker sleeps _retryTime ms between rounds; stop
 * unregisters and interrupts it, and install hands the APK to the system installer.
 */
package b00li.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import com.hb.net.download.util.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Update {
    private Context _app;
    /**
     * Identity of the current worker: download and getInstaller keep running only while their own
     * thread equals this field, so stop ends an old loop even mid-transfer.
     */
    private Thread _downloadThread;
    /**
     * Bound to the constructing thread's looper, so callbacks posted from the worker run on that
     * thread, which therefore needs a looper.
     */
    private Handler _handler;

    // 版本号
    private int _currentVersionCode;
    // 版本显示串。
    private String _currentVersionName;
    // 安装包存放目录。
    private String _downloadPath;
    // 主包名。
    private String _packageName;
    // 应用信息位置，自带版本信息和安装包下载位置，最好使用CDN。
    private String _appInfoUrl;
    // 当有新版可以安装时的回调。
    private IUpdate _onUpdate;
    // 重检间隔。
    private int _retryTime = 5 * 60 * 1000;
    // 是否已经可以安装了。
    private boolean _ready = false;
    // 个人维护的全局变量。
    private static Update gGlobalUpdate;

    /***
     * 升级
     *
     * @param ctx        app.
     * @param appInfoUrl 升级信息的URL位置，最好使用CDN。
     */
    public Update(Context ctx, String appInfoUrl) throws PackageManager.NameNotFoundException {
        this._app = ctx;
        // The APK and its .json record both live under the app's private data directory and are
        // named after the package.
        this._downloadPath = ctx.getApplicationInfo().dataDir;
        this._packageName = ctx.getApplicationInfo().packageName;

        PackageInfo pi = this._app.getPackageManager().
                getPackageInfo(this._packageName, PackageManager.GET_SIGNATURES);
        // The installed build's version code is the baseline; only a remote versionCode greater
        // than it triggers a download.
        this._currentVersionCode = pi.versionCode;
        this._currentVersionName = pi.versionName;

        this._appInfoUrl = appInfoUrl;

        this._handler = new Handler();
    }

    // 下载安装包。
    private void download(final Thread th) {
        // The loop runs only while this thread is still registered; stop() clears the field, and
        // its interrupt ends a pending sleep through the catch blocks below.
        while (th == this._downloadThread) {
            final AppInfo info = this.getAppInfo();
            // Once a download succeeds, later rounds re-verify the file already on disk (no
            // transfer when the size matches) and post the callback again every _retryTime ms.
            if (info != null && info.versionCode > this._currentVersionCode) {
                if (this.getInstaller(info, th)) {
                    this._ready = true;
                    // The callback is posted rather than called, so listeners run on the handler's
                    // thread; _onUpdate is read at run time, so a listener set later is still
                    // used.
                    this._handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Update.this._onUpdate != null) {
                                Update.this._onUpdate.onNeedUpdate(
                                        Update.this._currentVersionCode,
                                        Update.this._currentVersionName,
                                        info.versionCode, info.versionName);
                            }
                        }
                    });
                } else {
                    // A failed or partial download clears _ready, so install() refuses until a
                    // later round completes.
                    this._ready = false;
                }
                try {
                    Thread.sleep(this._retryTime);
                } catch (InterruptedException ex) {
                    break;
                }
            } else {
                try {
                    Thread.sleep(this._retryTime);
                } catch (InterruptedException ex) {
                    break;
                }
            }
        }
    }

    // 获取应用信息。
    private AppInfo getAppInfo() {
        // Any network, decoding or parse error is printed and yields null, which download treats
        // like having no newer version.
        try {
            URL url = new URL(this._appInfoUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            try {
                InputStream stream = conn.getInputStream();
                InputStreamReader rdr = new InputStreamReader(stream, "utf8");
                char[] buf = new char[1024];
                String json = new String();

                while (true) {
                    int cnt = rdr.read(buf);
                    if (cnt == -1)
                        break;

                    json = json.concat(new String(buf, 0, cnt));
                }

                return this.paseAppInfo(json);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 获取安装包。
    private boolean getInstaller(AppInfo info, Thread th) {
        RandomAccessFile raf = null;
        HttpURLConnection conn = null;
        // Every version reuses the same file name, so the saved .json record decides whether
        // existing bytes may be resumed.
        File file = new File(this._downloadPath, this._packageName + ".apk");

        // 删除不对的数据。
        AppInfo ai = this.getLocalAppInfo();
        // A mismatch in size, version or hash between the new info and the saved record, or no
        // record at all, discards the old file, so bytes of another build are never resumed into.
        if (ai == null ||
                info.fileSize != ai.fileSize ||
                info.versionCode != ai.versionCode ||
                !info.fileHash.equals(ai.fileHash)) {
            file.delete();
        }

        // The record is written before transferring, so an interrupted download is resumed next
        // round against the same info.
        this.saveAppInfo(info);

        try {
            raf = new RandomAccessFile(file, "rw");
            long size = raf.length();
            // A file longer than expected is recreated empty and then fails the hash check below,
            // so it is deleted and fetched fresh next round.
            if (size > info.fileSize) {
                raf.close();
                file.delete();
                raf = new RandomAccessFile(file, "rw");
            } else if (size < info.fileSize) {
                URL url = new URL(info.installerUrl);
                conn = (HttpURLConnection) url.openConnection();
                // Requests only the missing tail; for example, "bytes=4096-" when 4096 bytes are
                // already on disk.
                conn.addRequestProperty("Range", "bytes=" + size + "-");
                InputStream stream = conn.getInputStream();

                // Only a 206 reply continues at the end of the file. Any other reply is written
                // from offset 0, so a full body overwrites the old bytes.
                if (conn.getResponseCode() == 206) {
                    raf.seek(size);
                }

                byte[] buf = new byte[1024];
                while (true) {
                    int len = stream.read(buf);
                    // Copying stops early if the worker was replaced, leaving a partial file for a
                    // later round to resume.
                    if (len == -1 || th != this._downloadThread)
                        break;

                    raf.write(buf, 0, len);
                }

                // An incomplete result is kept and reported as not ready; the next round resumes
                // or recreates it.
                if (raf.length() != info.fileSize)
                    return false;
            }

            // 设置权限
            file.setReadable(true, false);
            // Write access stays owner-only, while read and execute are granted to all users.
            file.setWritable(true, true);
            file.setExecutable(true, false);

            // The file is accepted only if its MD5 equals the lower-cased hashCode and
            // isOwnPackage confirms the package name. Otherwise it is deleted, so the next round
            // starts from zero.
            String fileHash = new MD5Util().getFileMD5String(file);
            if (fileHash != null && fileHash.equals(info.fileHash) && this.isOwnPackage(file)) {
                return true;
            } else {
                file.delete();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // A close failure here returns false, replacing even a true result from the try block.
            try {
                if (raf != null)
                    raf.close();

                if (conn != null)
                    conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    // 安装包须与本应用同一包名，由系统校验签名一致。
    private boolean isOwnPackage(File file) {
        PackageInfo pi = this._app.getPackageManager()
                .getPackageArchiveInfo(file.getAbsolutePath(), 0);
        // getPackageArchiveInfo parses the APK; a null result means it could not be read as a
        // package.
        return pi != null && this._packageName.equals(pi.packageName);
    }

    // 获取本地安装包的信息。
    private AppInfo getLocalAppInfo() {
        File file = new File(this._downloadPath, this._packageName + ".json");
        // A missing, unreadable or malformed record yields null, which getInstaller treats as a
        // mismatch.
        if (!file.exists() || !file.isFile() || !file.canRead())
            return null;

        try {
            FileInputStream fs = new FileInputStream(file);
            try {
                InputStreamReader rdr = new InputStreamReader(fs, "utf8");

                char[] buf = new char[1024];
                String json = new String();
                while (true) {
                    int cnt = rdr.read(buf);
                    if (cnt == -1)
                        break;

                    json = json.concat(new String(buf, 0, cnt));
                }

                return this.paseAppInfo(json);
            } finally {
                fs.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /***
     * 获取全局的Update对象
     * @param ctx
     * @param url
     * @return
     */
    public static Update getUpdate(Context ctx, String url) {
        // Lazily creates one shared instance, so ctx and url from later calls are ignored. If the
        // package lookup fails, null is returned and creation is tried again on the next call.
        if (Update.gGlobalUpdate == null) {
            try {
                Update.gGlobalUpdate = new Update(ctx, url);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return Update.gGlobalUpdate;
    }

    // 解析升级包信息
    private AppInfo paseAppInfo(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);

        AppInfo info = new AppInfo();
        // verCode arrives as a string and is parsed to int. Missing required keys throw
        // JSONException, while a missing name only leaves versionName null.
        info.versionCode = Integer.parseInt(obj.getString("verCode"));
        info.fileHash = obj.getString("hashCode").toLowerCase();
        info.installerUrl = obj.getString("installer");
        info.fileSize = obj.getLong("fileSize");
        try {
            info.versionName = obj.getString("name");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // The raw text is kept so saveAppInfo writes back exactly what was received.
        info.json = json;
        return info;
    }

    // 保存升级包信息
    private boolean saveAppInfo(AppInfo info) {
        // Overwrites any previous record with the raw JSON in UTF-8; failures are printed and
        // return false.
        File file = new File(this._downloadPath, this._packageName + ".json");

        try {
            FileOutputStream stream = new FileOutputStream(file);
            try {
                stream.write(info.json.getBytes(Charset.forName("utf8")));
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /***
     * 当前版本
     *
     * @return
     */
    public int getCurrentVersionCode() {
        return this._currentVersionCode;
    }

    /***
     * 是否可以安装了。
     *
     * @return
     */
    public boolean getReady() {
        return this._ready;
    }

    /***
     * 进行新安装
     *
     * @return
     */
    public boolean install() {
        // Runs only after a verified download. The new-task flag lets the system installer start
        // from a non-activity context. Returns false when not ready or when starting the activity
        // throws.
        if (this._ready) {
            try {
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(
                        Uri.fromFile(new File(this._downloadPath, this._packageName + ".apk")),
                        "application/vnd.android.package-archive");
                this._app.startActivity(intent);

                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return false;
    }

    // 升级接口。
    public interface IUpdate {
        void onNeedUpdate(int verCode, String vername, int newVerCode, String newVername);
    }

    /***
     * 升级接口。
     *
     * @param action
     */
    public void setOnUpdate(IUpdate action) {
        this._onUpdate = action;
    }

    /***
     * 重检间隔。
     *
     * @param tm 时间，单位毫秒，默认300秒
     */
    public void setRetryTime(int tm) {
        // The value goes directly to Thread.sleep in download and takes effect at the next wait.
        this._retryTime = tm;
    }

    /***
     * 开始检测和下载。
     */
    public void start() {
        // Starts only when no worker is registered; the thread passes itself to download so the
        // loop can tell when it has been replaced.
        if (this._downloadThread == null) {
            this._downloadThread = new Thread() {
                @Override
                public void run() {
                    Update.this.download(this);
                }
            };
            this._downloadThread.start();
        }
    }

    /***
     * 停止检测和下载。
     */
    public void stop() {
        if (this._downloadThread != null) {
            try {
                // The interrupt ends a pending sleep, and clearing the field makes a running copy
                // exit at its next chunk. A later start creates a fresh thread.
                this._downloadThread.interrupt();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            this._downloadThread = null;
        }
    }

    /**
     * Parsed info: versionCode from verCode, lower-cased fileHash from hashCode, installerUrl from
     * installer, fileSize in bytes, optional versionName from name, and the raw JSON text for
     * saving.
     */
    class AppInfo {
        public int versionCode;
        public String fileHash;
        public String installerUrl;
        public long fileSize;
        public String json;
        public String versionName;
    }
}

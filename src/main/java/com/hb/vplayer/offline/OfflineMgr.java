/*
 * Provides a singleton over P2PSMgr that creates, pauses, starts, lists and removes offline
 * downloads keyed by vsid. setApplication must run before the first getInstance, because the
 * manager is built from the application context. Download events from P2PSMgr arrive at this
 * object's listener methods. Each looks up the file's info and passes it, with the vsid, to every
 * registered OnFileDownListener. File records are converted from P2PSFileInfo to OfflineFileInfo
 * by a fastjson round trip.
 */
package com.hb.vplayer.offline;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import welbetor.Interfaces;
import welbetor.P2PSMediaPlayer;
import welbetor.P2PSMgr;

@SuppressWarnings({"unused", "BooleanMethodIsAlwaysInverted"})
public class OfflineMgr implements
        Interfaces.OnFileDownloadCreatedListener,
        Interfaces.OnFileDownloadFailedListener,
        Interfaces.OnFileDownloadProgressListener,
        Interfaces.OnFileListChangedListener,
        Interfaces.OnFileDownloadFinishedListener {
    // Named values for the download permission. getAllowDownload falls back to 0, the same value
    // as ALLOW_DOWNLOAD_DENY.
    public final static int ALLOW_DOWNLOAD_DENY = 0;
    public final static int ALLOW_DOWNLOAD_WIFI = 1;
    public final static int ALLOW_DOWNLOAD_ALL = 2;

    public interface OnFileDownListener {
        void onCreated(OfflineFileInfo offline, String vsid);

        void onFailed(OfflineFileInfo offline, String vsid);

        void onProgress(OfflineFileInfo offline, String vsid, int progress);

        void onSuccess(OfflineFileInfo offline, String vsid);
    }

    private static OfflineMgr mInstance;
    // Must be set before the first getInstance, since P2PSMgr is created from its application
    // context.
    private static Application mApp;

    private P2PSMgr mP2PMgr;
    // 通知监听列表
    private LinkedList<OnFileDownListener> mArrListener;

    private OfflineMgr() {
        mArrListener = new LinkedList<>();
    }

    public static OfflineMgr getInstance() {
        if (mInstance == null) {
            mInstance = new OfflineMgr();
            mInstance.getP2PMgr();
        }
        return mInstance;
    }

    public static void setApplication(Application app) {
        mApp = app;
    }

    // Creates the manager once, capped at 100 downloads. It registers this object as the finished,
    // progress and list-changed listener on every call. The created and failed listeners are not
    // set here; createDownload receives this object for them.
    private P2PSMgr getP2PMgr() {
        if (mP2PMgr == null && mApp != null) {
            Context context = mApp.getApplicationContext();
            mP2PMgr = new P2PSMgr(context);
            mP2PMgr.setMaxDownload(100);
        }
        mP2PMgr.setOnFileDownloadFinishedListener(this);
        mP2PMgr.setOnFileDownloadProgressListener(this);
        mP2PMgr.setOnFileListChangedListener(this);
        return mP2PMgr;
    }

    /**
     * 添加下载监听通知
     *
     * @param lis 通知监听器
     */
    public void addOnFileDownListener(OnFileDownListener lis) {
        // indexOf compares with equals, so a listener that is already present is not added twice.
        if (mArrListener.indexOf(lis) < 0) {
            mArrListener.add(lis);
        }
    }

    /**
     * 创建下载文件
     *
     * @param url 视频地址
     * @return 是否创建成功
     */
    public boolean createDownloadFile(String url) {
        return createDownloadFile(url, "", null);
    }

    /**
     * 创建下载文件
     *
     * @param url        视频地址
     * @param streamers  视频(流)服务器地址
     * @return 是否创建成功
     */
    public boolean createDownloadFile(String url, String streamers) {
        return createDownloadFile(url, streamers, null);
    }

    /**
     * 创建下载文件
     *
     * @param url        视频地址
     * @param streamers  视频(流)服务器地址
     * @param myExtra    扩展信息
     * @return 是否创建成功
     */
    public boolean createDownloadFile(String url, String streamers, OffineExtraModel myExtra) {
        if (getP2PMgr() == null) {
            return false;
        }

        // 预先获取下载的文件列表，排除重复加入的情况
        ArrayList<P2PSMgr.P2PSFileInfo> arrFiles = new ArrayList<>();
        // A url already listed as a download or play entry is not added again. Its created event
        // is replayed to listeners and true is returned.
        if (mP2PMgr.getFiles(arrFiles)) {
            for (P2PSMgr.P2PSFileInfo file : arrFiles) {
                if (file.urls.equals(url)
                        && (file.forDownload || file.forPlay)) {
                    onCreated(file.vsid);
                    return true;
                }
            }
        }

        boolean isOK = false;
        String videoCodecList;
        try {
            // Without a codec list, no download is created and false is returned.
            videoCodecList = P2PSMediaPlayer.getSupportedVideoCodecList(true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        JSONObject jsonPara = new JSONObject();
        try {
            jsonPara.put("buffer_length", 30 * 1000);
            // Here the referer is the streamers argument.
            jsonPara.put("referer", streamers);
            jsonPara.put("video_codecs", videoCodecList);

            // A passed-in model is modified: its urls and streamers are overwritten with the
            // arguments before fastjson serializes it into extra.
            if (myExtra == null) {
                myExtra = new OffineExtraModel();
            }
            myExtra.setUrls(url);
            myExtra.setStreamers(streamers);
            jsonPara.put("extra", JSON.toJSONString(myExtra));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes 3, the same type value start gives setDownloadType, and returns createDownload's
        // result unchanged.
        isOK = mP2PMgr.createDownload(url, streamers, jsonPara.toString(), 3,
                0, this, this);

        return isOK;
    }

    /**
     * 是否存在下载目录
     *
     * @param vsid vsid
     * @return 文件是否存在
     */
    public boolean existsFile(String vsid) {
        if (getP2PMgr() == null) {
            return false;
        }
        return mP2PMgr.existsFile(vsid);
    }

    /**
     * 是否允许后台继续下载
     *
     * @return true or false
     */
    public boolean getAllowDownBackground() {
        if (getP2PMgr() == null) {
            return false;
        }
        return mP2PMgr.getAllowDownloadBackground();
    }

    public int getAllowDownload() {
        if (getP2PMgr() == null) {
            return 0;
        }
        return mP2PMgr.getAllowDownload();
    }

    /**
     * 获取下载文件信息
     *
     * @param vsid vsid
     * @return OfflineFileInfo 下载文件信息
     */
    public OfflineFileInfo getFileInfo(String vsid) {
        if (getP2PMgr() == null) {
            return null;
        }

        P2PSMgr.P2PSFileInfo file = mP2PMgr.getFileInfo(vsid);
        if (file == null) {
            return null;
        }
        try {
            // The record is serialized with fastjson and parsed back as OfflineFileInfo, so fields
            // map by matching names. A conversion failure returns null.
            return
                    JSON.parseObject(JSON.toJSONString(file), OfflineFileInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取下载文件信息列表
     *
     * @return 下载文件信息列表
     */
    public List<OfflineFileInfo> getFiles() {
        // Never returns null: a failed lookup or conversion yields an empty list.
        List<OfflineFileInfo> arr = null;
        ArrayList<P2PSMgr.P2PSFileInfo> files = new ArrayList<>();

        try {
            if (getP2PMgr() != null) {
                if (mP2PMgr.getFiles(files)) {
                    arr = JSON.parseArray(JSON.toJSONString(files),
                            OfflineFileInfo.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (arr == null) {
            arr = new ArrayList<>();
        }

        return arr;
    }

    /**
     * 是否处于下载状态中
     *
     * @return boolean
     */
    public boolean isDownloading() {
        // True as soon as any listed file has its download flag set.
        boolean isDownloading = false;
        List<OfflineFileInfo> files = getFiles();
        for (OfflineFileInfo f : files) {
            if (f.isForDownload()) {
                isDownloading = true;
                break;
            }
        }
        return isDownloading;
    }

    @Override
    public void onChanged(String vsid) {
        Log.d("OfflineMgr", String.format("onChanged: %s", vsid));
    }

    @Override
    public void onCreated(String vsid) {
        Log.d("OfflineMgr", String.format("onFileDownloadCreated: %s", vsid));
        OfflineFileInfo file = getFileInfo(vsid);

        // Listeners run in registration order. The file can be null when the lookup fails, while
        // the vsid is still passed. An exception from one listener is printed, and the remaining
        // listeners still run.
        for (OnFileDownListener lis : mArrListener) {
            try {
                lis.onCreated(file, vsid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadFinished(String vsid) {
        Log.d("OfflineMgr", String.format("onDownloadFinished: %s", vsid));
        OfflineFileInfo file = getFileInfo(vsid);

        for (OnFileDownListener lis : mArrListener) {
            try {
                lis.onSuccess(file, vsid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(String vsid) {
        Log.d("OfflineMgr", String.format("onFileDownloadFailed: %s", vsid));
        OfflineFileInfo file = getFileInfo(vsid);

        for (OnFileDownListener lis : mArrListener) {
            try {
                lis.onFailed(file, vsid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProgress(String vsid, int progress) {
        Log.d("OfflineMgr", String.format("onProgress: %s %d%%", vsid, progress));
        OfflineFileInfo file = getFileInfo(vsid);

        for (OnFileDownListener lis : mArrListener) {
            try {
                lis.onProgress(file, vsid, progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 暂停
     *
     * @param vsid vsid
     * @return boolean
     */
    public boolean pause(String vsid) {
        if (getP2PMgr() == null) {
            return false;
        }
        // Makes the same setDownloadType call as start, but with type 1 instead of 3.
        return mP2PMgr.setDownloadType(vsid, 1, true);
    }

    public void pauseAll() {
        // Only entries flagged for download are paused, each with its own setDownloadType call.
        for (OfflineFileInfo info : getFiles()) {
            if (info.isForDownload()) {
                pause(info.getVsid());
            }
        }
    }

    public void removeAllOnFileDownListener() {
        mArrListener.clear();
    }

    /**
     * 删除文件
     *
     * @param vsid vsid
     * @return boolean
     */
    public boolean removeFileById(String vsid) {
        if (getP2PMgr() == null) {
            return false;
        }
        return mP2PMgr.removeFileByID(vsid);
    }

    public void removeOnFileDownListener(OnFileDownListener lis) {
        mArrListener.remove(lis);
    }

    public void setAllowDownload(int value) {
        if (getP2PMgr() == null) {
            return;
        }
        // This one-argument form passes true as the second argument to allowDownload.
        mP2PMgr.allowDownload(value, true);
    }

    public void setAllowDownload(int value, boolean allow) {
        if (getP2PMgr() == null) {
            return;
        }
        mP2PMgr.allowDownload(value, allow);
    }

    /**
     * 开始下载
     *
     * @param vsid vsid
     * @return boolean
     */
    public boolean start(String vsid) {
        if (getP2PMgr() == null) {
            return false;
        }
        // A file already at 100 percent fires onDownloadFinished to listeners right away and
        // returns true without changing its download type.
        OfflineFileInfo info = OfflineMgr.getInstance().getFileInfo(vsid);
        // 已下载完成的文件直接回调成功
        if (info != null && info.getPercent() == 100) {
            onDownloadFinished(vsid);
            return true;
        }
        return mP2PMgr.setDownloadType(vsid, 3, true);
    }

    public void stop() {
        if (getP2PMgr() == null) {
            return;
        }
        // Active downloads are paused before the manager is closed.
        pauseAll();
        mP2PMgr.close();
    }
}

/*
 * Stand-in for the P2PS download manager of the native library libp2psclient (not to be had). It
 * keeps the cache roots and the list of offline files in memory and queues the events the service
 * pulls (6 created, 8 list changed); with no P2P network behind it, a download never progresses.
 * readHttpRtmfpFile reads http(s) URLs with a plain HTTP request; RTMFP URLs fail.
 */
package zensaren;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import welbetor.Interfaces;

public class P2PSManager {

    public static class P2PSMgrEventInfo {
        public String eventId;
        public int eventCode;
        public String vsid;
    }

    private static final long MIN_CACHE_SPACE = 50L * 1024 * 1024;

    private final List<String> mCacheRoots = new ArrayList<>();
    private final Map<String, JSONObject> mFiles = new LinkedHashMap<>();
    private final LinkedList<P2PSMgrEventInfo> mEvents = new LinkedList<>();
    private boolean mEventsQueue;
    private int mMaxDownloads = 1;

    /** settings: {cache_root: "a|b", max_p2p_pull_requests, max_p2p_files, allow_p2p} */
    public synchronized void open(String settings) {
        try {
            String roots = new JSONObject(settings).optString("cache_root", "");
            for (String root : roots.split("\\|")) {
                if (!root.isEmpty() && !mCacheRoots.contains(root)) {
                    mCacheRoots.add(root);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public synchronized void close() {
        mEvents.clear();
    }

    public synchronized boolean addCacheRoot(String root, boolean makeSure) {
        if (makeSure && !new File(root).isDirectory() && !new File(root).mkdirs()) {
            return false;
        }
        if (!mCacheRoots.contains(root)) {
            mCacheRoots.add(root);
        }
        return true;
    }

    public synchronized boolean removeCacheRoot(String root, boolean removePath) {
        return mCacheRoots.remove(root);
    }

    public synchronized String getCacheRoots() {
        return TextUtils.join("|", mCacheRoots);
    }

    public synchronized boolean cacheSpaceTooSmall() {
        for (String root : mCacheRoots) {
            if (new File(root).getUsableSpace() >= MIN_CACHE_SPACE) {
                return false;
            }
        }
        return true;
    }

    public synchronized boolean createDownload(String vsid, String streamId, String eventId, int streamIndex, int parseES) {
        if (vsid == null || vsid.isEmpty() || mCacheRoots.isEmpty()) {
            return false;
        }
        if (!mFiles.containsKey(vsid)) {
            try {
                JSONObject file = new JSONObject();
                file.put("vsid", vsid).put("vid", streamId == null ? "" : streamId).put("downloadPolicy", 1)
                        .put("extra", "").put("forDownload", true).put("forPlay", false).put("live", false)
                        .put("onDiskSize", 0).put("percent", 0).put("root", mCacheRoots.get(0))
                        .put("useTime", System.currentTimeMillis() / 1000);
                mFiles.put(vsid, file);
            } catch (JSONException e) {
                return false;
            }
            queue(8, "", vsid);
        }
        queue(6, eventId, vsid);
        return true;
    }

    public synchronized boolean existsFile(String vsid) {
        return mFiles.containsKey(vsid);
    }

    public synchronized String getFileInfo(String vsid) {
        JSONObject file = mFiles.get(vsid);
        return file == null ? "" : file.toString();
    }

    public synchronized String getFiles() {
        try {
            return new JSONObject().put("files", new JSONArray(mFiles.values())).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public synchronized boolean removeFile(String vsid) {
        if (mFiles.remove(vsid) == null) {
            return false;
        }
        queue(8, "", vsid);
        return true;
    }

    /** type 1 marks the file for download, any other type for play. */
    public synchronized boolean setDownloadType(String vsid, int type, boolean value, String extra) {
        JSONObject file = mFiles.get(vsid);
        if (file == null) {
            return false;
        }
        try {
            file.put(type == 1 ? "forDownload" : "forPlay", value);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    public synchronized int getMaxDownloads() {
        return mMaxDownloads;
    }

    public synchronized void setMaxDownload(int max) {
        mMaxDownloads = max;
    }

    public void setAllowP2P(boolean allow) {
    }

    public void allowDownload(boolean allow) {
    }

    public synchronized void enableEventsQueue(boolean enable) {
        mEventsQueue = enable;
        if (!enable) {
            mEvents.clear();
        }
    }

    public synchronized boolean pullEvent(P2PSMgrEventInfo info) {
        P2PSMgrEventInfo next = mEvents.poll();
        if (next == null) {
            return false;
        }
        info.eventId = next.eventId;
        info.eventCode = next.eventCode;
        info.vsid = next.vsid;
        return true;
    }

    private void queue(int code, String eventId, String vsid) {
        if (mEventsQueue) {
            P2PSMgrEventInfo info = new P2PSMgrEventInfo();
            info.eventCode = code;
            info.eventId = eventId;
            info.vsid = vsid;
            mEvents.add(info);
        }
    }

    /**
     * Reads url (headers as "Name: value" lines; a non-empty content is POSTed) on a thread of its
     * own and hands the body to the callback in one piece, or an error.
     */
    public void readHttpRtmfpFile(final String url, final String headers, final String content, final Interfaces.OnHttpResponse cb) {
        new Thread("P2PSManager-read") {
            @Override
            public void run() {
                try {
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        throw new java.io.IOException("unsupported URL " + url);
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (headers != null) {
                        for (String line : headers.split("\r?\n")) {
                            int colon = line.indexOf(':');
                            if (colon > 0) {
                                connection.setRequestProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                            }
                        }
                    }
                    if (content != null && !content.isEmpty()) {
                        connection.setDoOutput(true);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(content.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                    }
                    cb.onData(false, false, body.toByteArray());
                } catch (Exception e) {
                    cb.onData(true, false, null);
                }
            }
        }.start();
    }
}

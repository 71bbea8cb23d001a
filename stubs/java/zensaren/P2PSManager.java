/*
 * Stand-in for the P2PS download manager of the native library libp2psclient (not to be had). It
 * keeps the cache roots and the list of offline files in memory and queues the events the service
 * pulls (6 created, 7 failed, 8 list changed, 9 progress, 10 finished). With no P2P network behind
 * it, a download fetches the file's address (the "urls" of the download's extra) with a plain HTTP
 * request into the file's cache root, the create's event answered 6 once the address answers and 7
 * when it can't be fetched, while its download type is normal or as soon as possible (2, 3) and
 * downloads are allowed; a pause (type 1) stops it, and the next start fetches it again.
 * readHttpRtmfpFile reads http(s) URLs with a plain HTTP request; RTMFP URLs fail.
 */
package zensaren;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
    private final Set<String> mFetching = new HashSet<>();
    private boolean mAllowDownload = true;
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

    /**
     * settings: the download's parameters, a JSON object whose "extra" (a JSON string) holds the
     * file's address (urls) and streamers; downloadType: the type it starts with.
     */
    public synchronized boolean createDownload(String vsid, String streamId, String settings, int downloadType, int parseES) {
        if (vsid == null || vsid.isEmpty() || mCacheRoots.isEmpty()) {
            return false;
        }
        JSONObject params = json(settings);
        if (!mFiles.containsKey(vsid)) {
            try {
                String extra = params.optString("extra");
                JSONObject source = json(extra);
                JSONObject file = new JSONObject();
                file.put("vsid", vsid).put("vid", streamId == null ? "" : streamId).put("downloadPolicy", downloadType)
                        .put("extra", extra).put("forDownload", true).put("forPlay", false).put("live", false)
                        .put("onDiskSize", 0).put("percent", 0).put("root", mCacheRoots.get(0))
                        .put("urls", source.optString("urls", vsid)).put("streamers", source.optString("streamers"))
                        .put("useTime", System.currentTimeMillis() / 1000);
                mFiles.put(vsid, file);
            } catch (JSONException e) {
                return false;
            }
            queue(8, "", vsid);
        }
        String eventId = params.optString("event_id");
        if (!fetch(vsid, eventId)) {
            queue(6, eventId, vsid);
        }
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
        JSONObject file = mFiles.remove(vsid);
        if (file == null) {
            return false;
        }
        target(file).delete();
        queue(8, "", vsid);
        return true;
    }

    /** Sets the file's download type: 0 none, 1 paused, 2 normal, 3 as soon as possible. */
    public synchronized boolean setDownloadType(String vsid, int type, boolean startNow, String extra) {
        JSONObject file = mFiles.get(vsid);
        if (file == null) {
            return false;
        }
        try {
            file.put("downloadPolicy", type);
        } catch (JSONException e) {
            return false;
        }
        fetch(vsid);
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

    public synchronized void allowDownload(boolean allow) {
        mAllowDownload = allow;
        for (String vsid : mFiles.keySet()) {
            fetch(vsid);
        }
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

    /** The JSON object of text, empty when there is none or it isn't one. */
    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    private static File target(JSONObject file) {
        return new File(file.optString("root"), URLEncoder.encode(file.optString("vsid"), StandardCharsets.UTF_8));
    }

    /** Whether the file is to be fetched now: allowed, of type 2 or 3, and not complete. */
    private boolean wanted(JSONObject file) {
        return mAllowDownload && file.optInt("downloadPolicy") >= 2 && file.optInt("percent") < 100;
    }

    private void fetch(String vsid) {
        fetch(vsid, "");
    }

    /**
     * Fetches the file's address into its cache root on a thread of its own, unless that runs already;
     * a non-empty eventId is answered 6 once the address answers, 7 when it can't be fetched. False when
     * no fetch starts.
     */
    private boolean fetch(final String vsid, final String eventId) {
        final JSONObject file = mFiles.get(vsid);
        if (file == null || !wanted(file) || !mFetching.add(vsid)) {
            return false;
        }
        new Thread("P2PSManager-download") {
            @Override
            public void run() {
                boolean answered = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(file.optString("urls")).openConnection();
                    if (connection.getResponseCode() >= 400) {
                        throw new IOException(file.optString("urls") + ": " + connection.getResponseCode());
                    }
                    answered = answer(6, eventId, vsid);
                    long total = connection.getContentLengthLong();
                    long done = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target(file))) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (!progress(file, done, total)) {
                                return;
                            }
                        }
                    }
                    progress(file, done, done);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (!answered) {
                        answer(7, eventId, vsid);
                    }
                } finally {
                    synchronized (P2PSManager.this) {
                        mFetching.remove(vsid);
                    }
                }
            }
        }.start();
        return true;
    }

    /** Queues the event for a non-empty eventId; true once queued. */
    private synchronized boolean answer(int code, String eventId, String vsid) {
        if (TextUtils.isEmpty(eventId)) {
            return false;
        }
        queue(code, eventId, vsid);
        return true;
    }

    /**
     * Records done of total bytes (total -1 while unknown; percent 100 once all are in, and event 10)
     * and queues event 9 when the percent changes; false when the file is no longer to be fetched.
     */
    private synchronized boolean progress(JSONObject file, long done, long total) {
        String vsid = file.optString("vsid");
        if (mFiles.get(vsid) != file || !wanted(file)) {
            return false;
        }
        int percent = total < 0 ? 0 : done >= total ? 100 : (int) (done * 100 / total);
        try {
            boolean changed = percent != file.getInt("percent");
            file.put("onDiskSize", done).put("totalFileSize", total).put("percent", percent);
            if (changed) {
                queue(9, "", vsid);
            }
        } catch (JSONException e) {
            return false;
        }
        if (percent == 100) {
            queue(10, "", vsid);
        }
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

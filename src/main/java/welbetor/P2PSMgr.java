/*
 * Client-side proxy that starts and binds a background download service, then forwards settings,
 * file queries, download creation and file reads to its remote interface. init binds, and
 * onServiceConnected stores the remote handle, configures it, registers listeners whose events are
 * reposted to the handler's thread, then calls the ready listener; until that point every proxy
 * call returns a default such as false, 0 or null. File details arrive as JSON text and are parsed
 * into P2PSFileInfo objects. Pending creation and read callbacks sit in two maps guarded by this
 * object's monitor: a disconnect fails all of them, and close fails pending creations. After a
 * disconnect or a failed binder wrap, init is retried five seconds later.
 */
package welbetor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welbetor.aidl.OnFileDownloadCreatedListener;
import welbetor.aidl.OnFileDownloadFailedListener;
import welbetor.aidl.OnFileDownloadFinishedListener;
import welbetor.aidl.OnFileDownloadProgressListener;
import welbetor.aidl.OnFileListChangedListener;
import welbetor.aidl.OnHttpResponse;

public class P2PSMgr {

    public final static int 	ALLOW_DOWNLOAD_DENY = 0;
    public final static int 	ALLOW_DOWNLOAD_WIFI = 1;
    public final static int 	ALLOW_DOWNLOAD_ALL = 2;

    public final static int		DOWNLOAD_TYPE_NONE = 0;
    public final static int		DOWNLOAD_TYPE_PAUSE = 1;
    public final static int		DOWNLOAD_TYPE_NORMAL = 2;
    public final static int		DOWNLOAD_TYPE_ASAP = 3;

    private Context _appCtx;
    /**
     * Remote handle; null until onServiceConnected stores it, and null again after close or a
     * disconnect. Every proxy method tests it first and returns its default when it is null.
     */
    private IP2PSRemote _intf;
    /**
     * Connection object created by init; kept so close can unbind it, then set to null so a second
     * close does not unbind again.
     */
    private ServiceConnection _svcConn;

    /**
     * Application listeners; the remote stubs registered in init read these only when their posted
     * runnable runs, so a listener set after the connection still receives events.
     */
    private Interfaces.OnFileDownloadProgressListener _onFileDownloadProgress;
    private Interfaces.OnFileDownloadFinishedListener _onFileDownloadFinished;
    private Interfaces.OnFileListChangedListener _onFileListChanged;
    private Interfaces.OnServiceReadyListener _onServiceReady;

    /**
     * Created on the constructing thread with the no-argument constructor, so that thread must
     * have a Looper; posted callbacks and the five-second retries run there.
     */
    private Handler _handler;

    /**
     * Pending createDownload listeners keyed by the event_id placed in the request's extra JSON;
     * an entry lives from just before the remote call until the service answers, the call throws,
     * or a disconnect or close fails it.
     */
    private Map<String, OnCreateDownload> _downloadCallbacks = new HashMap<String, OnCreateDownload>();
    /**
     * Outstanding readHttpRtmfpFile callbacks, each with the number of its reads still waiting for
     * a reply, so a disconnect can send each callback an error.
     */
    private Map<Interfaces.OnHttpResponse, ReferenceCount> _readFileCB = new HashMap<Interfaces.OnHttpResponse, ReferenceCount>();

    /**
     * Mutable counter; inc and dec are only called while holding the manager's monitor.
     */
    static class ReferenceCount {
        int count;

        ReferenceCount(int count) {
            this.count = count; ;
        }

        int dec() {
            return --count;
        }
        void inc() {
            count++;
        }
    }

    private boolean _enableLocalStorage;

    /**
     * Enables the service's local storage by default; construction already starts binding, so
     * ready() stays false until the connection callback arrives.
     */
    public P2PSMgr(Context app) {
        _appCtx = app;
        _handler = new Handler();

        _enableLocalStorage = true;

        init();
    }

    /**
     * Same as the one-argument constructor, but the caller picks the local-storage flag that
     * onServiceConnected sends to the service.
     */
    public P2PSMgr(Context app, boolean local_storage) {
        _appCtx = app;
        _handler = new Handler();

        _enableLocalStorage = local_storage;

        init();
    }

    /**
     * Does nothing if cb has no entry; otherwise lowers its count and removes it at zero.
     */
    private void _removeReadFileCB(Interfaces.OnHttpResponse cb) {
        synchronized (this) {
            ReferenceCount ref = _readFileCB.get(cb);
            if (ref == null) return;
            int count = ref.dec();
            if (count == 0) {
                _readFileCB.remove(cb);
            }
        }
    }

    /**
     * Holds the two listeners given to one createDownload call so both can be reached from the
     * event id when the service goes away.
     */
    static class OnCreateDownload {
        Interfaces.OnFileDownloadCreatedListener onCreate;
        Interfaces.OnFileDownloadFailedListener onFailed;
    }

    /**
     * Random UUID used as the event_id that pairs a createDownload request with its entry in
     * _downloadCallbacks.
     */
    static private String createEventId() {
        return UUID.randomUUID().toString();
    }

    private void cancelAllCreateDownloadCallback() {
        Map<String, OnCreateDownload> copy;
        // Swap in an empty map under the lock and call listeners outside it, so listeners run
        // without holding the monitor and any request they start lands in the fresh map.
        synchronized (this) {
            copy = _downloadCallbacks;
            _downloadCallbacks = new HashMap<String, OnCreateDownload>();
        }

        // Calls all failed
        if (copy != null) {
            // These listeners run on the calling thread directly, not through the handler.
            for (OnCreateDownload val : copy.values()) {
                if (val.onFailed != null) {
                    val.onFailed.onFailed("");
                }
            }
        }
    }

    private void cancelAllReadFileCB() {
        Map<Interfaces.OnHttpResponse, ReferenceCount> copy;
        synchronized (this) {
            copy = _readFileCB;
            _readFileCB = new HashMap<Interfaces.OnHttpResponse, ReferenceCount>();
        }

        if (copy != null) {
            // Each callback gets a single error reply even when its count shows several reads
            // pending; a callback with count 2 is called once.
            for (Interfaces.OnHttpResponse cb : copy.keySet()) {
                cb.onData(true, false, null);
            }
        }
    }

    /**
     * Only logs when a remote handle already exists. Otherwise it starts the service, so the
     * service has a started state apart from this binding, then binds with BIND_AUTO_CREATE.
     */
    private void init() {
        if (_intf == null) {
            Log.v("P2PSService", "Initializing P2PService for download");

            //start service
            Intent svc = new Intent(_appCtx, P2PSService.class);
            _appCtx.startService(svc);

            _svcConn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName cn, IBinder binder) {
                    try {
                        // If wrapping the binder throws, the manager closes its connection and
                        // schedules init again in five seconds instead of configuring the service.
                        _intf = IP2PSRemote.Stub.asInterface(binder);
                    } catch (Throwable e ) {
                        e.printStackTrace();

                        Log.e("P2PSService", "Failed to bind to service interface, restart in 5s");

                        close();

                        _handler.postDelayed(new Runnable() {
                            public void run() { init();}
                        }, 5 * 1000);

                        return ;
                    }

                    // Each setup call has its own try, so one RemoteException does not skip the
                    // later steps; the ready listener is called even if some of them failed.
                    try {
                        _intf.enableLocalStorage(_enableLocalStorage);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    try {
                        // Marks this client as in the foreground; close sends true.
                        _intf.setBackground(false);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    // Set callbacks
                    try {
                        // Remote events may arrive on binder threads; each stub reposts to
                        // _handler so the application listener runs on the handler's thread.
                        _intf.setOnFileListChangedListener(new OnFileListChangedListener.Stub() {
                            @Override
                            public void onChanged(final String vsid) throws RemoteException {
                                _handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (_onFileListChanged != null) {
                                            _onFileListChanged.onChanged(vsid);
                                        }
                                    }
                                });
                            }
                        });
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    try {
                        _intf.setOnFileDownloadProgressListener(new OnFileDownloadProgressListener.Stub() {
                            @Override
                            public void onProgress(final String vsid, final int percent) throws RemoteException {
                                _handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (_onFileDownloadProgress != null) {
                                            _onFileDownloadProgress.onProgress(vsid, percent);
                                        }
                                    }
                                });
                            }
                        });
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    try {
                        _intf.setOnFileDownloadFinishedListener(new OnFileDownloadFinishedListener.Stub() {
                            @Override
                            public void onDownloadFinished(final String vsid) throws RemoteException {
                                _handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (_onFileDownloadFinished != null) {
                                            _onFileDownloadFinished.onDownloadFinished(vsid);
                                        }
                                    }
                                });
                            }
                        });
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    try {
                        // Event delivery starts only after all three listeners are registered, and
                        // close stops it again.
                        _intf.startPullEvents();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    // Called inside the connection callback after _intf is set, so ready() already
                    // returns true within this listener.
                    if (_onServiceReady != null) {
                        _onServiceReady.onServiceReady();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName cn) {
                    // Clearing _intf first makes every proxy call return its default while the
                    // service is down; pending creations and reads are then failed and init is
                    // retried after five seconds.
                    _intf = null;
                    try {
                        _appCtx.unbindService(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    _svcConn = null;

                    cancelAllCreateDownloadCallback();
                    cancelAllReadFileCB();

                    Log.e("P2PSService", "Service crash, restart in 5s");

                    _handler.postDelayed(new Runnable() {
                        public void run() { init();}
                    }, 5 * 1000);
                }
            };

            // bind to service
            try {
                Intent intent = new Intent(_appCtx, P2PSService.class);
                if (!_appCtx.bindService(intent, _svcConn, Context.BIND_AUTO_CREATE)) {
                    Log.e("P2PSService", "Bind to manager failed");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Log.e("P2PSService", "Service is already there");
        }

    }

    /**
     * Ignores a null id; removing an id that has no entry has no effect.
     */
    private void removeCreateDownloadCallback(String eventId) {
        if (eventId != null) {
            synchronized (this) {
                _downloadCallbacks.remove(eventId);
            }
        }
    }

    private void sendCreateDownloadCallback(String eventId, String vsid, boolean ok) {
        if (eventId != null) {
            OnCreateDownload oncreate = null;
            synchronized (this) {
                oncreate = _downloadCallbacks.get(eventId);
                if (oncreate == null) return;

                _downloadCallbacks.remove(eventId);
            }

            if (!ok) {
                if (oncreate.onFailed != null) {
                    oncreate.onFailed.onFailed(vsid);
                }
            } else {
                if (oncreate.onCreate != null) {
                    oncreate.onCreate.onCreated(vsid);
                }
            }
        }
    }

    // settings
    public void setMaxDownload(int max) {
        // Ignored silently when not connected, and a remote failure is only printed.
        if (_intf == null) return;

        try {
            _intf.setMaxDownload(max);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void allowDownload(int how, boolean includenontcp) {
        if (_intf == null) return;

        try {
            _intf.allowDownload(how, includenontcp);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public int getAllowDownload() {
        // Returns 0 both when disconnected and when the call fails, so a caller cannot tell these
        // apart from a real setting of 0.
        if (_intf == null) return 0;

        try {
            return _intf.getAllowDownload();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public boolean isCurrentAllowDownload() {
        // false here also covers the disconnected and failed-call cases, as in
        // getAllowDownloadBackground below.
        if (_intf == null) return false;

        try {
            return _intf.isCurrentAllowDownload();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean getAllowDownloadBackground() {
        if (_intf == null) return false;

        try {
            return _intf.getAllowDownloadBackground();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public int getMaxDownloads() {
        if (_intf == null) return 0;

        try {
            return _intf.getMaxDownloads();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    // state
    public boolean ready() {
        // True only between onServiceConnected and the next close or disconnect.
        return _intf != null;
    }

    /**
     * Puts the service in the background, detaches the list and progress listeners, stops event
     * pulling, unbinds and fails pending creations; close itself schedules no reconnect, so a
     * later init starts over.
     */
    public void close() {
        Log.v("P2PSService", "Closing P2PSMgr");

        if (_intf != null) {
            try {
                _intf.setBackground(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            try {
                _intf.setOnFileListChangedListener(null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            try {
                _intf.setOnFileDownloadProgressListener(null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            try {
                _intf.stopPullEvents();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Unbinding is still attempted when the remote steps above failed; exceptions from
        // unbindService are only printed.
        if (_svcConn != null) {
            try {
                _appCtx.unbindService(_svcConn);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _svcConn = null;
        }

        _intf = null;

        cancelAllCreateDownloadCallback();
    }

    // infomations proxy
    static public class P2PFileSubStreamInfo {
        public String vsid;
        public String definition;
        public String lang;

        public String format;
        public String videoCodec;
        public String audioCodec;

        public int    width;
        public int    height;
        public int    dataRate;
        public int    fps;

        public String externalLink;
    }

    /**
     * Parsed form of one file's JSON object, filled by fillFileInfo.
     */
    static public class P2PSFileInfo {
        public String vsid;
        public String vid;

        public long useTime;
        public String root;
        public boolean forPlay;
        public boolean forDownload;
        public boolean live;

        public int downloadPolicy;
        public int	   percent;
        public long    onDiskSize;
        public long    totalFileSize;

        public int     duration;
        public int	   pformat;

        // file
        public int	   format;
        public String  urls;
        public String  streamers;

        public String  name;
        public String  tags;
        public String  description;
        public String  page;
        public String  fromType;

        public String  thumbnail;
        public String  captions;

        public String  extra;
        public P2PFileSubStreamInfo[] streams;

        public int movieLevel;
        public String movieLevelName;

        public int rate;
        public int rateCount;
    }

    /**
     * Keys read with get are required: a missing or mistyped one throws JSONException and the
     * caller returns null or false. The rest use opt with empty-string or zero defaults. streams
     * stays null when the key is absent, and an empty array gives a zero-length array.
     */
    static private void fillFileInfo(JSONObject j, P2PSFileInfo info) throws JSONException {
        info.vsid = j.getString("vsid");
        info.vid = j.getString("vid");

        info.downloadPolicy = j.getInt("downloadPolicy");
        info.extra = j.getString("extra");

        info.forDownload = j.getBoolean("forDownload");
        info.forPlay = j.getBoolean("forPlay");
        info.live = j.getBoolean("live");

        info.onDiskSize = j.getLong("onDiskSize");
        info.percent = j.getInt("percent");
        info.root = j.getString("root");
        info.useTime = j.getLong("useTime");
        info.totalFileSize = j.optLong("totalFileSize", 0);

        info.duration = j.optInt("duration", 0);
        info.pformat = j.optInt("pformat", 0);
        info.format = j.optInt("format", 0);
        info.urls = j.optString("urls", "");
        info.streamers = j.optString("streamers", "");

        info.name = j.optString("name", "");
        info.tags = j.optString("tags", "");
        info.description = j.optString("description", "");
        info.page = j.optString("page", "");
        info.fromType = j.optString("fromType", "");

        info.thumbnail = j.optString("thumbnail", "");
        info.captions = j.optString("captions", "");

        info.movieLevelName = j.optString("movieLevelName", "");
        info.movieLevel = j.optInt("movieLevel", 0);

        info.rate = j.optInt("rate", 0);
        info.rateCount = j.optInt("rateCount", 0);

        JSONArray streams = j.optJSONArray("streams");
        if (streams != null) {
            int count = streams.length();
            info.streams = new P2PFileSubStreamInfo[count];

            for (int index = 0; index < count; index++) {
                P2PFileSubStreamInfo streamInfo = new P2PFileSubStreamInfo();
                // getJSONObject throws when an element is not an object, which fails the whole
                // file.
                JSONObject s = streams.getJSONObject(index);

                streamInfo.vsid = s.optString("vsid", "");
                streamInfo.definition = s.optString("definition", "");
                streamInfo.lang = s.optString("lang", "");

                streamInfo.format = s.optString("format", "");
                streamInfo.videoCodec = s.optString("videoCodec", "");
                streamInfo.audioCodec = s.optString("audioCodec", "");

                streamInfo.width = s.optInt("width", 0);
                streamInfo.height = s.optInt("height", 0);
                streamInfo.dataRate = s.optInt("dataRate", 0);
                streamInfo.fps = s.optInt("fps", 0);

                streamInfo.externalLink = s.optString("externalLink", "");

                info.streams[index] = streamInfo;
            }
        }
    }


    /**
     * Returns null when disconnected, on a remote error, on an empty reply, or when the JSON lacks
     * a required key.
     */
    public P2PSFileInfo getFileInfo(String vsid) {
        if (_intf == null) return null;

        String json;
        try {
            json = _intf.getFileInfo(vsid);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }

        if (json == null || json.equals("")) return null;

        try {
            JSONObject j = new JSONObject(json);
            P2PSFileInfo info = new P2PSFileInfo();
            fillFileInfo(j, info);
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same parsing as the instance method, for callers holding their own remote handle.
     */
    static public P2PSFileInfo getFileInfo(IP2PSRemote service, String vsid) {
        if (service == null) return null;

        String json = "";
        try {
            json = service.getFileInfo(vsid);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }

        if (json == null || json.equals("")) return null;

        try {
            JSONObject j = new JSONObject(json);
            P2PSFileInfo info = new P2PSFileInfo();
            fillFileInfo(j, info);
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The list is cleared first, so a disconnected or failed call leaves it empty, but a parse
     * error midway keeps the entries read so far: with three files where the third lacks vid, two
     * entries remain and false is returned.
     */
    public boolean getFiles(List<P2PSFileInfo> files) {
        files.clear();

        if (_intf == null) return false;

        String json;
        try {
            json = _intf.getFiles();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }

        if (json == null || json.equals("")) return false;

        try {
            JSONObject j = new JSONObject(json);
            // Expects an object whose files key holds the array of file objects.
            JSONArray params = j.getJSONArray("files");

            for (int i = 0; i < params.length(); i++) {
                JSONObject tmp = params.getJSONObject(i);
                P2PSFileInfo info = new P2PSFileInfo();
                fillFileInfo(tmp, info);
                files.add(info);
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Download
    public boolean createDownload(String vsid,
                                  String vid,
                                  String extra, int defaultDownloadType, int priority,
                                  final Interfaces.OnFileDownloadCreatedListener onCreate,
                                  final Interfaces.OnFileDownloadFailedListener onFailed) {
        // Builds the extra JSON sent to the service: a null or empty extra becomes a fresh object,
        // text that does not parse as a JSON object is dropped for a fresh object, and any
        // existing event_id is overwritten. For example extra {"k":1} is sent as
        // {"k":1,"event_id":<new UUID>}.
        JSONObject json;
        if (extra == null || extra.equals("")) {
            json = new JSONObject();
            try {
                json.put("event_id", createEventId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                json = new JSONObject(extra);
            } catch (Exception e) {
                json = null;
            }

            if (json == null) {
                json = new JSONObject();
            }

            try {
                json.put("event_id", createEventId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The id is read back from the JSON, so the same value keys the map and travels to the
        // service.
        final String eventId = json.optString("event_id", "");
        extra = json.toString();

        // Without a service the failure is posted rather than called, so onFailed runs after
        // createDownload has already returned false.
        if (_intf == null) {
            Log.e("P2PSService", "Service is not init");

            if (onFailed != null) {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailed.onFailed("");
                    }
                });
            }
            return false;
        }

        // Save callback
        try {
            // The entry is stored before the remote call so a disconnect during the call can fail
            // it; no entry is made when both listeners are null.
            if (onCreate != null || onFailed != null) {
                synchronized (this) {
                    OnCreateDownload cbs = new OnCreateDownload();
                    cbs.onCreate = onCreate;
                    cbs.onFailed = onFailed;

                    _downloadCallbacks.put(eventId, cbs);
                }
            }

            // The returned boolean is the service's answer; the outcome comes later through one of
            // the two stubs, each of which drops the map entry before posting the application
            // listener.
            return _intf.createDownload(vsid, vid, extra, defaultDownloadType, priority, new OnFileDownloadCreatedListener.Stub() {
                @Override
                public void onCreated(final String vsid) throws RemoteException {

                    Log.v("P2PSService", "Download was created: " + vsid);

                    removeCreateDownloadCallback(eventId);

                    if (onCreate != null) {
                        _handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onCreate.onCreated(vsid);
                            }
                        });
                    }
                }
            }, new OnFileDownloadFailedListener.Stub() {
                @Override
                public void onFailed(final String vsid) throws RemoteException {
                    Log.e("P2PSService", "Download was failed: " + vsid);

                    removeCreateDownloadCallback(eventId);

                    if (onFailed != null) {
                        _handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onFailed.onFailed(vsid);
                            }
                        });
                    }
                }
            });

        } catch (RemoteException e) {
            // On a remote error the entry is removed and the failure posted, so the caller sees
            // false now and one onFailed later.
            e.printStackTrace();

            // Remove callback
            removeCreateDownloadCallback(eventId);
            Log.e("P2PSService", "Service exception: " + e.getMessage());

            // Return failed
            if (onFailed != null) {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailed.onFailed("");
                    }
                });
            }

            return false;
        }
    }

    public boolean setDownloadType(String vsid, int type, boolean startnow) {
        if (_intf == null) return false;

        try {
            // Forwards the type and start flag as given; false when disconnected or when the
            // remote call fails.
            return _intf.setDownloadType(vsid, type, startnow);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Remove
    public boolean removeFileByID(String vsid) {
        if (_intf == null) return false;
        try {
            return _intf.removeFileByID(vsid);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }


    public void setOnFileDownloadProgressListener(
            Interfaces.OnFileDownloadProgressListener listener) {
        // Setters only store the reference and make no remote call; a null listener turns the
        // posted events into no-ops.
        _onFileDownloadProgress = listener;
    }

    public void setOnFileDownloadFinishedListener(
            Interfaces.OnFileDownloadFinishedListener listener) {
        _onFileDownloadFinished = listener;
    }

    public void setOnFileListChangedListener(
            Interfaces.OnFileListChangedListener listener) {
        _onFileListChanged = listener;
    }

    public void setOnServiceReadyListener(Interfaces.OnServiceReadyListener listener) {
        _onServiceReady = listener;
    }

    // Disk cache
    public boolean cacheSpaceTooSmall() {
        if (_intf == null) return false;

        try {
            return _intf.cacheSpaceTooSmall();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    // HTTP Interface;
    public boolean existsFile(String vsid) {
        if (_intf == null) return false;
        try {
            return _intf.existsFile(vsid);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Without the service, cb gets one posted error reply and no count is kept. Each call with the
     * service raises cb's count. Each reply and a failed remote call lower it before
     * invoking cb.
     */
    public void readHttpRtmfpFile(String vsid, String range, String tail, final boolean callbackOnMainThread, final Interfaces.OnHttpResponse cb) {
        if (_intf == null) {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    cb.onData(true, false, null);
                }
            });
            return ;
        }

        // Count per callback: using the same cb for two reads gives 2; the first reply lowers it
        // to 1 and keeps the entry, and the second removes it.
        synchronized (this) {
            if (!_readFileCB.containsKey(cb)) {
                _readFileCB.put(cb, new ReferenceCount(1));
            } else {
                _readFileCB.get(cb).inc();
            }
        }

        try {
            _intf.readHttpRtmfpFile(vsid, range, tail, new OnHttpResponse.Stub() {
                @Override
                public void onData(final boolean error, final boolean rtmfpget, final byte[] data) throws RemoteException {
                    // With callbackOnMainThread false, cb runs on whichever thread delivered the
                    // remote reply.
                    if (callbackOnMainThread) {
                        _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The count is lowered before cb runs, so a read started from inside
                            // cb is counted anew.
                            _removeReadFileCB(cb);

                            cb.onData(error, rtmfpget, data);
                        }
                        });
                    } else {
                        _removeReadFileCB(cb);

                        cb.onData(error, rtmfpget, data);
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            // A failed remote call is answered through the handler with an error flag and no data,
            // after its count is lowered.
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    _removeReadFileCB(cb);

                    cb.onData(true, false, null);
                }
            });
        }

    }
}

/*
 * Runs an Android bound service that owns one P2PSManager, opened in onCreate with JSON settings
 * built from SharedPreferences, and at most one P2PSClient playback session, with an optional
 * P2PSMediaPlayer for the "raw" play type. Bound apps reach it through the IP2PSRemote.Stub
 * returned from onBind, and the stub forwards to protected methods. Almost all of those lock on
 * the service instance, check the manager or client for null, and return a neutral default when it
 * is missing. Manager events are polled on the main Handler every 500 ms once polling is started,
 * and are dispatched by event code to listeners registered through the stub. Connectivity changes,
 * bind counts and the background flag all feed updateAllowDownload, which combines stored
 * preferences with the network type. beginPlay must succeed before the playback calls do anything,
 * and endPlay or onDestroy releases the session.
 */
package welbetor;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

import zensaren.P2PSClient;
import zensaren.P2PSManager;

import welbetor.aidl.OnBufferingUpdateListener;
import welbetor.aidl.OnFileDownloadCreatedListener;
import welbetor.aidl.OnFileDownloadFailedListener;
import welbetor.aidl.OnFileDownloadFinishedListener;
import welbetor.aidl.OnFileDownloadProgressListener;
import welbetor.aidl.OnFileListChangedListener;
import welbetor.aidl.OnHttpResponse;
import welbetor.aidl.OnVideoSizeChangedListener;

public class P2PSService extends Service {
	/**
	 * Doubles as the SharedPreferences file name, so every getSharedPreferences(TAG, 0) call in
	 * this class reads and writes the same store.
	 */
	static final String TAG = "P2PSService";

	/**
	 * Created in onCreate and handles MSG_PULL_EVENT plus the codes 100 (video size) and 101
	 * (buffer update); it is also handed to the P2PSMediaPlayer built in beginPlay.
	 */
	private Handler _handler;
	private P2PSManager _mgr;
	/**
	 * Non-null only between a successful beginPlay and endPlay or onDestroy; beginPlay refuses to
	 * start a second session while it is set.
	 */
	private P2PSClient _client;
	/**
	 * Created only for the "raw" play type, so the getters read a null player as tsserver mode and
	 * fall back to client values or defaults.
	 */
	private P2PSMediaPlayer _player;
	/**
	 * Kept even while no player exists, so that a player created later in beginPlay starts with
	 * the last surface passed to setSurface.
	 */
	private Surface _surface;
	protected OnVideoSizeChangedListener _onVideoSizeChanged;
	private OnFileListChangedListener _onFileListChangedListener;
	protected OnFileDownloadProgressListener _onFileDownloadProgressListener;
	protected OnBufferingUpdateListener _onBufferUpdate;
	protected OnFileDownloadFinishedListener _onDownloadFinished;
	protected static final int MSG_PULL_EVENT = 0;
	/**
	 * Incremented in onBind and decremented in onUnbind; zero means no app is bound, which stops
	 * polling and counts as background in updateAllowDownload.
	 */
	private int _appRefCount = 0;
	/**
	 * Starts true, so downloads count as background until an app calls setBackground(false).
	 */
	private boolean _isBackground = true;
	private BroadcastReceiver _networkChangedReceiver;
	/**
	 * Result of the last updateAllowDownload call, returned as is by the stub's
	 * isCurrentAllowDownload.
	 */
	private boolean _currentAllowDownload = false;
	private IP2PSRemote.Stub _intfPlay;
	/**
	 * Guards against starting a second polling chain and tells _pullEvents whether to re-arm
	 * itself.
	 */
	private boolean _eventPullerStarted = false;

	/**
	 * Maps the "event_id" taken from createDownload's eventId JSON to its callbacks; an entry is
	 * removed on its first event 6 or 7, and all entries are cleared in onUnbind.
	 */
	Map<String, DownloadItem> _downloadCallbacks = new HashMap<String, DownloadItem>();

	/**
	 * Returns the service object itself, but onBind hands out _intfPlay rather than this binder.
	 */
	public class P2PSBinder extends Binder {
		public P2PSService getService() {
			return P2PSService.this;
		}
	}

	/**
	 * Runs on the handler for message 100 and forwards the player's current width and height; a
	 * RemoteException from a dead listener is only logged.
	 */
	private void _handleVideoSize() {
		synchronized (this) {
			if (_player == null) {
				return;
			}

			if (_onVideoSizeChanged != null) {
				try {
					_onVideoSizeChanged.onVideoSizeChanged(_player.getWidth(), _player.getHeight());

				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void _handleBufferUpdate() {
		synchronized (this) {
			if (_player == null) {
				return;
			}
			
			if (_onBufferUpdate != null) {
				try {
					// The buffer length is divided by 10000 and capped. Example: 450000 gives 45,
					// and 1500000 gives 150, which is clamped to 100. Once the player reports it
					// is no longer buffering, 100 is sent regardless of the length.
					int percent = (int)(_player.getBufferLength() / 10000);
					if (percent > 100 || _player.bufferring() == false) {
						percent = 100;
					}

					_onBufferUpdate.onBufferingUpdate(percent);

				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Each registered callback pair fires at most once, because the entry is removed before any
	 * callback runs. Code 6 calls onCreated and code 7 calls onFailed, both with the event's vsid.
	 * An event whose eventId is empty or unregistered is dropped.
	 */
	private void _handleDownloadEvents(P2PSManager.P2PSMgrEventInfo info) {
		if ((info.eventId == null) || info.eventId.equals("")) {
			return;
		}
		
		DownloadItem di = _downloadCallbacks.get(info.eventId);
		if (di != null) {
			_downloadCallbacks.remove(info.eventId);
			try {
				if (di._onCreated != null && info.eventCode == 6) {
					di._onCreated.onCreated(info.vsid);					
				}
				if (di._onFailed != null && info.eventCode == 7) {
					di._onFailed.onFailed(info.vsid);
				}
				
			} catch (Throwable th) {
				th.printStackTrace();
			}
		}
	}
	
	/**
	 * Codes 8, 9 and 10 go to the list-changed, progress and finished listeners, and 6 and 7 go to
	 * the per-download callbacks. Any other code is ignored.
	 */
	private void _handleEvents(P2PSManager.P2PSMgrEventInfo info) {
		switch(info.eventCode) {
		case 9:
			if (_onFileDownloadProgressListener != null) {
				// Progress is not carried in the event itself; it is read from the file info JSON
				// as the "percent" integer. A missing key or bad JSON throws, and the catch below
				// skips only that event.
				String fi = _mgr.getFileInfo(info.vsid);
				if (fi != null && !fi.equals("")) {
					try {
						JSONObject json = new JSONObject(fi);
						_onFileDownloadProgressListener.onProgress(info.vsid, json.getInt("percent"));	
					} catch (Throwable th) {
						th.printStackTrace();
					}
				}
			}
			break;
		case 8:
			if (_onFileListChangedListener != null) {
				try {
					_onFileListChangedListener.onChanged(info.vsid);
					
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			break;
		case 10:
			if (_onDownloadFinished != null) {
				try {
					_onDownloadFinished.onDownloadFinished(info.vsid);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			break;
		case 6:
		case 7:
			_handleDownloadEvents(info);
		}
	}

	/**
	 * Drains every queued event in one pass while holding the service lock, so stub calls wait
	 * until the drain ends. It then re-arms itself 500 ms later only while polling is still
	 * started.
	 */
	protected void _pullEvents() {
		synchronized (this) {
			// One info object is reused for every event: pullEvent refills it each round, and the
			// handlers read it synchronously without keeping it.
			P2PSManager.P2PSMgrEventInfo info = new P2PSManager.P2PSMgrEventInfo();
			while (_mgr.pullEvent(info)) {
				_handleEvents(info);
			}

			if (_eventPullerStarted) {
				_handler.sendEmptyMessageDelayed(MSG_PULL_EVENT, 500);
			}
		}
	}

	/**
	 * Does nothing if polling is already started. Removing any pending message before posting an
	 * immediate one keeps exactly one polling chain alive, and the manager's event queue is
	 * switched on at the same time. Callers hold the service lock.
	 */
	private void _startPullEvents() {
		if (!_eventPullerStarted) {
			_eventPullerStarted = true;
			_handler.removeMessages(MSG_PULL_EVENT);
			_handler.sendEmptyMessage(MSG_PULL_EVENT);
			_mgr.enableEventsQueue(true);
		}
	}

	/**
	 * Can be called when polling was never started; it drops the pending poll so no further
	 * _pullEvents run is scheduled, and it switches the manager's queue off.
	 */
	private void _stopPullEvents() {
		_eventPullerStarted = false;
		_handler.removeMessages(MSG_PULL_EVENT);
		_mgr.enableEventsQueue(false);
	}

	private String getAppName() {
		return this.getApplication().getPackageName();
	}

	/**
	 * Reads /proc/mounts and splits each line on single spaces into device, mount point and
	 * filesystem type. Each vfat entry yields "<mount point>/<package>/download"; for example, a
	 * vfat line mounted at /mnt/sdcard gives "/mnt/sdcard/<package>/download". Returns null if the
	 * file is empty or unreadable, or if there is no vfat entry.
	 */
	private List<String> getExtCachePath() {
		try {
			String fs = readFileAsString("/proc/mounts");
			if (fs == null || fs.equals("")) {
				return null;
			}

			String[] lines = fs.split("\\n");
			if (lines == null || lines.length == 0) {
				return null;
			}

			// collect the mount points of all vfat volumes
			List<String> roots = null;
			for (int index = 0; index < lines.length; index++) {
				if (lines[index] != null) {
					String line = lines[index].trim();
					if (!line.equals("")) {
						String[] devs = line.split(" ");
						if (devs != null && devs.length >= 3 && devs[2].equals("vfat")) {
							if (roots == null) {
								roots = new LinkedList<String>();
							}
							roots.add(devs[1] + "/" + getAppName() + "/download");
						}
					}
				}
			}

			return roots;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Builds "<external storage dir>/<package>/download" when primary external storage is mounted,
	 * and returns null otherwise or on any exception.
	 */
	private String getInnerCachePath() {
		try {
			String sDStateString = android.os.Environment.getExternalStorageState();
			if(!sDStateString.equals(android.os.Environment.MEDIA_MOUNTED)) {
				return null;
			}
		
			File sdDir = android.os.Environment.getExternalStorageDirectory();
			return sdDir.toString()+"/"+getAppName()+"/download";
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Setup order: the handler and the connectivity receiver first, then the manager opened with
	 * the stored settings, then the stub, and finally an initial download-permission evaluation.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		_handler =  new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_PULL_EVENT:
					_pullEvents();
					break;
				case 100:
					_handleVideoSize();
					break;
				case 101:
					_handleBufferUpdate();
					break;
				}
			}
		};
		
		// On every connectivity change, download permission is recomputed (updateAllowDownload
		// copes with a null manager by itself), and P2P is disabled while the active network is
		// neither Wi-Fi nor Ethernet.
		_networkChangedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					synchronized(P2PSService.this) {
						updateAllowDownload();
						if (_mgr == null) {
							return;
						}
						
						boolean exp = isExpensiveNetwork();
						_mgr.setAllowP2P(!exp);
					}
				}
			}
		};
		IntentFilter netfilter = new IntentFilter();
		netfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(_networkChangedReceiver, netfilter);

		
		// Cache roots saved by saveCacheRoot are read back here so that the roots added in an
		// earlier run are passed to the manager when it opens.
		SharedPreferences settings = getSharedPreferences(TAG, 0);
		Set<String> cacheRoots = settings.getStringSet("cache_root", null);

		Log.v(TAG, "Service creating");
		_mgr = new P2PSManager();

		JSONObject settings_js = new JSONObject();
		if (cacheRoots != null && cacheRoots.size() != 0) {
			String cr = null;
			// Joins the stored roots with "|"; for example, two roots /a and /b become "/a|/b", in
			// the set's iteration order.
			for (Iterator<String> it = cacheRoots.iterator(); it.hasNext() ;) { 
				if (cr != null) {
					cr = cr + "|" +  it.next();
				} else {
					cr = it.next();
				}
			}

			try {
				settings_js.put("cache_root", cr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// When the preferences hold no value, the defaults are 256 pull requests and 32 files.
		// allow_p2p reflects the network that is active at creation time.
		try {
			settings_js.put("max_p2p_pull_requests", settings.getInt("max_p2p_pull_requests", 256));		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			settings_js.put("max_p2p_files", settings.getInt("max_p2p_files", 32));		
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			settings_js.put("allow_p2p", !isExpensiveNetwork());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Receives a JSON string such as
		// {"cache_root":"/a|/b","max_p2p_pull_requests":256,"max_p2p_files":32,"allow_p2p":true};
		// the cache_root key appears only when some roots are stored.
		_mgr.open(settings_js.toString());
		
		// Most stub methods delegate to the protected service methods, which take the lock
		// themselves; the few written inline here lock on the service directly.
		_intfPlay = new IP2PSRemote.Stub() {
			public boolean addCacheRoot(String cacheRoot, boolean makeSure) throws RemoteException {
				return P2PSService.this.addCacheRoot(cacheRoot, makeSure);
			}

			// Arguments are passed by position, so url, name and argv arrive in the service method
			// as its vsid, url and user parameters.
			public boolean addFile(String url, String name, String argv, int psi, int updateFlags, int gopSize, int parseES) throws RemoteException {
				return P2PSService.this.addFile(url, name, argv, psi, updateFlags, gopSize, parseES);
			}

			public void allowDownload(int allowDownload, boolean background) throws RemoteException {
				P2PSService.this.allowDownload(allowDownload, background);
			}

			public boolean beginPlay(String playType) throws RemoteException {
				return P2PSService.this.beginPlay(playType);
			}
			public boolean bufferring() throws RemoteException {
				return P2PSService.this.bufferring();
			}
			public boolean cacheSpaceTooSmall() throws RemoteException {
				return P2PSService.this.cacheSpaceTooSmall();
			}
			public void clear() throws RemoteException {
				P2PSService.this.clear();
			}

			public boolean createDownload(String vsid, String streamId, String eventId, int streamIndex, int parseES,
					OnFileDownloadCreatedListener onCreated, OnFileDownloadFailedListener onFailed) throws RemoteException {
				return P2PSService.this.createDownload(vsid, streamId, eventId, streamIndex, parseES, onCreated, onFailed);
			}

			public int duration() throws RemoteException {
				return P2PSService.this.duration();
			}
			public boolean enableLocalStorage(boolean enable) throws RemoteException {
				return P2PSService.this.enableLocalStorage(enable);
			}
			public void endPlay() throws RemoteException {
				P2PSService.this.endPlay();
			}
			public boolean error() throws RemoteException {
				return P2PSService.this.error();
			}
			public boolean existsFile(String vsid) throws RemoteException {
				return P2PSService.this.existsFile(vsid);
			}
			public int fileCount() throws RemoteException {
				return P2PSService.this.fileCount();
			}
			public boolean fileReady(int index) throws RemoteException {
				return P2PSService.this.fileReady(index);
			}
			public int getAllowDownload() throws RemoteException {
				return P2PSService.this.getAllowDownload();
			}
			public boolean getAllowDownloadBackground() throws RemoteException {
				return P2PSService.this.getAllowDownloadBackground();
			}
			public String getCacheRoots() throws RemoteException {
				return P2PSService.this.getCacheRoots();
			}

			// Returns null while no playback session exists.
			public String getCurrentPlayVsid() throws RemoteException {
				synchronized (P2PSService.this) {
					if (_client != null) {
						return _client.getCurrentPlayVsid();
					}
					
					return null;
				}
			}

			public String getFileInfo(String vsid) throws RemoteException {
				return P2PSService.this.getFileInfo(vsid);
			}

			public String getFiles() throws RemoteException {
				return P2PSService.this.getFiles();
			}

			public int getMaxDownloads() throws RemoteException {
				return P2PSService.this.getMaxDownloads();
			}

			public int getOutSidePlayerStreamTime(int index) throws RemoteException {
				return P2PSService.this.getOutSidePlayerStreamTime(index);
			}

			public double getOutSidePlayerTimeCode(int index) throws RemoteException {
				return P2PSService.this.getOutSidePlayerTimeCode(index);
			}

			public long getRawBufferLength() throws RemoteException {
				return P2PSService.this.getRawBufferLength();
			}
			public int getRawTime() throws RemoteException {
				return P2PSService.this.getRawTime();
			}
			public String getStatus() throws RemoteException {
				return P2PSService.this.getStatus();
			}

			public String getSupportedVideoCodecList() throws RemoteException {
				return P2PSService.this.getSupportedVideoCodecList();
			}

			public int inTimeShiftMode() throws RemoteException {
				return P2PSService.this.inTimeShiftMode();
			}

			// Reads the cached decision field directly, without recomputing it or taking the lock.
			public boolean isCurrentAllowDownload() throws RemoteException {
				return _currentAllowDownload;
			}
			public boolean isEof() throws RemoteException {
				return P2PSService.this.isEof();
			}
			public boolean isLive() throws RemoteException {
				return P2PSService.this.isLive();
			}
			public boolean noSignal() throws RemoteException {
				return P2PSService.this.noSignal();
			}
			public void pause() throws RemoteException {
				P2PSService.this.pause();
			}
			public void play() throws RemoteException {
				P2PSService.this.play();
			}

			public int port() throws RemoteException {
				return P2PSService.this.port();
			}
			public boolean rawBufferring() throws RemoteException {
				return P2PSService.this.rawBufferring();
			}

			// Wraps the AIDL callback in the local Interfaces.OnHttpResponse type so that each
			// data chunk is forwarded to the remote caller. Without a manager, one error chunk is
			// reported right away, with error true, no more data and null bytes.
			public void readHttpRtmfpFile(String url, String headers, String content, final OnHttpResponse callback)
					throws RemoteException {
				synchronized (P2PSService.this) {
					if (_mgr != null) {
						_mgr.readHttpRtmfpFile(url, headers, content, new Interfaces.OnHttpResponse() {
							@Override
							public void onData(boolean error, boolean hasMore, byte[] bytes) {
								try {
									callback.onData(error, hasMore, bytes);
									
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						callback.onData(true, false, null);
					}
				}
			}
			public boolean ready() throws RemoteException {
				return P2PSService.this.ready();
			}
			public boolean removeCacheRoot(String cacheRoot, boolean makeSure) throws RemoteException {
				return P2PSService.this.removeCacheRoot(cacheRoot, makeSure);
			}

			public boolean removeFile(int index) throws RemoteException {
				return P2PSService.this.removeFile(index);
			}

			public boolean removeFileByID(String vsid) throws RemoteException {
				return P2PSService.this.removeFileByID(vsid);
			}

			public boolean seek(int pos) throws RemoteException {
				return P2PSService.this.seek(pos);
			}
			public void setAllowP2P(boolean allow) throws RemoteException {
				P2PSService.this.setAllowP2P(allow);
			}
			public void setBackground(boolean background) throws RemoteException {
				P2PSService.this.setBackground(background);
			}

			public boolean setDownloadType(String vsid, int type, boolean value) throws RemoteException {
				return P2PSService.this.setDownloadType(vsid, type, value);
			}

			public void setMaxDownload(int max) throws RemoteException {
				P2PSService.this.setMaxDownload(max);
			}

			public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) throws RemoteException {
				synchronized (P2PSService.this) {
					P2PSService.this._onBufferUpdate = listener;
				}
			}

			public void setOnFileDownloadFinishedListener(OnFileDownloadFinishedListener listener) throws RemoteException {
				P2PSService.this._onDownloadFinished = listener;
			}

			public void setOnFileDownloadProgressListener(OnFileDownloadProgressListener listener) throws RemoteException {
				synchronized (P2PSService.this) {
					P2PSService.this._onFileDownloadProgressListener = listener;
				}
			}
			
			public void setOnFileListChangedListener(OnFileListChangedListener listener) throws RemoteException {
				synchronized (P2PSService.this) {
					P2PSService.this._onFileListChangedListener = listener;
				}
			}

			public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) throws RemoteException {
				synchronized (P2PSService.this) {
					P2PSService.this._onVideoSizeChanged = listener;
				}
			}

			public void setSurface(Surface surface) throws RemoteException {
				P2PSService.this.setSurface(surface);
			}

			// Lets an app start or stop polling on its own, independent of the bind count that
			// onBind and onUnbind track.
			public void startPullEvents() throws RemoteException {
				synchronized (P2PSService.this) {
					_startPullEvents();
				}
			}
			public void stopPullEvents() throws RemoteException {
				synchronized (P2PSService.this) {
					_stopPullEvents();
				}
			}

			public boolean stopped() throws RemoteException {
				return P2PSService.this.stopped();
			}
			
			public boolean usingRaw() throws RemoteException {
				return P2PSService.this.usingRaw();
			}
		};
		
		// _appRefCount is still 0 at this point, so if background downloads are disallowed in the
		// preferences, downloads start out disabled.
		updateAllowDownload();
		Log.v(TAG, "Service creation is done");
	}

	/**
	 * The root is saved to preferences only when the manager accepts it, which keeps the stored
	 * set in step with what onCreate passes to the manager later.
	 */
	protected boolean addCacheRoot(String cacheRoot, boolean makeSure) {
		synchronized (P2PSService.this) {
			if (_mgr == null) {
				return false;
			}

			if (!_mgr.addCacheRoot(cacheRoot, makeSure)) {
				return false;
			}

			saveCacheRoot(cacheRoot, true);
			return true;
		}

	}

	protected boolean addFile(String vsid, String url, String user, int psi, int updateFlags, int gopSize, int parseES) {
		synchronized (P2PSService.this) {
			if (_client != null) {
				Log.d(TAG, "addFile: " + vsid);
				return _client.addFile(vsid, url, user, psi, updateFlags, gopSize, parseES);
			}
			
			Log.d(TAG, "addFile no _client");
			return false;
		}
	}

	/**
	 * Stores the values with a synchronous commit and then re-evaluates at once. In
	 * updateAllowDownload, 0 blocks downloads, 1 allows them only off mobile-type networks, and
	 * any other value (2 by default) allows them on any network.
	 */
	protected void allowDownload(int allowDownload, boolean background) {
		synchronized (P2PSService.this) {
			saveAllowDownload(allowDownload, background);
			updateAllowDownload();
		}
		
	}

	/**
	 * Allows only one session at a time. The play type is reduced to "tsserver" or "raw", and
	 * "raw" is accepted only from Jelly Bean on. Any other value, or an empty one, falls back to
	 * "tsserver" before Jelly Bean and to "raw" from Jelly Bean on. For example, "raw" on API 15
	 * becomes "tsserver", and "http" on API 21 becomes "raw".
	 */
	protected boolean beginPlay(String url) {
		synchronized (P2PSService.this) {
			if (_client != null) {
				Log.d(TAG, "_client is there");
				return false;
			}
			
			if (_mgr == null) {
				Log.d(TAG, "_mgr is not created");
				return false;
			}
			
			// The client exists before open is attempted, so the failure path below has to close
			// it and reset the field to null, which lets a later beginPlay try again.
			_client = new P2PSClient();

			// only "tsserver", and "raw" on Jelly Bean or later, are accepted
			if (url != null && !url.equals("tsserver")
					&& !(url.equals("raw") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
				url = null;
			}

			if (url == null || url.equals("")) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					url = "tsserver";
				} else {
					url = "raw";
				}
			}
			if (_client.open(this, _mgr, url)) {
				// Any leftover player is stopped before a new one is created; a new player is
				// built only for "raw", and it uses the current surface and the service handler.
				if (_player != null) {
					_player.stop();
					_player = null;
				}
				
				if (url.equals("raw")) {
					_player = new P2PSMediaPlayer(getApplicationContext(), _client, _surface, _handler);
				}
				
				Log.d(TAG, "beginPlay ok");
				return true;
			}

			Log.d(TAG, "_client.open failed");
			_client.close();
			_client = null;
			return false;
		}
	}

	protected boolean bufferring() {
		synchronized (P2PSService.this) {
			if (_client != null) {
				return _client.bufferring();
			}
			
			Log.d(TAG, "bufferring no _client");
			return false;
		}
	}

	protected boolean cacheSpaceTooSmall() {
		synchronized (P2PSService.this) {
			if (_mgr == null) {
				return false;
			}

			return _mgr.cacheSpaceTooSmall();
		}
	}

	protected void clear() {
		synchronized (P2PSService.this) {
			if (_client != null) {
				_client.clear();
				Log.d(TAG, "clear OK");
				return;
			}
			
			Log.d(TAG, "clear no _client");
		}
	}

	/**
	 * Holds the two callbacks of one download that is still waiting for event 6 (created) or event
	 * 7 (failed).
	 */
	static class DownloadItem {
		OnFileDownloadCreatedListener _onCreated;
		OnFileDownloadFailedListener _onFailed;
	}
	
	/**
	 * Failures call onFailed("") on the handler after this method has returned, and the method
	 * returns false. On success the callbacks are registered only if eventId is JSON with a
	 * non-empty "event_id". For example, {"event_id":"abc"} is stored under "abc", and a later
	 * pulled event with eventId "abc" and code 6 calls onCreated with its vsid. Any other eventId
	 * still returns true, but the callbacks are never called.
	 */
	protected boolean createDownload(String vsid, String streamId, String eventId, int streamIndex, int parseES,
			OnFileDownloadCreatedListener onCreated, OnFileDownloadFailedListener onFailed) {
		synchronized (P2PSService.this) {
			if (_mgr == null) {
				if (onFailed != null) {
					// Posting moves the remote callback out of the synchronized block and onto the
					// handler's thread, so the lock is not held while the remote listener runs.
					_handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								onFailed.onFailed("");
								
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					});
				}

				return false;
			}

			if (!_mgr.createDownload(vsid, streamId, eventId, streamIndex, parseES)) {
				if (onFailed != null) {
					_handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								onFailed.onFailed("");
								
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					});
				}

				return false;
			}
			
			if (eventId != null && !eventId.equals("")) {
				// set the callbacks
				try {
					JSONObject json = new JSONObject(eventId);
					String id = json.getString("event_id");
					if (id != null && !id.equals("")) {
						DownloadItem di = new DownloadItem();
						di._onCreated = onCreated;
						di._onFailed = onFailed;
						_downloadCallbacks.put(id, di);
					}
				} catch (Throwable th) {
					th.printStackTrace();
				}
			}
			
			return true;
		}
	}

	protected int duration() {
		synchronized (P2PSService.this) {
			if (_client != null) {
				return _client.duration();
			}

			return 0;
		}

	}

	/**
	 * For each vfat root and then the internal path, the download directory is created if it is
	 * missing, and the root is added (enable) or removed, with each change saved to preferences.
	 * The result is true if the internal path changed, or else true if any vfat root changed. For
	 * example, with no vfat mounts and an accepted internal add, it returns true; with a vfat root
	 * added but external storage unmounted, it returns true through rslt.
	 */
	protected boolean enableLocalStorage(boolean enable) {
		synchronized (P2PSService.this) {
			if (_mgr == null) {
				return false;
			}

			boolean rslt = false;
			List<String> roots = getExtCachePath();
			if (roots != null) {
				for (int i = 0; i < roots.size(); i++) {
					String r = roots.get(i);
					Log.v(TAG, "Using SD card root: " + r);
					try {
						File f = new File(r);
						if (!f.exists()) {
							f.mkdirs();
							// A fresh File is built after mkdirs, and the isDirectory check below
							// then decides whether this root is used at all.
							f = new File(r);
						}
	
						if (f.isDirectory()) {
							if (!enable) {
								if (_mgr.removeCacheRoot(r, false)) {
									rslt = true;
									saveCacheRoot(r, false);
								}
							} else {
								if (_mgr.addCacheRoot(r, true)) {
									rslt = true;
									saveCacheRoot(r, true);
								}
							}
						}
					} catch (Throwable th) {
						th.printStackTrace();
					}
				}
			}

			String r = getInnerCachePath();
			if (r == null) {
				return rslt;
			}

			Log.v(TAG, "Using user cache root: " + r);
			try {
				File f = new File(r);
				if (!f.exists()) {
					f.mkdirs();
					f = new File(r);
				}
	
				if (!f.isDirectory()) {
					return rslt;
				}
	
				if (!enable) {
					if (!_mgr.removeCacheRoot(r, false)) {
						return rslt;
					}
	
					saveCacheRoot(r, false);
				} else {
					if (!_mgr.addCacheRoot(r, true)) {
						return rslt;
					}
	
					saveCacheRoot(r, true);
				}
			} catch (Throwable th) {
				th.printStackTrace();
				return rslt;
			}

			return true;
		}

	}

	/**
	 * The raw player is stopped first, then the client is closed and its data items freed.
	 * Clearing the field lets beginPlay accept a new session.
	 */
	protected void endPlay() {
		synchronized (P2PSService.this) {
			if (_client == null) {
				Log.d(TAG, "endPlay no _client");
				return;
			}

			if (_player != null) {
				_player.stop();
				_player = null;
			}
			
			_client.close();
			_client.freeAllDataItems();
			_client = null;

			Log.d(TAG, "endPlay OK");
		}
	}

	protected boolean error() {
		synchronized (P2PSService.this) {
			if (_client != null) {
				return _client.error();
			}

			return false;
		}
	}
	
	protected boolean existsFile(String fileId) {
		synchronized (P2PSService.this) {
			if (_mgr == null) {
				return false;
			}

			return _mgr.existsFile(fileId);
		}
	}

	protected int fileCount() {
		synchronized (P2PSService.this) {
			if (_client != null) {
				return _client.fileCount();
			}

			return 0;
		}
	}

	protected boolean fileReady(int index) {
		synchronized (P2PSService.this) {
			if (_client != null) {
				return _client.fileReady(index);
			}

			return false;
		}

	}

	protected int getAllowDownload() {
		synchronized(P2PSService.this) {
			SharedPreferences settings = getSharedPreferences(TAG, 0);
			// Defaults to 2 when nothing is stored, which updateAllowDownload treats as allowed on
			// any network.
			int ad = settings.getInt("allow_download", 2);
			return ad;
		}
	}
	
	protected boolean getAllowDownloadBackground() {
		synchronized(P2PSService.this) {
			SharedPreferences settings = getSharedPreferences(TAG, 0);
			// Defaults to true, so background downloads are allowed until the preference says
			// otherwise.
			boolean ad = settings.getBoolean("allow_download_background", true);
			return ad;
		}
	}

	protected String getCacheRoots() {
		synchronized (P2PSService.this) {
			if (_mgr != null) {
				return _mgr.getCacheRoots();
			}

			return null;
		}
	}

	protected String getFileInfo(String vsid) {
		synchronized (P2PSService.this) {
			if (_mgr != null) {
				return _mgr.getFileInfo(vsid);
			}
	
			return null;
		}
	}

	protected String getFiles() {
		synchronized (P2PSService.this) {
			if (_mgr != null) {
				return _mgr.getFiles();
			}

			return null;
		}
	}

	protected int getMaxDownloads() {
		synchronized (P2PSService.this) {
			if (_mgr != null) {
				return _mgr.getMaxDownloads();
			}
	
			return 0;
		}
	}

	protected int getOutSidePlayerStreamTime(int index) {
		synchronized (P2PSService.this) {
			if (_client != null) {
				return _client.getOutSidePlayerStreamTime(index);
			}

			return 0;
		}
	}

	protected double getOutSidePlayerTimeCode(int index) {
		synchronized (P2PSService.this) {
			if (_client != null) {
				return _client.getOutSidePlayerTimeCode(index);
			}

			return 0;
		}
	}

	/**
	 * Returns a nonzero value only in raw mode; it is 0 with no session or with a tsserver
	 * session.
	 */
	protected long getRawBufferLength() {
		synchronized (P2PSService.this) {
			if (_client != null) {
				if (_player != null) {
					return _player.getBufferLength();
				}

				return 0;
			}

			return 0;
		}
	}

	/**
	 * Converts the player time by integer division by 1000, so 12345 becomes 12. Returns -1 when
	 * there is no session or no raw player.
	 */
	protected int getRawTime() {
		synchronized (P2PSService.this) {
			if (_client != null) {
				if (_player == null) {
					return -1;
				}
				
				return (int)(_player.getTime() / 1000);
			}

			return -1;
		}
	}

	protected String getStatus() {
		synchronized (P2PSService.this) {
			if (_client != null) {
				return _client.getStatus();
			}
			
			return null;
		}
	}

	/**
	 * Catches Error as well as Exception, so any failure while listing codecs gives an empty
	 * string instead of reaching the remote caller.
	 */
	protected String getSupportedVideoCodecList() {
		try {
			return P2PSMediaPlayer.getSupportedVideoCodecList(true);
		} catch (Exception | Error e) {
			return "";
		}
	}

	protected int inTimeShiftMode() {
		synchronized (P2PSService.this) {
			if (_client != null) {
				return _client.inTimeShiftMode();
			}

			return 0;
		}
	}

	/**
	 * In raw mode the player's end-of-stream flag decides; otherwise the client's stopped state
	 * does. With no session it reports true. stopped() below uses the same logic.
	 */
	protected boolean isEof() {
		synchronized (P2PSService.this) {
			if (_client != null) {
				if (_player == null) {
					return _client.stopped();
				}
				
				return _player.eof();
			}

			return true;
		}
	}

	protected boolean isLive() {
		synchronized (P2PSService.this) {
			if (_client != null) {
				return _client.isLive();
			}

			return false;
		}
	}

	protected boolean noSignal() {
		synchronized (P2PSService.this) {
			if (_client != null) {
				return _client.noSignal();
			}

			// With no session, it reports that there is no signal.
			return true;
		}
	}

	/**
	 * Every bind increments the count and makes sure polling runs; all clients receive the same
	 * stub instance.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.v(TAG, "Service bind");
		synchronized (P2PSService.this) {
			_appRefCount++;
			_startPullEvents();
		}

		return _intfPlay;
	}
	
	/**
	 * At a count of zero, polling stops and the service counts as background before the download
	 * permission is recomputed. Listeners and pending download callbacks are dropped whatever the
	 * count is, and any playback session is ended; endPlay takes the lock again after it has been
	 * released here.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		Log.v(TAG, "Service unbind");
		synchronized (P2PSService.this) {
			_appRefCount--;

			if (_appRefCount == 0) {
				_isBackground = true;
				_stopPullEvents();
			}

			updateAllowDownload();

			_onVideoSizeChanged = null;
			_onFileListChangedListener = null;
			_onFileDownloadProgressListener = null;
			_onBufferUpdate = null;
			_onDownloadFinished = null;
			
			_downloadCallbacks.clear();
		}

		endPlay();
		
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		Log.v(TAG, "Service is destroying");
		synchronized(P2PSService.this) {
			// Polling is stopped before _mgr is set to null, so no queued _pullEvents run can
			// reach a null manager afterwards. The player, client and manager are then released in
			// that order.
			_stopPullEvents();
			if (_player != null) {
				_player.stop();
				_player = null;
			}
			
			if (_client != null) {
				_client.close();
				_client = null;
			}
	
			if (_mgr != null) {
				_mgr.close();
				_mgr = null;
			}
		}
		unregisterReceiver(_networkChangedReceiver);
		
		Log.v(TAG, "Service destroy");
		super.onDestroy();
	}

	/**
	 * pause and play act on both the client and, in raw mode, the player; without a session they
	 * do nothing.
	 */
	protected void pause() {
		synchronized (P2PSService.this) {
			if (_client != null) {
				_client.pause();
				if (_player != null) {
					_player.pause();
				}
			}
		}
	}

	protected void play() {
		synchronized (P2PSService.this) {
			if (_client != null) {
				_client.play();
				if (_player != null) {
					_player.resume();
				}
			}
		}
	}

	protected int port() {
		synchronized (P2PSService.this) {
			if (_client != null) {
				return _client.port();
			}

			return 0;
		}
	}

	protected boolean rawBufferring() {
		synchronized (P2PSService.this) {
			if (_client != null) {
				if (_player != null) {
					return _player.bufferring();
				}
				
				return false;
			}

			return false;
		}
	}

	protected boolean ready() {
		synchronized (P2PSService.this) {
			if (_client != null) {
				return _client.ready();				
			}

			return false;
		}
	}

	/**
	 * The removal is saved to preferences only when the manager succeeds, mirroring addCacheRoot.
	 */
	protected boolean removeCacheRoot(String cacheRoot, boolean removePath) {
		synchronized (P2PSService.this) {
			if (_mgr == null) {
				return false;
			}

			if (!_mgr.removeCacheRoot(cacheRoot, removePath)) {
				return false;
			}

			saveCacheRoot(cacheRoot, false);
			return true;
		}
	}

	protected boolean removeFile(int index) {
		synchronized (P2PSService.this) {
			if (_client != null) {
				return _client.removeFile(index);
			}

			return false;
		}
	}

	protected boolean removeFileByID(String vsid) {
		synchronized (P2PSService.this) {
			if (_mgr != null) {
				return _mgr.removeFile(vsid);
			}

			return false;
		}
	}
	
	/**
	 * commit writes synchronously, so an updateAllowDownload call made right after this one reads
	 * the new values.
	 */
	protected void saveAllowDownload(int allowDownload, boolean background) {
		synchronized(P2PSService.this) {
			SharedPreferences settings = getSharedPreferences(TAG, 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("allow_download", allowDownload);
			editor.putBoolean("allow_download_background", background);
			editor.commit();
		}
		
	}

	/**
	 * Copies the stored set into a new TreeSet, edits the copy and writes it back, rather than
	 * editing the set returned by getStringSet. Callers hold the service lock.
	 */
	private void saveCacheRoot(String cacheRoot, boolean added) {
		SharedPreferences settings = getSharedPreferences(TAG, 0);
		Set<String> cacheRoots = settings.getStringSet("cache_root", null);
		if (cacheRoots == null) {
			cacheRoots = new TreeSet<String>();
		} else {
			cacheRoots = new TreeSet<String>(cacheRoots);
		}

		if (!added) {
			cacheRoots.remove(cacheRoot);
		} else {
			cacheRoots.add(cacheRoot);
		}

		SharedPreferences.Editor editor = settings.edit();
		editor.putStringSet("cache_root", cacheRoots);
		editor.commit();
	}

	/**
	 * After a successful seek in raw mode, the player is started again; a failed seek leaves the
	 * player untouched.
	 */
	protected boolean seek(int pos) {
		synchronized (P2PSService.this) {
			if (_client != null) {
				boolean rslt;
				rslt = _client.seek(pos);

				if (rslt && _player != null) {
					_player.start();
				}

				return rslt;
			}

			return false;
		}
	}

	protected void setAllowP2P(boolean allow) {
		synchronized (P2PSService.this) {
			if (_mgr != null) {
				_mgr.setAllowP2P(allow);
			}
		}
	}

	protected void setBackground(boolean background) {
		synchronized (P2PSService.this) {
			_isBackground = background;
			updateAllowDownload();
		}
	}

	protected boolean setDownloadType(String vsid, int type, boolean value) {
		synchronized (P2PSService.this) {
			if (_mgr != null) {
				return _mgr.setDownloadType(vsid, type, value, "");
			}
	
			return false;
		}
	}

	protected void setMaxDownload(int max) {
		synchronized (P2PSService.this) {
			if (_mgr != null) {
				_mgr.setMaxDownload(max);
			}
		}
	}

	/**
	 * The surface is stored even without a player so that beginPlay can pass it to the next raw
	 * player.
	 */
	protected void setSurface(Surface surface) {
		synchronized (P2PSService.this) {
			_surface = surface;
			if (_player != null) {
				_player.setSurface(_surface);
			}
		}
	}

	protected boolean stopped() {
		synchronized (P2PSService.this) {
			if (_client != null) {
				if (_player == null) {
					return _client.stopped();
				}
				
				return _player.eof();
			}

			return true;
		}
	}

	/**
	 * Starts from ad != 0, then blocks downloads when background downloading is off and either no
	 * app is bound or the app is in the background, and blocks them again when ad is 1 on a
	 * mobile-type network. Examples: ad 1 on mobile with an app in the foreground gives false; ad
	 * 2 on mobile gives true; with bg false and no app bound, the result is false for any ad.
	 */
	protected void updateAllowDownload() {
		synchronized(P2PSService.this) {
			int ad = getAllowDownload();
			boolean bg = getAllowDownloadBackground();

			boolean allowed = (ad != 0);
			if (!bg && (_appRefCount == 0 || _isBackground)) {
				allowed = false;
			}

			if (ad == 1 && isExpensiveNetwork()) {
				allowed = false;
			}
	
			_currentAllowDownload = allowed;
	
			if (_mgr != null) {
				_mgr.allowDownload(allowed);
			}
		}
	}

	protected boolean usingRaw() {
		synchronized(P2PSService.this) {
			return (_player != null);
		}
	}

	/**
	 * True only when an active network exists and it is neither Ethernet nor Wi-Fi. No active
	 * network, or any exception, gives false, which keeps P2P and downloads allowed.
	 */
	private boolean isExpensiveNetwork() {
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		try {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null) {
				return false;
			}

			int type = info.getType();
			if (type == ConnectivityManager.TYPE_ETHERNET ||
					type == ConnectivityManager.TYPE_WIFI) {
				return false;
			}

			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Makes a single read of up to 64 KiB, so only the bytes returned by that one read are decoded
	 * as UTF-8. It returns an empty string on an IOException or when nothing is read, and the
	 * stream is closed in every case.
	 */
	private static String readFileAsString(String filePath) {
		File fileToRead;
		FileInputStream fis = null;
		String fileContent;
		
		fileToRead = new File(filePath);
		try {
			fis = new FileInputStream(fileToRead);
			byte[] temp = new byte[1024 * 64];
			int size = fis.read(temp);
			if (size <= 0) {
				return "";
			}
			
			fileContent = new String(temp, 0, size, "UTF-8");
		} catch (IOException e) {
			return "";
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return fileContent;		
	}
}

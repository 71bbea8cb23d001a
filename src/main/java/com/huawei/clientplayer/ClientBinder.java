/*
 * Binds to the remote player service in this app's own package and relays calls and callbacks
 * between local players and that service. getInstance creates one instance under initLock, and
 * creating it starts the bind. Until onServiceConnected stores the IRegistMediaPlay proxy,
 * getMediaServer throws RemoteException, and the execute methods fall back to fixed error strings.
 * createDmpPlayer registers a listener under the player ID the service returns. The service
 * reports events through a binder stub, which posts them to a main-looper handler that finds the
 * listener by ID and dispatches. On disconnect the proxy is dropped, the bind is retried, and each
 * registered player gets an error.
 */
package com.huawei.clientplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.huawei.dmpbase.DmpLock;
import com.huawei.dmpbase.DmpLog;
import com.huawei.remoteplayer.IMediaPlayCallBack;
import com.huawei.remoteplayer.IRegistMediaPlay;
import com.huawei.remoteplayer.Pair;
import com.huawei.remoteplayer.RemoteParameter;
import com.huawei.remoteplayer.RemoteService;
import com.huawei.sqm.SQMManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 与远程媒体服务器建立连接
 */
public final class ClientBinder
{
    /**
     * Public constant holding the bind action string; bindMediaService below uses an explicit
     * component instead of this action.
     */
    public static final String ACTION_BIND_MEDIASERVICE = "com.huawei.remoteplayer.startservice";
    
    private static final String TAG = "ClientBinder";
    
    /**
     * MSG_CALLBACK_ERROR
     */
    private static final int MSG_CALLBACK_ERROR = 2011;
    
    /**
     * MSG_CALLBACK_INFO
     */
    private static final int MSG_CALLBACK_INFO = 2012;
    
    /**
     * serviceStatus moves from this value to CONNECTED or DISCONNECTED only inside the
     * ServiceConnection callbacks. It is read only for logging in releaseDmpPlayer.
     */
    private static final int SERVICE_STATUS_UN_INITED = 0;
    
    private static final int SERVICE_STATUS_CONNECTED = 1;
    
    private static final int SERVICE_STATUS_DISCONNECTED = 2;
    
    private static final String Line_Break = System.lineSeparator();
    
    /**
     * This text becomes the message of the RemoteException thrown when no proxy is held, and
     * logRemote logs it locally as well.
     */
    private static final String mediaServerError =
            " mediaServer is null: please add remoteService in AndroidManifest.xml and invoke DmpBase.open() in Application.onCreate()"
                    + Line_Break;
    
    private static String manifestXML = "        <service android:name=\"com.huawei.remoteplayer.RemoteService\" "
            + Line_Break + " android:process=\":player\"" + Line_Break + "android:enabled=\"true\"> " + Line_Break
            + "</service>";
    
    private static final String mediaServerException = mediaServerError + manifestXML;
    
    /**
     * Set once by getInstance and never cleared, so later context arguments are ignored.
     */
    private static ClientBinder g_Instance = null;
    
    /**
     * DmpLock
     */
    private static final DmpLock initLock = new DmpLock();
    
    /**
     * Maps the player ID returned by the service to its listener. Binder threads, the main-thread
     * handler and client calls all touch it, hence the synchronized wrapper. Iterating it still
     * needs an explicit lock on the map.
     */
    private Map<Integer, DmpListener> listeners =
            Collections.synchronizedMap(new HashMap<Integer, DmpListener>(20));
    
    private Context context = null;
    
    /**
     * Null before the first connection and after each disconnect. Every remote call goes through
     * getMediaServer, which turns null into a RemoteException.
     */
    private IRegistMediaPlay mediaPlayer = null;
    
    /**
     * Starts as UN_INITED and only changes inside the ServiceConnection callbacks.
     */
    private int serviceStatus = SERVICE_STATUS_UN_INITED;
    
    /**
     * Runs on the main looper, so listener callbacks reach the app on the UI thread whatever
     * binder thread produced them. Messages carry the player ID in arg1. Plain callbacks use the
     * service key as what and a RemoteParameter as obj. Error and info messages use the 2011 and
     * 2012 codes, with the service's what in arg2 and a Pair of extra and parameter in obj.
     */
    Handler eventHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg)
        {
            // The listener is looked up again at delivery time, so events for a player released
            // after posting are dropped with a log.
            DmpListener listener = listeners.get(msg.arg1);
            if (listener == null)
            {
                DmpLog.eLogcat(TAG, "mediaPlayCallBack():null");
                return;
            }
            switch (msg.what)
            {
                case 1011:
                    SQMManager.notifySeek();
                    listener.onSeekStart(listener.getDmpPlayer());
                    break;
                
                case 1012:
                    // This key expects a Rect value and passes its width and height on.
                    RemoteParameter param = (RemoteParameter)msg.obj;
                    Rect temp = (Rect)param.getValue();
                    listener.onVideoSizeChanged(listener.getDmpPlayer(), temp.width(), temp.height());
                    break;
                
                case 1010:
                    listener.onSeekComplete(listener.getDmpPlayer());
                    break;
                
                case 1008:
                    RemoteParameter params = (RemoteParameter)msg.obj;
                    // This key expects an Integer value; a different type would throw
                    // ClassCastException on the main thread.
                    listener.onBufferingUpdate(listener.getDmpPlayer(), (Integer)params.getValue());
                    break;
                
                case 1006:
                    listener.onPrepared(listener.getDmpPlayer());
                    break;
                
                case 1009:
                    listener.onStartPlaying(listener.getDmpPlayer());
                    
                    break;
                
                case MSG_CALLBACK_ERROR:
                {
                    
                    int playerID = msg.arg1;
                    int what = msg.arg2;
                    
                    Pair info = (Pair)msg.obj;
                    
                    int extra = (Integer)info.first;
                    RemoteParameter para = (RemoteParameter)info.second;
                    
                    // The extra containsKey check means a player released between this lookup and
                    // the earlier one ends the message silently instead of calling a null
                    // listener.
                    if (!listeners.containsKey(playerID))
                    {
                        return;
                    }
                    
                    listener = listeners.get(playerID);
                    // The outer what is now 2011, so the service's error code comes from arg2 and
                    // the extra and payload come from the Pair.
                    listener.onError(listener.getDmpPlayer(), what, extra, para.getValue());
                    
                    break;
                }
                
                case MSG_CALLBACK_INFO:
                {
                    
                    int playerID = msg.arg1;
                    int what = msg.arg2;
                    
                    Pair info = (Pair)msg.obj;
                    
                    int extra = (Integer)info.first;
                    DmpLog.dLogcat(TAG, "handleMessage onInfo what:" + what + " extra:" + extra);
                    
                    if (!listeners.containsKey(playerID))
                    {
                        return;
                    }
                    
                    listener = listeners.get(playerID);
                    // The payload is read from the Pair's second element, which this switch
                    // expects to be a RemoteParameter.
                    listener.onInfo(listener.getDmpPlayer(), what, extra, ((RemoteParameter)info.second).getValue());
                    
                    break;
                }
                
                case 1007:
                    listener.onCompletion(listener.getDmpPlayer());
                    break;
                
                default:
                    break;
            }
            
        }
    };
    
    /**
     * AIDL stub the service calls on binder threads. It never calls listeners directly; it only
     * posts to eventHandler, except for the buffering side channel.
     */
    private IMediaPlayCallBack.Stub playCallBack = new IMediaPlayCallBack.Stub()
    {
        @Override
        public void callBack(int mediaplayerID, int key, RemoteParameter param) throws RemoteException
        {
            
            DmpLog.dLogcat(TAG, "mediaPlayCallBack() key:" + key + " value:" + param.getValue());
            DmpListener listener = listeners.get(mediaplayerID);
            if (listener == null)
            {
                DmpLog.eLogcat(TAG, "mediaPlayCallBack():null");
                return;
            }
            
            // The key is used both as what and as arg2, and the parameter is passed as is.
            // Messages for unknown IDs are not posted at all.
            eventHandler.sendMessage(eventHandler.obtainMessage(key, mediaplayerID, key, param));
            
            // 缓冲进度同时同步给客户端
            if (key == 1008)
            {
                // Assumes every registered listener is a DmpClient. The percentage is stored on
                // the binder thread so the client can read it without waiting for the handler.
                DmpClient client = (DmpClient)listener;
                client.setBufferingPercent((Integer)param.getValue());
            }
        }
        
        @Override
        public boolean isClientAlive() throws RemoteException
        {
            DmpLog.iLogcat(TAG, "isClientAlive():");
            return true;
        }
        
        @Override
        public boolean onError(int mediaplayerID, int what, int extra, RemoteParameter param) throws RemoteException
        {
            
            DmpLog.iLogcat(TAG, "onError what:" + what + " extra:" + extra);
            // Posted without checking the listener map; the handler does that check when it
            // delivers the message.
            eventHandler.sendMessage(eventHandler.obtainMessage(MSG_CALLBACK_ERROR,
                    mediaplayerID,
                    what,
                    new Pair(extra, param)));
            
            return true;
            
        }
        
        @Override
        public boolean onInfo(int mediaplayerID, int what, int extra, RemoteParameter param) throws RemoteException
        {
            
            DmpLog.iLogcat(TAG, "onInfo what:" + what + " extra:" + extra);
            // Keys 1101 and 1102 go only to SQMManager, and the listener never sees them. Every
            // other info key is posted to the handler.
            switch (what)
            {
            
                case 1102:
                    SQMManager.notifyActionMayBuffer();
                    break;
                
                case 1101:
                    SQMManager.notifyBitrateUpdate(extra);
                    break;
                
                default:
                    eventHandler.sendMessage(eventHandler.obtainMessage(MSG_CALLBACK_INFO,
                            mediaplayerID,
                            what,
                            new Pair(extra, param)));
                    break;
            
            }
            
            return true;
        }
        
    };
    
    /**
     * Creating the instance starts the bind right away. The bind is asynchronous, so calls made
     * immediately afterwards may still find no proxy.
     */
    private ClientBinder(Context context)
    {
        DmpLog.iLogcat(TAG, "new ClientBinder:" + context);
        this.context = context;
        bindMediaService(context);
    }
    
    private ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            // Only a connection whose class name is the RemoteService class stores the proxy. Any
            // other component is logged and ignored, and the status stays unchanged.
            String validPackage = "com.huawei.remoteplayer.RemoteService";
            String className = name.getClassName();
            DmpLog.iLogcat(TAG, "onServiceConnected.");
            if (className.equals(validPackage))
            {
                serviceStatus = SERVICE_STATUS_CONNECTED;
                mediaPlayer = IRegistMediaPlay.Stub.asInterface(service);
            }
            else
            {
                DmpLog.eLogcat(TAG, "onServiceConnected:" + name + ", but it is invalid.");
            }
        }
        
        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            DmpLog.iLogcat(TAG, "onServiceDisconnected:" + name);
            // The proxy is cleared before rebinding, so calls made in between fail through
            // getMediaServer instead of using a dead binder.
            serviceStatus = SERVICE_STATUS_DISCONNECTED;
            mediaPlayer = null;
            bindMediaService(context);
            // The map is locked for the whole loop because iterating a synchronized map's key set
            // is not atomic. Each player gets an error with what 100 and extra 0 through the
            // normal handler path.
            synchronized (listeners)
            {
                for (Integer iter : listeners.keySet())
                {
                    RemoteParameter param = new RemoteParameter(0);
                    eventHandler.sendMessage(eventHandler.obtainMessage(MSG_CALLBACK_ERROR,
                            iter,
                            100,
                            new Pair(0, param)));
                }
            }
        }
    };
    
    private void bindMediaService(Context context)
    {
        DmpLog.iLogcat(TAG, "bindServce");
        Intent i = new Intent(context, RemoteService.class);
        i.setPackage(context.getPackageName());
        // The intent names the RemoteService class inside this app's package. BIND_AUTO_CREATE
        // starts the service if it is not running.
        context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
    }
    
    /**
     *
     * 获取单例
     *
     * @param context
     *            context
     * @return ClientBinder
     */
    public static ClientBinder getInstance(Context context)
    {
        
        // On the first call, a null context leaves the instance unset and null is returned. After
        // that, the existing instance is returned whatever context is given.
        synchronized (initLock)
        {
            if (g_Instance == null && context != null)
            {
                g_Instance = new ClientBinder(context);
            }
        }
        return g_Instance;
    }
    
    /**
     * Returns 0 when the service is unreachable or the remote call fails; in that case no listener
     * is registered. The service is given this app's data directory plus "/lib/" as the library
     * path.
     */
    public int createDmpPlayer(DmpListener listener, int type, String msg)
    {
        
        int mediaplayerID = 0;
        try
        {
            mediaplayerID =
                    getMediaServer().createMediaPlayer(context.getApplicationInfo().dataDir + "/lib/",
                            type,
                            msg,
                            playCallBack);
            // The listener is stored only after the service returns an ID, so callbacks that
            // arrive before this line are dropped by the ID check.
            listeners.put(mediaplayerID, listener);
        }
        catch (RemoteException e)
        {
            DmpLog.eLogcat(TAG, "createDmpPlayer", e);
        }
        return mediaplayerID;
    }
    
    /**
     *
     * getMediaServer
     *
     * @return IRegistMediaPlay
     * @throws RemoteException
     *             RemoteException
     */
    public IRegistMediaPlay getMediaServer() throws RemoteException
    {
        if (mediaPlayer == null)
        {
            throw new RemoteException(mediaServerException);
        }
        else
        {
            return mediaPlayer;
        }
    }
    
    /**
     * executeDownload
     * @param mediaplayerId int
     * @param method int
     * @param id String
     * @param cmd String
     * @return String
     */
    public String executeDownload(int mediaplayerId, int method, String id, String cmd)
    {
        
        String str = "";
        try
        {
            // Any exception, including the no-proxy case, is turned into the literal "Library is
            // crashed" rather than thrown.
            str = getMediaServer().downloadExecute(mediaplayerId, method, id, cmd);
            
        }
        catch (Exception e)
        {
            DmpLog.eLogcat(TAG, "downloadExecute", e);
            str = "Library is crashed";
        }
        
        return str;
    }
    
    /**
     *
     * dmpExecute
     *
     * @param method
     *            int
     * @param appData
     *            RemoteParameter
     * @return String
     */
    public String executeDmp(int method, RemoteParameter appData)
    {
        String str = "";
        
        try
        {
            // Failures return the string "-1000", so callers must tell this apart from a real
            // reply by value.
            str = getMediaServer().dmpExecute(method, appData);
            
        }
        catch (Exception e)
        {
            DmpLog.eLogcat(TAG, "dmpExecute", e);
            str = "-1000";
        }
        
        return str;
    }
    
    /**
     * releaseDmpPlayer
     * @param playerID player ID
     */
    public void releaseDmpPlayer(int playerID)
    {
        try
        {
            // The listener is removed only after the remote release succeeds. If release throws,
            // for example while disconnected, the entry stays in the map.
            getMediaServer().release(playerID);
            DmpListener listener = listeners.remove(playerID);
            DmpLog.iLogcat(TAG, "releaseDmpPlayer: " + listener + " serviceStatus:" + serviceStatus);
        }
        catch (Exception e)
        {
            DmpLog.eLogcat(TAG, "releaseDmpPlayer", e);
        }
    }
    
    /**
     *
     * log
     *
     * @param platform
     *            int
     * @param appID
     *            String
     * @param versionID
     *            String
     * @param action
     *            String
     * @param str
     *            String
     */
    public void logRemote(int platform, String appID, String versionID, int action, String str)
    {
        // With no proxy, the message is written to the local log under appID, followed by the
        // setup hint. Platform, version and action are not used in that case.
        if (mediaPlayer != null)
        {
            try
            {
                mediaPlayer.log(platform, appID, versionID, action, str);
            }
            catch (RemoteException e)
            {
                DmpLog.eLogcat(TAG, "log", e);
            }
        }
        else
        {
            DmpLog.iLogcat(appID, str);
            DmpLog.eLogcat(TAG, mediaServerException);
        }
    }
    
    /**
     * executeSqm
     * @param mediaplayerId int
     * @param method int
     * @param id String
     * @param cmd String
     * @return String
     */
    public String executeSqm(int mediaplayerId, int method, String id, String cmd)
    {
        String str = "";
        try
        {
            // Same fallback as executeDmp: any failure gives "-1000".
            str = getMediaServer().sqmExecute(mediaplayerId, method, id, cmd);
            
        }
        catch (Exception e)
        {
            DmpLog.eLogcat(TAG, "sqmExecute", e);
            str = "-1000";
        }
        return str;
    }
    
}

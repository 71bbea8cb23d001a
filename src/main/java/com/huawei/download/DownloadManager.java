/*
 * Java front end for a download engine reached through ClientBinder. Each operation is sent as a
 * numeric command with an option, a content id and a string payload, and comes back as a string.
 * Instance calls go through callNative, which turns two failure replies into negative codes and an
 * onError callback. setEventCallback stores a listener and starts a 500 ms poll that reads events
 * as JSON. The poll pauses tasks on some events, then forwards every event to the listener.
 * release stops the poll and clears the listener before sending its shutdown command. The static
 * helpers look up the existing ClientBinder instance.
 */
package com.huawei.download;

import android.content.Context;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.dmpbase.DmpLog;
import com.huawei.remoteplayer.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadManager
{
    private static final String TAG = "DownloadManager";
    private static final String EVENT_INFO = "EventInfo";
    private static final String EVENT_SOURCE = "EventSource";
    private static final String EVENT_REASON = "EventReason";
    private static final String EVENT_ID = "EventId";
    private static final String EVENT_LEVEL = "EventLevel";
    private static final String EVENT_CONTENT_ID = "EventContentId";
    /**
     * Events whose EventContentId equals this value make pollEvents pause tasks.
     */
    private static final String GLOBAL_ID = "00000000-0000-0000-0000-000000000000";
    public static final int EPP_TS_DOWNLOAD_ABORTED = 1;
    public static final int EPP_TS_DOWNLOAD_EXPECTED = 3;
    public static final int EPP_TS_DOWNLOAD_FAILED = 2;
    public static final int EPP_TS_DOWNLOAD_OK = 0;

    /**
     * Poll period in milliseconds; the first poll also comes one period after startEventLoop.
     */
    private static final int TICK = 500;
    private ScheduledExecutorService eventExecutor = null;
    private DownloadListener listener = null;
    private ClientBinder clientBinder = null;
    
    public static final int EOP_DOWNLOAD_STATUS_START       = 101;
    public static final int EOP_DOWNLOAD_STATUS_PAUSE       = 102;
    public static final int EOP_DOWNLOAD_STATUS_WAITING     = 103;
    public static final int EOP_DOWNLOAD_STATUS_FINISHED    = 104;
    public static final int EOP_DOWNLOAD_STATUS_FAILED      = 105;
    public static final int EOP_DOWNLOAD_POST_FINISH        = 110;
    
    public static final int EOP_LICENSE_LIMITED             = 200001;
    public static final int EOP_NO_SSL_CERTIFICATE          = 201001;
    public static final int EOP_INVALID_SERVER              = 201002;
    public static final int EOP_TS_DOWNLOAD_FAILED          = 201;
    public static final int EOP_PLAYLIST_DOWNLOAD_FAILED    = 202;
    
    public static final int EOP_FILE_WRITE_ERROR            = 200;
    public static final int EOP_SOURCE_NONAVAILABLE         = 301;
    public static final int EOP_OSM_FILE_NO_EXIST           = 302;
    public static final int EOP_ODM_CHECK_FILE_FAIL         = 303;

    public static final int EOP_NO_FREE_STORAGE             = 401;
    public static final int EOP_NOT_FONND_PATH              = 402;
    public static final int EOP_CONFIG_READED_FAILED        = 403;
    public static final int EOP_PROTOCOL_PARSE_FAILED       = 404;
    public static final int EOP_SEND_DATA_FAILED            = 405;
    public static final int EOP_READ_DATA_FAILED            = 406;
    public static final int EOP_LOCAL_SERVER_INIT_FAILED    = 407;
    public static final int EOP_CA_FAILED                   = 408;

    /**
     * Returns the height for each bitrate, in order; a bitrate missing from the map gives 0. The
     * result is always as long as iArray.
     */
    @Deprecated
    public static int[] getHeightByBitrate(int[] iArray, String str)
    {
        Map localMap = getResolutionMap(str);
        int[] arrayOfInt = new int[iArray.length];
        for (int i = 0; i < iArray.length; i++)
        {
            int j = iArray[i];
            int k = 0;
            if (localMap.containsKey(Integer.valueOf(j)))
                k = ((Integer)((Pair)localMap.get(Integer.valueOf(j))).b).intValue();
            arrayOfInt[i] = k;
        }
        return arrayOfInt;
    }
    
    /**
     * A null or empty json returns "" without calling the binder.
     */
    public static String getDownloadParamsJson(String vid, String json)
    {
        if (null == json || json.equals("") || json.length()<=0)
        {
            DmpLog.w(TAG, "getDownloadParamsJson is null ");
            return "";
        }
        return ClientBinder.getInstance(null).executeDownload(116, 0, vid,json);
    }

    public static String getEopSqmInfo()
    {
        return ClientBinder.getInstance(null).executeDownload(115, 0, "", "");
    }

    /**
     * Asks the SQM side for stream info and maps each StreamBitrate to a (width, height) Pair.
     * Entries without a usable resolution map to (0, 0).
     */
    private static Map<Integer, Pair<Integer, Integer>> getResolutionMap(String jsonStr)
    {
        String sqmInfo = ClientBinder.getInstance(null).executeSqm(226, 2, jsonStr,"");
        Map<Integer, Pair<Integer, Integer>> localMap = new HashMap<Integer, Pair<Integer, Integer>>();

        if (sqmInfo != null) 
        {
            try 
            {
                // Expects an object with a MediaInfo array; a null reply gives an empty map.
                JSONArray jarrary = new JSONObject(sqmInfo).getJSONArray("MediaInfo");
                for (int i = 0; i < jarrary.length(); i++)
                {
                    JSONObject localJSONObject = jarrary.getJSONObject(i);
                    // StreamBitrate is read as a string and then parsed; a non-numeric value
                    // throws NumberFormatException, which this catch does not cover.
                    int j = Integer.parseInt(localJSONObject.getString("StreamBitrate"));
                    Pair localPair = new Pair(Integer.valueOf(0), Integer.valueOf(0));
                    if (localJSONObject.has("StreamResolution"))
                    {
                        String str = localJSONObject.getString("StreamResolution");
                        // Only the first two parts count; for example, "1280x720" becomes
                        // Pair(1280, 720), while "1280" keeps (0, 0).
                        String[] arrayOfString = str.split("x");
                        if (arrayOfString.length >= 2) 
                            localPair = new Pair(Integer.valueOf(Integer.parseInt(arrayOfString[0])), Integer.parseInt(arrayOfString[1]));
                    }
                    // A duplicate bitrate replaces the earlier entry.
                    localMap.put(j, localPair);
                }
            } 
            catch (JSONException e)
            {
                // A JSON error keeps the entries added so far, so the map can be partial.
                DmpLog.e(TAG, e);
            }
        }
        return localMap;
    }

    /**
     * Same as getHeightByBitrate, but reads Pair.a, the first number of "WxH".
     */
    @Deprecated
    public static int[] getWidthByBitrate(int[] iArray, String str)
    {
        Map localMap = getResolutionMap(str);
        int[] arrayOfInt = new int[iArray.length];
        for (int i = 0; i < iArray.length; i++)
        {
            int j = iArray[i];
            int k = 0;
            if (localMap.containsKey(Integer.valueOf(j))) 
            {
                k = ((Integer)((Pair)localMap.get(Integer.valueOf(j))).a).intValue();
            }
            arrayOfInt[i] = k;
        }
        return arrayOfInt;
    }
    
    /**
     * Sends command 101 first and then command 114; the reply to 114 is parsed as the result.
     */
    public static int initEopSqm()
    {
        ClientBinder clientBinder = ClientBinder.getInstance(null);
        clientBinder.executeDownload(101,0, "", "");
        // A non-integer reply throws NumberFormatException to the caller.
        int result = Integer.parseInt(clientBinder.executeDownload(114, 0, "", ""));
        return result;
    }
    
    /**
     * The one path for instance commands. The two failure replies become "-2000" and "-1000" and
     * also fire onError with event ids 101 and 102. Any other reply is passed through unchanged.
     */
    private String callNative(int cmd,int option,String contentId,String content)
    {
        String ret = clientBinder.executeDownload(cmd,option,contentId,content);
        // Matched exactly; any other text, including other errors, reaches the caller as is.
        if(ret.equals("Library is not initialed"))
        {
            ret = "-2000";
            if(listener!=null)
            {
                listener.onError("", 101, 0, "");
            }
        }
        else if(ret.equals("Library is crashed"))
        {
            ret = "-1000";
            if(listener!=null)
            {
                listener.onError("", 102, 0, "");
            }
        }
        return ret;
    }
    
    /**
     * This instance's binder is obtained with the given context; the static helpers later ask for
     * it with null.
     */
    public DownloadManager(Context p_context)
    {
        clientBinder = ClientBinder.getInstance(p_context);
        DmpLog.i(TAG, "eop  init ref:haplayerVer:" + "20.0.21.19");
    }
    
    public void deleteDownload(String contentId)
    {
        DmpLog.i(TAG, "eop  DeleteDownload contentid:" + contentId);
        callNative(105, 0, contentId, "");
    }
    
    /**
     * Reads a config through option EOP_SAVING_CONFIG with key "id:configName"; for example,
     * ("v1", "quality") sends "v1:quality".
     */
    public String getConfig(String id, String configName)
    {
        String contentId = id +":" + configName;
        String getvalue = getOption(DownloadParameter.EOP_SAVING_CONFIG,contentId);
        DmpLog.i(TAG, "eopGetConfig id:"+id+" configName:"+configName+" getvalue:"+getvalue);
        return getvalue;
    }
    
    public String getDownloadInfo(String id, int type)
    {
        return clientBinder.executeSqm(226 ,type, id, "");
    }
    
    /**
     * Command 109 reads an option: the parameter's value goes in the option slot and the key text
     * in the payload.
     */
    public String getOption(DownloadParameter key, String value)
    {
        String reg = callNative(109, key.getValue(),"", value);
        DmpLog.i(TAG, "eop the "+key.name()+" is:" +reg);
        return reg;
    }
    
    public String getPlayUrl(String contentId)
    {
        DmpLog.i(TAG, "eop get Play url ");
        return  callNative(107, 0,contentId,"");
    }
    
    /**
     * The key is "size:contentId"; for example, size 480 and id "c7" send "480:c7".
     */
    public String getPosterUrl(String contentId,int size)
    {
        String conId  = String.valueOf(size)+":"+contentId;
        String url = getOption(DownloadParameter.EOP_DOWNLOAD_POST_LOCAL_URL, conId);
        DmpLog.i(TAG, "getPosterUrl:"+url);
        return url;
    }
    
    public String getTaskByFilter(String filterJson)
    {
        DmpLog.i(TAG, " eopGetTaskByFilter filterJson:" + filterJson);
        return callNative(113, 0, "",filterJson);
    }
    
    public String getTaskList()
    {
        String tasklist = callNative(106, 0, "", "");
        DmpLog.d(TAG, "eop  GetTaskList:"+tasklist);
        return tasklist;
    }
    
    public void pauseDownload(String contentId)
    {
        DmpLog.i(TAG, "begin eop  PauseDownload contentid:" + contentId);
        callNative(103, 0, contentId, "");
    }
    
    public void refreshCA()
    {
        callNative(111, 0, "", "");
    }
    
    public void refreshCAWithId(String contentId)
    {
        callNative(112, 0, contentId, "");
    }
    
    
    /**
     * The poll is stopped and the listener cleared before command 110, so a failure reply to 110
     * fires no onError.
     */
    public void release()
    {
        DmpLog.i(TAG, "eop  Release :");
        stopEventLoop();
        callNative(110, 0, "", "");
    }
    
    public void resumeDownload(String contentId)
    {
        DmpLog.i(TAG, "begin eop  ResumeDownload contentid:" + contentId);
        callNative(104, 0, contentId, "");
    }
    
    public void saveConfig(String id,String configName,String configValue)
    {
        DmpLog.i(TAG, "eopSaveConfig id:"+id+" configName:" + configName + " configValue:"+configValue);
        // Value and key are joined with colons into one payload; for example, "v1:quality:high".
        String contentId = id +":"+configName+":"+configValue;
        setOption(DownloadParameter.EOP_SAVING_CONFIG, contentId);
    }
    
    public void setDownloadBitrate(int bitrate)
    {
        DmpLog.i(TAG, "eopSetDownloadBitrate:"+bitrate);
        setOption(DownloadParameter.EOP_DOWNLOAD_BITRATE,String.valueOf(bitrate));
    }
    
    /**
     * The listener is replaced even when a poll is already running; startEventLoop then keeps the
     * existing executor.
     */
    public void setEventCallback(DownloadListener eventListener)
    {
        listener = eventListener;
        startEventLoop();
    }
    
    public void setOption(DownloadParameter key,String value)
    {
        DmpLog.i(TAG, "eop  setEopOpt " + key+", value:" + value);
        callNative(108, key.getValue(), "", value);
    }
    
    /**
     * The payload is "size:url", matching the prefix that getPosterUrl uses.
     */
    public void setPosterInfo(String url,int size)
    {
        DmpLog.i(TAG, "eopSetPosterInfo url:"+url+" height:"+size);
        setOption(DownloadParameter.EOP_DOWNLOAD_POST_INFO, String.valueOf(size)+":"+url);
    }
    
    public void setStorePath(String storePath)
    {
        DmpLog.i(TAG, "setStorePath:"+storePath);
        setOption(DownloadParameter.EOP_SAVING_PATH, storePath);
    }
    
    public String startDownload(String content)
    {
        DmpLog.i(TAG, "eop  StartDownload url:"+content);
        String task = callNative(102, 0, "", content);
        DmpLog.i(TAG, "eop  StartDownload end:");
        return task;
    }
    
    /**
     * Polls the next download event as JSON and forwards it to the listener.
     */
    private void pollEvents()
    {
        // Runs on the executor's thread, so listener callbacks arrive there and not on the
        // caller's thread.
        String eventJson = null;
        eventJson = callNative(109, DownloadParameter.EOP_EVENT_JSON.getValue(),"","");
        DmpLog.i(TAG, "evnetLoop:" + eventJson);
        // An empty reply means there is no event this tick.
        if (eventJson.length() > 0)
        {
            try 
            {
                JSONObject anObject = new JSONObject(eventJson);
                int eventId = anObject.getInt(EVENT_ID);
                int level = anObject.getInt(EVENT_LEVEL);
                String contentId = anObject.getString(EVENT_CONTENT_ID);
                String eventInfo = anObject.getString(EVENT_INFO);
                String eventReason = anObject.getString(EVENT_REASON);
                
                // Tasks are paused before the listener hears about the event.
                if(contentId.equals(GLOBAL_ID) || eventId == EOP_NO_FREE_STORAGE) 
                {
                    pauseAllTasks();
                }
                // The event's info and reason are joined as "info:reason" into the listener's last
                // argument.
                if (listener != null)
                {
                    listener.onDownLoadEvent(contentId, eventId, level, eventInfo + ":" + eventReason);
                }  
            }
            catch (JSONException e)
            {
                // Missing keys or non-JSON replies such as "-2000" end here. For the failure
                // replies, onError has already fired in callNative.
                DmpLog.w(TAG, "eventLoop() json data parse failed ");
            }
        }
    }
    
    /**
     * Creates one single-thread scheduler; further calls only log while one exists.
     */
    private void startEventLoop()
    {
        DmpLog.i(TAG, "player start time tick");
        if(eventExecutor != null)
        {
            DmpLog.i(TAG, "startDownloadEvent errorn has one service:");
        }
        else
        {
            eventExecutor = Executors.newSingleThreadScheduledExecutor();
            // scheduleAtFixedRate stops all later runs if one run throws an uncaught exception,
            // such as NumberFormatException, so polling would end silently.
            eventExecutor.scheduleAtFixedRate(new Runnable(){
                    @Override
                    public void run() {    
                        pollEvents();
                    }
                }, TICK, TICK, TimeUnit.MILLISECONDS);
        }
    }
    
    /**
     * shutdown lets a poll that is already running finish; it may still call a listener captured
     * before listener is cleared.
     */
    private void stopEventLoop()
    {
        DmpLog.i(TAG, "stopDownloadEvent" );
        if(eventExecutor != null)
        {
            DmpLog.i(TAG, "stop download time tick");
            eventExecutor.shutdown();
            eventExecutor = null;
        }
        // Cleared even when no executor was running, so callNative failures after this point fire
        // no onError.
        listener = null;
    }
    
    
    
    /**
     * Both callbacks run on the poll thread, or on whichever thread called callNative for onError.
     */
    public interface DownloadListener
    {
        public void onDownLoadEvent(String contentId,int eventId,int level,String eventReason);
        public void onError(String contentId,int eventId,int level,String error);
    }
    
    /**
     * Fetches the task list and only goes on if it is non-empty.
     */
    private void pauseAllTasks()
    {
        DmpLog.i(TAG, "eopPausAllTask");
        String tasklist = this.getTaskList();
        if((null != tasklist) && (!tasklist.equals("")))
        {
            // Sends the pause command with an empty content id.
            this.pauseDownload("");
        }
    }
    
}

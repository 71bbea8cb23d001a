/*
 * Turns player lifecycle messages into JSON reports posted to a live or on-demand reporting
 * address. The cases expect LOAD_PLAYER first, then PLAYER_INIT, GET_PLAY_ADDRESS, EXECUTION_PLAY
 * and START_PLAY; each builds a body with the current flow id and timestamp and hands it to
 * sendDate, which posts it on a new thread. START_PLAY starts a PERIODIC_REPORT loop that
 * reschedules itself every minute, reads and then clears the per-window counters in
 * PeriodicReportDate. END_PLAY sends the flow totals and removes the pending periodic message. The
 * flow id, start times and periodic count sit in static fields or PeriodicReportDate, so every
 * instance shares them.
 */
package tv.danmaku.ijk.media.player.DataReporting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hb.ahjj.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Response;

import tv.danmaku.ijk.media.player.LogUtils;

public class MyHandler extends Handler {

    /**
     * Message codes 257 to 264 pick the case in handleMessage. Each paired string is the event
     * number that goes after "player" in the request's type parameter, so START_PLAY during
     * on-demand playback gives type=player25&service=vod.
     */
    public static final int LOAD_PLAYER = 257;
    public static final String LOAD_PLAYER_ID = "5";


    public static final int PLAYER_INIT = 258;
    public static final String PLAYER_INIT_ID = "10";

    public static final int GET_PLAY_ADDRESS = 259;
    public static final String GET_PLAY_ADDRESS_ID = "15";

    public static final int EXECUTION_PLAY = 260;
    public static final String EXECUTION_PLAY_ID = "20";

    public static final int START_PLAY = 261;
    public static final String START_PLAY_ID = "25";

    public static final int END_PLAY = 263;
    public static final String END_PLAY_ID = "35";

    public static final int UPDATA_PROP = 264;

    /**
     * Both addresses are set by the Context constructor and end in "?", so sendDate can append its
     * query string straight after them.
     */
    public String live_Url;
    public String vod_Url;


    /**
     * Counts the periodic reports in the current flow.
     */
    private static int periodicTimes = 0;

    /**
     * These are static and so shared by all handlers. EXECUTION_PLAY stores its wall-clock time in
     * the first and START_PLAY stores its own in the second; START_PLAY and END_PLAY both report
     * the difference as up_Time.
     */
    private static long executionTime = 0;
    private static long startPlayTime = 0;


    protected Context mAppContext;
    /**
     * LOAD_PLAYER creates this, or END_PLAY does if it is still missing, and it holds the flow id
     * through setUUID and getUUID. The other cases and putInformationOfDeviceToJSON dereference
     * it, so LOAD_PLAYER has to be handled before them.
     */
    GetPropUtil getPropUtil;
    Response  response ;
    String code;



    Intent serviceIntent;

    /**
     * This constructor leaves the context and both report addresses null, so sending reports and
     * reading device fields need the Context constructor.
     */
    public MyHandler() {
    }


    public MyHandler(Context context) {
        mAppContext = context;
        // The reports go to the app's server: the server_host setting, or the hb.server property.
        String server = System.getProperty("hb.server", context.getString(R.string.server_host));
        live_Url = server + "live-report/api/v1/sdk/report?";
        vod_Url = server + "vod-report/api/v1/sdk/report?";
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void putInformationOfDeviceToJSON(JSONObject data) {

        data.put("cpu_model", getPropUtil.getCpuModel());
        data.put("player_version", "1.0.1");
        data.put("project_id", getPropUtil.getPackageName(mAppContext));
        data.put("deviceOS_type", DEVICEOS_TYPE);
        data.put("deviceOS_version", Build.VERSION.RELEASE);
        data.put("NetworkType", getPropUtil.GetNetworkType());
        data.put("domain_id", PeriodicReportDate.getDomainId());
        data.put("user_id", PeriodicReportDate.getUserId());
        data.put("network_operators", getPropUtil.getProvidersName());
    }

    public static final String DEVICEOS_TYPE = "Android";


    /**
     * Posts one report and returns at once; the network call runs on a new thread, so the
     * handler's thread does not wait on it. The data argument is the event number: during
     * on-demand playback, PERIODIC_REPORT_ID makes the query token=<md5>&type=player30&service=vod
     * after vod_Url.
     */
    private Response sendDate(final String postbody, String data) {
        response = null;
        code=null;
        // The token is the MD5 of a fixed prefix joined by "-" to the local date and hour in
        // yyyy-MM-dd:HH form, so it changes once an hour.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd:HH");
        String sss = df.format(new Date(System.currentTimeMillis()));
        final String s = "YOUR_TOKEN_SALT" + "-" + sss;
        String type = "player" + data + "&service=" + (PeriodicReportDate.getIsLive() ? "live" : "vod");
        final String url = String.format("%stoken=%s&type=%s", PeriodicReportDate.getIsLive() ? live_Url : vod_Url, getMD5(s), type);

        LogUtils.e("---xb--- url ="+url+ " " +
                " postBody= "+postbody);


        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtil httpUtil = new HttpUtil();
                // Each post keeps its own response, so posts close together don't share one.
                Response response = httpUtil.sendPostJson(url, postbody);

                // A null response means the post returned nothing. The body is read only on
                // success and is only logged, so no reply changes any state here.
                if (response != null) {
                    String json = null;
                    if (response.isSuccessful()) {
                        try {

                            json = response.body().string();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogUtils.e("---xb--- json="+json);
                        if (json != null && !json.equals("")) {
                            LogUtils.d("json: " + json.toString());

                        }

                    }

                    LogUtils.v("---xb--- response=" + response+ "  code=" + code);
                }
            }
        }).start();
        return response;

    }




    /**
     * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters. It returns an
     * empty string for null or empty input, or when the algorithm or encoding is unavailable.
     */
    public String getMD5(String info) {
        if (!TextUtils.isEmpty(info)) {  //判断不为空
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(info.getBytes("UTF-8"));
                byte[] encryption = md5.digest();

                StringBuffer strBuf = new StringBuffer();
                for (int i = 0; i < encryption.length; i++) {
                    // toHexString drops a leading zero, so one-digit results are padded: byte 0x0A
                    // gives "a", which is written as "0a", keeping two characters per byte.
                    if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
                        strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
                    } else {
                        strBuf.append(Integer.toHexString(0xff & encryption[i]));
                    }
                }

                return strBuf.toString();
            } catch (NoSuchAlgorithmException e) {
                return "";
            } catch (UnsupportedEncodingException e) {
                return "";
            }
        } else {
            return "";
        }
    }



    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void handleMessage(final Message msg) {

        // Nothing is handled while the reporting flag is off. A PERIODIC_REPORT that arrives then
        // is not rescheduled, so the loop ends.
        if (PeriodicReportDate.getIsDataReport()) {
            super.handleMessage(msg);
            JSONObject data;
            switch (msg.what) {

                case LOAD_PLAYER:


                    // Starts a new flow: a fresh GetPropUtil, cleared flow totals, a new flow id
                    // and a zero periodic count. Clearing the should-change flag stops
                    // GET_PLAY_ADDRESS from replacing this id again.
                    getPropUtil = new GetPropUtil(mAppContext);

                    PeriodicReportDate.cleanDataForFirst();
                    data = new JSONObject();
                    Data.setUuidShouldChange(false);
                    getPropUtil.setUUID();
                    periodicTimes = 0;
                    data.put("flow_id", getPropUtil.getUUID());
                    data.put("timestamp", getPropUtil.getTime());
                    data.put("deviceOS_type", DEVICEOS_TYPE);
                    LogUtils.v("---xb---handleMessage LOAD_PLAYER ijk= " + sendDate(data.toJSONString(), LOAD_PLAYER_ID));
                    break;

                case PLAYER_INIT:
                    data = new JSONObject();
                    data.put("flow_id", getPropUtil.getUUID());
                    data.put("timestamp", getPropUtil.getTime());
                    data.put("deviceOS_type", DEVICEOS_TYPE);
                    sendDate(data.toJSONString(), PLAYER_INIT_ID);
                    LogUtils.v("---xb---handleMessage PLAYER_INIT ijk= ");
                    break;

                case GET_PLAY_ADDRESS:

                    // END_PLAY sets this flag when its reason is not 2. The next play address then
                    // gets a new flow id and restarts the periodic count, while the flow totals in
                    // PeriodicReportDate keep growing until the next LOAD_PLAYER.
                    if (Data.getUuidShouldChange()) {
                        getPropUtil.setUUID();
                        periodicTimes = 0;
                    }
                    String source_url = (String) msg.obj;
                    data = new JSONObject();
                    data.put("flow_id", getPropUtil.getUUID());
                    data.put("timestamp", getPropUtil.getTime());

                    data.put("deviceOS_type", DEVICEOS_TYPE);
                    // The url field is the play URL stored in PeriodicReportDate, Base64 encoded
                    // without line breaks; "ab", for example, becomes "YWI=".
                    data.put("url", Base64.encodeToString(PeriodicReportDate.getPlayUrl().getBytes(), Base64.NO_WRAP));
                    sendDate(data.toJSONString(), GET_PLAY_ADDRESS_ID);
                    LogUtils.v("---xb---handleMessage GET_PLAY_ADDRESS ijk= ");
                    break;

                case EXECUTION_PLAY:
                    // Marks when playback is requested; START_PLAY measures up_Time from this
                    // moment.
                    executionTime = System.currentTimeMillis();
                    data = new JSONObject();
                    data.put("flow_id", getPropUtil.getUUID());
                    data.put("timestamp", getPropUtil.getTime());
                    LogUtils.d("getTime EXECUTION_PLAY" + System.currentTimeMillis());

                    putInformationOfDeviceToJSON(data);
                    sendDate(data.toJSONString(),  EXECUTION_PLAY_ID);
                    LogUtils.v("---xb---handleMessage EXECUTION_PLAY ijk= ");
                    break;

                case START_PLAY:
                    startPlayTime = System.currentTimeMillis();
                    // msg.obj must be a JSON object string; its keys are kept and the common
                    // fields are added to it. If EXECUTION_PLAY ran at 1000 ms and this runs at
                    // 1350 ms, up_Time is "350". StreamType is 1 for live and 0 for on-demand.
                    data = JSON.parseObject((String) msg.obj);
                    data.put("flow_id", getPropUtil.getUUID());
                    data.put("timestamp", getPropUtil.getTime());
                    data.put("up_Time", String.valueOf(startPlayTime - executionTime));
                    data.put("StreamType", PeriodicReportDate.getIsLive() ? 1 : 0);
                    LogUtils.d("getTime START_PLAY" + System.currentTimeMillis());

                    putInformationOfDeviceToJSON(data);
                    sendDate(data.toJSONString(),  START_PLAY_ID);
                    // No pending report means no periodic loop is running, also after an END_PLAY
                    // that kept the flow. The first report goes out at once.
                    if (!hasMessages(PERIODIC_REPORT)) {
                        sendEmptyMessageDelayed(PERIODIC_REPORT, 0);
                    }
                    LogUtils.v("---xb---handleMessage START_PLAY ijk= ");
                    break;

                case PERIODIC_REPORT:
                    // Counts this window; END_PLAY sends the count as periodicTimes.
                    periodicTimes++;
                    data = new JSONObject();
                    data.put("flow_id", getPropUtil.getUUID());
                    data.put("timestamp", getPropUtil.getTime());
                    data.put("FPS", PeriodicReportDate.getFps());
                    data.put("mem_load", getPropUtil.getMemoryUse());
                    // The CPU load is rounded up to a whole number, so 12.1 becomes 13.
                    data.put("CPULoad", (int) Math.ceil(getPropUtil.getCpuRate()));
                    data.put("player_tatus", PeriodicReportDate.getPlayerStatus());
                    data.put("pause", PeriodicReportDate.getPause().toString());
                    data.put("play", PeriodicReportDate.getPlay().toString());
                    data.put("suspend", PeriodicReportDate.getSuspend());
                    data.put("resume", PeriodicReportDate.getResume());
                    data.put("seek", PeriodicReportDate.getSeek().toString());
                    data.put("playRate", PeriodicReportDate.getPlayRate());
                    data.put("bufferTimes", PeriodicReportDate.getBufferTimes());
                    data.put("bufferDuration", PeriodicReportDate.getBufferDuration());
                    data.put("seekDuration", PeriodicReportDate.getSeekDuration());
                    data.put("seekTimes", PeriodicReportDate.getSeekTimes());


                    putInformationOfDeviceToJSON(data);

                    sendDate(data.toString(),  PERIODIC_REPORT_ID);




                /*重置统计的版本*/
                    PeriodicReportDate.cleanData();
                    // cleanData has just cleared the window counters and timestamp lists after the
                    // send, so each report covers only the time since the previous one, while the
                    // flow totals remain.
                    LogUtils.v("---xb---handleMessage PERIODIC_REPORT ijk= ");
                    // The case reschedules itself a minute later; only END_PLAY's removeMessages,
                    // or the reporting flag being off, ends the loop.
                    sendEmptyMessageDelayed(PERIODIC_REPORT, 60 * 1000);
                    break;

                case END_PLAY:
                    // msg.obj must be a JSON object string with a numeric reason field. Reason 2
                    // keeps the flow id for the next playback; any other value makes the next
                    // GET_PLAY_ADDRESS start a new one.
                    String whyEndPlay = msg.obj.toString();
                    // END_PLAY can arrive before LOAD_PLAYER has run, so the property helper is
                    // created here if it is missing.
                    if (getPropUtil == null) {
                        getPropUtil = new GetPropUtil(mAppContext);
                    }
                    data = JSON.parseObject(whyEndPlay);
                    data.put("flow_id", getPropUtil.getUUID());
                    data.put("timestamp", getPropUtil.getTime());
                    // This is the same difference START_PLAY reported. The sums that follow cover
                    // the whole flow, not just the current window.
                    data.put("up_Time", String.valueOf(startPlayTime - executionTime));
                    data.put("seekTimesSum", PeriodicReportDate.getAllOfSeekTimes());
                    data.put("bufferTimesSum", PeriodicReportDate.getAllOfBufferTimes());
                    data.put("bufferDurationSum", PeriodicReportDate.getBufferDurationSum());
                    data.put("periodicTimes", periodicTimes);
                    data.put("seekDurationSum", PeriodicReportDate.getSeekDurationSum());
                    data.put("url", Base64.encodeToString(PeriodicReportDate.getPlayUrl().getBytes(), Base64.NO_WRAP));

                    putInformationOfDeviceToJSON(data);
                    sendDate(data.toJSONString(),  END_PLAY_ID);

                    LogUtils.v("---xb---handleMessage END_PLAY ijk= ");
                    int why = Integer.valueOf(data.get("reason").toString());
                    if (why == 2) {
                        Data.setUuidShouldChange(false);
                    } else {
                        Data.setUuidShouldChange(true);
                    }

                    if (serviceIntent != null&&mAppContext!=null) {
                        mAppContext.stopService(serviceIntent);
                    }
                    // Drops any queued periodic report so that no window report follows the end
                    // report; a later START_PLAY starts the loop again.
                    removeMessages(PERIODIC_REPORT);
                    break;


                case UPDATA_PROP:


                    break;


                default:
                    break;
            }
        }

    }

    public static final int PERIODIC_REPORT = 262;

    public static final String PERIODIC_REPORT_ID = "30";



}

/*
 * Holds playback statistics in static fields that the player and the reporting handler share, kept
 * at two levels. Per-window values are the buffer and seek counts and durations plus the pause,
 * play, seek and playRate timestamp lists; each periodic report reads them and cleanData clears
 * them. The ...Sum and allOf... totals grow alongside them and are cleared only by
 * cleanDataForFirst when a new player loads. Counting setters add to the stored value rather than
 * replace it, and list setters append comma-separated entries up to a character limit.
 */
package tv.danmaku.ijk.media.player.DataReporting;

import tv.danmaku.ijk.media.player.LogUtils;

public class PeriodicReportDate {
    private static String domainId ;//域名

    private static String userId;

    private static String suspend; //终端暂停播放

    private static String resume; //终端继续播放

    private static String downLoadState; //缓存状态   "下载过程中调用" 待定

    private static StringBuffer pause = new StringBuffer(""); //播放器暂停(完成时间戳用逗号分隔)

    private static StringBuffer play = new StringBuffer("");//播放器开始播放(完成时间戳用逗号分隔)

    private static StringBuffer seek = new StringBuffer("");//新的一次seek

    private static StringBuffer  seekForSecend = new StringBuffer("");

    private static Boolean onSeek = false;


    private static StringBuffer playRate = new StringBuffer("");//播放速率 (完成时间戳用逗号分隔)

    private static String downLoadProgress; //下载进度

    private static String res; //分辨率

    private static String spd; //网速

    private static String fps; //视频帧率

    private static int bufferTimes = 0;

    private static int allOfBufferTimes = 0;

    private static  long bufferDuration = 0;

    private static long bufferDurationSum = 0;

    private static  long seekDuration = 0;

    private static long seekDurationSum = 0;

    private static long lastSeek = 0;

    private static   int  seekTimes = 0;

    private static int  allOfSeekTimes = 0;

    private static Boolean isDataReport;

    private static boolean isLive;

    /**
     * Character limits used by the list setters: with 13 and 8, a list stops growing once it
     * reaches 104 characters.
     */
    public static int TIME_STAMP_LENGTH = 13;//时间戳的长度

    public static int SEEK_TIME_STAMP_LENGTH = 13;//seekTime时间戳的长度

    public static int NUMBER_OF_DATA =8;//默认能保存的最大时间戳链接的数目为8

    private static long startTime = 0;

    private static long playTime = 0;

    private static String appStartTime = "";

    private static String playUrl = "";

    private static String nativeUrl = "";

    /**
     * Called after each periodic report. It clears only the per-window values, so totals such as
     * allOfBufferTimes keep counting across windows.
     */
    public static  void cleanData(){

        bufferDuration = 0;
        bufferTimes = 0;
        seekDuration = 0;
        seekTimes = 0;
        pause = new StringBuffer("");
        play = new StringBuffer("");
        seek = new StringBuffer("");
        playRate = new StringBuffer("");
        seekForSecend = new StringBuffer("");


    }

    /**
     * Called on LOAD_PLAYER. It resets the flow totals and the start, play and last-seek times,
     * but leaves the per-window values, which the next periodic report still sends.
     */
    public static  void cleanDataForFirst(){

        allOfBufferTimes = 0;
        bufferDurationSum = 0;
        allOfSeekTimes = 0;
        seekDurationSum = 0;
        startTime = 0;
        playTime = 0;
        lastSeek = 0;
    }

    public static String getAppStartTime() {
        return appStartTime;
    }

    public static void setAppStartTime(String time) {
         appStartTime = time;
    }

    public static long getSeekDurationSum() {
        return seekDurationSum;
    }

    public static long getSeekDuration() {
        return seekDuration;
    }

    public static long getBufferDurationSum() {
        return bufferDurationSum;
    }

    public  static String getDomainId() {
        return domainId;
    }

    public static void setDomainId(String domainId1) {
        domainId = domainId1;
    }


    public static void setStartTime(long startTime) {
        PeriodicReportDate.startTime = startTime;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static long getPlayTime() {
        return playTime;
    }

    public static void setPlayTime(long playTime) {
        PeriodicReportDate.playTime = playTime;
    }
    public static Long getBufferDuration() {
        return bufferDuration;
    }

    /**
     * Adds to both the window value and the flow total. Calls with 300 and then 200 give
     * bufferDuration 500 and bufferDurationSum 500; after cleanData the first is 0 while the sum
     * stays 500.
     */
    public static void setBufferDuration(long bufferDuration) {
        PeriodicReportDate.bufferDuration += bufferDuration;
        PeriodicReportDate.bufferDurationSum += bufferDuration;
    }

    public static int getBufferTimes() {
        return bufferTimes;
    }

    /**
     * times is an increment, not a count, and goes into both the window counter and the flow
     * total, as in setBufferDuration.
     */
    public static void setBufferTimes(int times) {

        bufferTimes += times;
        allOfBufferTimes +=times;

    }

    public static int getAllOfBufferTimes() {
        return allOfBufferTimes;
    }

    public static int getAllOfSeekTimes() {
        return allOfSeekTimes;
    }

    public static String getDownLoadState() {
        return downLoadState;
    }

    public static void setDownLoadState(String downLoadState) {
        PeriodicReportDate.downLoadState = downLoadState;
    }

    public static String getSuspend() {
        return suspend;
    }

    public static void setSuspend(String suspend) {
        PeriodicReportDate.suspend = suspend;
    }

    public static String getResume() {
        return resume;
    }

    public static void setResume(String resume) {
        PeriodicReportDate.resume = resume;
    }

    public static String getDownLoadProgress() {
        return downLoadProgress;
    }

    public static void setDownLoadProgress(String downLoadProgress) {
        PeriodicReportDate.downLoadProgress = downLoadProgress;
    }

    public static String getRes() {
        return res;
    }

    public static void setRes(String res) {
        PeriodicReportDate.res = res;
    }

    public static String getSpd() {
        return spd;
    }

    public static void setSpd(String spd) {
        PeriodicReportDate.spd = spd;
    }

    public static String getFps() {
        return fps;
    }

    public static void setFps(String fps) {
        PeriodicReportDate.fps = fps;
    }

    public static StringBuffer getSeek() {
        return seek;
    }

    /**
     * Holds the last value passed to setSeek; cleanDataForFirst resets it to 0.
     */
    public static long getLastSeek() {
        return lastSeek;
    }

    public static Boolean getOnSeek() {
        return onSeek;
    }

    public static void setOnSeek(Boolean onSeek) {
        PeriodicReportDate.onSeek = onSeek;
    }

    public static StringBuffer getSeekForSecend() {
        return seekForSecend;
    }


    /**
     * If the stored list is shorter than 12 characters, the argument object itself replaces it, so
     * later appends also change the caller's buffer. Otherwise ",value" is appended while the list
     * is under 104 characters. lastSeek always takes the argument, which must parse as a long or
     * Long.parseLong throws NumberFormatException.
     */
    public static void setSeek(StringBuffer seek) {
       //如果目前时间戳不足或等于13位,为链接做准备
        if (PeriodicReportDate.seek.toString().length() >= SEEK_TIME_STAMP_LENGTH - 1){
            if(PeriodicReportDate.seek.toString().length() < SEEK_TIME_STAMP_LENGTH * NUMBER_OF_DATA){
                PeriodicReportDate.seek =  PeriodicReportDate.seek.append("," + seek);
            }
        }else{
            PeriodicReportDate.seek = seek;
        }
        LogUtils.d("PeriodicReportDate.seek: " + PeriodicReportDate.seek);

        lastSeek = Long.parseLong(seek.toString());

    }

    /*静态播放器的结束状态*/
    private static int playerStatus;
    public static int getPlayerStatus() {
        return playerStatus;
    }

    public static void setPlayerStatus(int playerStatus) {
        PeriodicReportDate.playerStatus = playerStatus;
    }

    public static StringBuffer getPlay() {
        return play;
    }

    /**
     * With 13-digit timestamps, n entries take 14n - 1 characters. Seven entries make 97
     * characters, under 13 * 8 = 104, so an eighth is appended, giving 111; later values are
     * dropped until cleanData.
     */
    public static void setPlay(StringBuffer play) {
        //如果目前时间戳不足或等于13位,为链接做准备
         if (PeriodicReportDate.play.toString().length() >=TIME_STAMP_LENGTH){
            if(PeriodicReportDate.play.toString().length() <TIME_STAMP_LENGTH * NUMBER_OF_DATA){
                PeriodicReportDate.play =PeriodicReportDate.play.append("," + play);
            }
         }else{
             PeriodicReportDate.play = play;
         }
    }

    /**
     * Adds to both the window duration and the flow sum, as setBufferDuration does.
     */
    public static void setSeekDuration(long seekDuration) {
        PeriodicReportDate.seekDuration += seekDuration ;
        PeriodicReportDate.seekDurationSum += seekDuration;
    }

    public static int getSeekTimes() {
        return seekTimes;
    }

    /**
     * Adds to both the window count and allOfSeekTimes; the argument is an increment.
     */
    public static void setSeekTimes(int seekTimes) {
        PeriodicReportDate.seekTimes += seekTimes;
        PeriodicReportDate.allOfSeekTimes+= seekTimes;
    }

    public static StringBuffer getPause() {
        return pause;
    }

    /**
     * Follows the same rule as setPlay: a list under 13 characters, such as the empty one after
     * cleanData, is replaced by the argument, and a longer one gets ",value" appended while it is
     * under 104 characters.
     */
    public static void setPause(StringBuffer pause) {
        //如果目前时间戳等于或不足13位,为链接做准备
        LogUtils.d("PeriodicReportDate.pause.toString().length(): " + PeriodicReportDate.pause.toString().length());
         if (PeriodicReportDate.pause.toString().length() >= TIME_STAMP_LENGTH){
            if(PeriodicReportDate.pause.toString().length() <TIME_STAMP_LENGTH * NUMBER_OF_DATA){
                PeriodicReportDate.pause = PeriodicReportDate.pause.append("," + pause);
            }
         }else{
             PeriodicReportDate.pause = pause;
         }
    }

    public static StringBuffer getPlayRate() {
        return playRate;
    }

    /**
     * Uses the same 13 and 104 character limits as setPlay. Because the limits count characters,
     * an entry shorter than 13 is overwritten by the next call, and short entries let more than
     * eight fit before the cap.
     */
    public static void setPlayRate(StringBuffer playRate) {
        //如果目前时间戳等于13位,为链接做准备
        if(PeriodicReportDate.playRate.toString().length() >=TIME_STAMP_LENGTH){
            if(PeriodicReportDate.playRate.toString().length() <TIME_STAMP_LENGTH * NUMBER_OF_DATA){
                PeriodicReportDate.playRate = PeriodicReportDate.playRate.append("," + playRate);
            }
        } else{
            PeriodicReportDate.playRate =playRate;
        }
    }


    /**
     * Starts unset; MyHandler checks this flag before handling any message.
     */
    public static  Boolean getIsDataReport() {
        return isDataReport;
    }

    public static void setIsDataReport(Boolean isDataReport) {
        PeriodicReportDate.isDataReport = isDataReport;
    }


    /**
     * Selects the live or on-demand report address and the service parameter, and sets StreamType
     * in START_PLAY.
     */
    public static boolean getIsLive() {
        return isLive;
    }

    public static void setIsLive(boolean isLive) {
        PeriodicReportDate.isLive = isLive;
    }

    /**
     * Sent Base64 encoded as url by GET_PLAY_ADDRESS and END_PLAY. It starts empty, so a report
     * sent before it is set carries an empty url.
     */
    public static String getPlayUrl() {
        return playUrl;
    }

    public static void setPlayUrl(String playUrl) {
        PeriodicReportDate.playUrl = playUrl;
    }

    public static String getNativeUrl() {
        return nativeUrl;
    }

    public static void setNativeUrl(String nativeUrl) {
        PeriodicReportDate.nativeUrl = nativeUrl;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        PeriodicReportDate.userId = userId;
    }
}

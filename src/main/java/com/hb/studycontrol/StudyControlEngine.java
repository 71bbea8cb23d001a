/*
 * Holds the process-wide study-control settings that the platform ability classes read: platform
 * type and server host, the video player kernel, the 800Li stream address, the login flag, the app
 * Context and the business PlatformModel. A single instance is created lazily by getInstance. The
 * platform type and host live in static fields, so every caller sees the same values. The setters
 * with rules check their input before they store anything, and they either throw or ignore bad
 * values.
 */
package com.hb.studycontrol;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.hb.studycontrol.net.interfaces.InterfaceParam;
import com.hb.studycontrol.net.model.study.PlatformModel;

/**
 * 进度控制引擎
 *
 */
public class StudyControlEngine {
    /**
     * 5质量平台
     * @deprecated 5质量平台
     */
    @Deprecated
    public final static int STUDY_PLATFORM_5 = 5;
    /**
     * 6质量平台
     */
    public final static int STUDY_PLATFORM_6 = 6;

    /**
     * 使用 baidu 播放内核
     */
    public static final int VIDEOPLAYER_TYPE_BAIDU = 0;
    /**
     * 使用 800Li 播放内核
     */
    public static final int VIDEOPLAYER_TYPE_800LI = 1;
    /**
     * 使用 华为 播放内核
     */
    public static final int VIDEOPLAYER_TYPE_HUAWEI = 3;

    /**
     * Created on the first getHandler call and then reused by all callers.
     */
    protected static Handler mHandler;
    /**
     * Stays 0 until setStudyPlatform succeeds, because the static default applies until then.
     */
    private static int mStudyPlatformType;
    private static String mServerHost;
    private static StudyControlEngine mInstance;

    private boolean mIsForward = true;
    protected int mVideoPlayerType = VIDEOPLAYER_TYPE_BAIDU;
    /**
     * Default address, used until set800LiVideoStreamers receives a non-null value.
     */
    protected String m800LiVideoStreamers = "rtmfp://203.0.113.75:9535";
    protected Context mContext;
    protected PlatformModel mBusinessPlatformModel;
    /**
     * False until setLogined(true) is called. The base ability handlers reset it on a 401 reply,
     * and the 6 platform refuses to submit progress while it is false.
     */
    private boolean mIsLogined;

    /**
     * Private, so getInstance is the only way to obtain the engine.
     */
    private StudyControlEngine() {
    }

    /**
     * Builds the path from the external storage root plus a fixed suffix that ends in a slash. The
     * directory itself is not created here.
     */
    public static String getFileCacheDir(){
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory());
        sb.append("/hb/studycontrol/.file/");
        return sb.toString();
    }

    public static Handler getHandler() {
        if(null == mHandler){
            // new Handler() binds to the Looper of the calling thread and throws if that thread
            // has none, so the first call decides which thread runs posted work.
            mHandler = new Handler();
        }
        return mHandler;
    }

    public static StudyControlEngine getInstance(){
        if (null == mInstance) {
            mInstance = new StudyControlEngine();
        }
        return mInstance;
    }

    /**
     * 获取 800Li 播放内核 流媒体(推流) 地址(字符串)
     * @return
     */
    public String get800LiVideoStreamers() {
        return m800LiVideoStreamers;
    }

    public PlatformModel getBusinessPlatformModel() {
        // Lazily fills in a default model, so this getter never returns null, even after
        // setBusinessPlatformModel(null).
        if(mBusinessPlatformModel == null){
            mBusinessPlatformModel = new PlatformModel();
        }
        return mBusinessPlatformModel;
    }

    public  Context getContext() {
        return mContext;
    }

    public boolean getIsForward() {
        return mIsForward;
    }

    public String getServerHost() {
        return mServerHost;
    }

    public int getStudyPlatformType() {
        return mStudyPlatformType;
    }

    /**
     * 获取播放器类型
     * @return
     */
    public int getVideoPlayerType() {
        return mVideoPlayerType;
    }


    public void initHWPlay(Context context) {

    }

    public boolean isLogined() {
        return mIsLogined;
    }

    /**
     * 设置 800Li 播放内核 流媒体(推流) 地址(字符串)
     * @param m800LiVideoStreamers
     */
    public void set800LiVideoStreamers(String m800LiVideoStreamers) {
        // A null value is ignored and the previous address is kept. An empty string is accepted.
        if(m800LiVideoStreamers != null){
            this.m800LiVideoStreamers = m800LiVideoStreamers;
        }
    }

    public void setBusinessPlatformModel(PlatformModel platformModel){
        mBusinessPlatformModel = platformModel;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setIsForward(boolean isForward) {
        mIsForward = isForward;
    }

    public void setLogined(boolean isLogined) {
        mIsLogined = isLogined;
    }

    /**
     * 设置学习接口相关地址
     * @param platformInfo 获取平台信息接口地址串
     * @param playInit 播放初始化接口地址串
     * @param submitPlayProgress 提交播放进度接口地址串
     * @param antifakeContent 防假学接口地址串
     * @throws Exception
     */
    public void setStudyInterfaceParam(String platformInfo, String playInit, String submitPlayProgress, String antifakeContent) throws Exception{
        // An empty platformInfo is only printed and is still stored below. The other three checks
        // throw before any assignment, so a failed call leaves all four InterfaceParam endpoints
        // unchanged.
        if(platformInfo == null || platformInfo.equals("")){
            System.out.println("platformInfo:平台信息参数错误");
        }

        if(playInit == null || playInit.equals("")){
            throw new Exception("playInit:播放初始化路径参数错误");
        }

        if(submitPlayProgress == null || submitPlayProgress.equals("")){
            throw new Exception("sumbitPlayProgress:播放提交路径参数错误");
        }

        if(antifakeContent == null || antifakeContent.equals("")){
            throw new Exception(" antifakeContent:播放防假学路径参数错误");
        }

        InterfaceParam.GET_PLATFORM_INFO = platformInfo;
        InterfaceParam.PLAY_INIT = playInit;
        InterfaceParam.SUBMIT_PLAY_PROGRESS = submitPlayProgress;
        InterfaceParam.GET_ANTIFAKE_CONTENT = antifakeContent;
    }

    /**
     * 设置学习平台信息
     * @param platformType 设置(学习)进度控制平台类型(6:6质量平台 5:5质量平台)
     * @param host 服务器地址
     */
    public void setStudyPlatform(int platformType, String host) throws Exception{
        // Only 5 and 6 pass this check. For example, setStudyPlatform(7, "h") throws and keeps the
        // previous type and host, because validation runs before both assignments.
        if(platformType != STUDY_PLATFORM_5 && STUDY_PLATFORM_6 != platformType){
            throw new Exception("platformType 参数值不对");
        }

        if(host == null || "".equals(host)){
            throw new Exception("host 参数值不能为空");
        }

        mStudyPlatformType = platformType;
        mServerHost = host;
    }

    /**
     *
     * @param videoPlayerType
     * <br />有效值如下：
     * <p style="margin-left: 2em;">VIDEOPLAYER_TYPE_BAIDU ：百度播放器 </p>
     * <p style="margin-left: 2em;">VIDEOPLAYER_TYPE_800LI ： 800Li 播放器(推流播放) </p>
     * <p style="margin-left: 2em;">VIDEOPLAYER_TYPE_HUAWEI ： 华为 播放器 </p>
     */
    public void setVideoPlayerType(int videoPlayerType) {
        // Only 0, 1 and 3 are accepted. Any other value, such as 2, is silently ignored and the
        // current player type is kept.
        if(videoPlayerType == VIDEOPLAYER_TYPE_BAIDU
                || videoPlayerType == VIDEOPLAYER_TYPE_800LI
                || videoPlayerType == VIDEOPLAYER_TYPE_HUAWEI){
            mVideoPlayerType = videoPlayerType;
        }
    }

}

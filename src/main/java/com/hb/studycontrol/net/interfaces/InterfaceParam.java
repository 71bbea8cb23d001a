/*
 * Shared constants for the study-control network layer: charset names, response field names and
 * status codes, paging and flag strings, and the endpoint paths that StudyPlatformNetwork appends
 * to a server host. PLAY_INIT serves both playInit_5 and playInit_6, and SUBMIT_PLAY_PROGRESS
 * serves both submit versions.
 */
package com.hb.studycontrol.net.interfaces;

/**
 * Most fields are public static but not final, so a reassignment anywhere changes the value that
 * later readers see.
 */
public class InterfaceParam {
    /***
     * 字符编码 gbk
     */
    public final static String GBK = "GB2312";
    /**
     * 字符编码 utf-8
     */
    public final static String UTF_8 = "utf-8";
    /***
     * 接口响应判断校验码字段
     */
    public static String CHECK_CODE = "verifyCode";
    /***
     * 接口响应系统时间字段
     */
    public static String CHECK_TIME = "sysTime";
    /***
     * 接口响应判断校验码值
     */
    public static int SUCCESS = 200;
    /***
     * 接口响应判断校验码值
     */
    public static int FAIL = 500;
    /***
     * 默认处理最新校验码
     */
    public static String NETWORK_PARAM_NEW = "new";
    /***
     * 根据参数处理最新还是更新
     */
    public static String NETWORK_PARAM_OLD = "old";
    /***
     * 每次请求获取数据条数
     */
    public static String NETWORK_LIMIT = "25";
    /***
     * synId= “-1”为无效的最大值
     */
    public static String NETWORK_INVALID_MAXID = "-1";
    /***
     * 空字符串
     */
    public static String NETWORK_PARAM_NULL = "";
    /***
     * 起始标识
     */
    public static String NETWORK_PARAM_START = "1";
    /***
     * 开始处理标识
     */
    public static String NETWORK_PARAM_TRUE = "true";
    /***
     * 结束处理标识
     */
    public static String NETWORK_PARAM_FALSE = "false";
    /**
     * Has no initializer, so it stays null until some code assigns it.
     */
    public static String GET_PLATFORM_INFO;
    /**
     * Paired int flags: 1 for true, 0 for false.
     */
    public static final int PLAY_TEST_TRUE = 1;
    public static final int PLAY_TEST_FALSE = 0;
    /** 初始化课程播放 */
    public static String PLAY_INIT = "user/mobileCourseController/initCoursePlay";
    public static final String PLATORM_6_TYPE_SINGLE = "single";
    public static final String PLATORM_6_TYPE_THREE = "three";
    public static final String PLATORM_6_TYPE_SCORM = "scorm";
    public static final String PLATORM_6_TYPE_PDF = "pdf";
    /** 提交学习时长 */
    public static String SUBMIT_PLAY_PROGRESS = "user/mobileCourseController/timingCoursePlay";
    /** 华为云视频视频播放地址 */
    public static String HUAWEICLOUDVIDEO = "huaweiCloudVideo/createAuthInfoPlayUrl";

    /** 获取防假学题目 (the app's anti-idling questions, GetFakeStudy) */
    public static String GET_ANTIFAKE_CONTENT = "GetFakeStudy";

}

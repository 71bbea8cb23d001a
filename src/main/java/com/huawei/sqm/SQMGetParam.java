/*
 * Lists the parameters that can be read from the SQM layer, pairing each with an integer key and
 * the Java type of its value. Keys from 100 to 122 sit beside lower keys from 0 to 48, and many
 * entries use -1. Apart from -1, no key appears twice. A key of -1 therefore does not identify a
 * parameter, and those entries have to be told apart by the enum constant itself. char.class is
 * paired with histogram, list, address and playlist entries. int.class goes with counts, switches
 * and durations, while a few entries use double, long, String or Object.
 */
package com.huawei.sqm;

/**
 * hiqos在获取SetParam的时候所需要的key值对象
 *
 */
public enum SQMGetParam {

    /**
     * Qos上报周期
     */
    SQM_STATISTICS_CYCLE(103, int.class),

    /**
     * 获取日志上报开关
     */
    SQM_REPORT_LOG_SWITCH(100, int.class),

    /**
     * 获取crash日志开关
     */
    SQM_CRASH_LOG_SWITCH(102, int.class),

    /**
     * 获取错误日志开关
     */
    SQM_ERROR_LOG_SWITCH(101, int.class),

    /**
     * 获取日志上报频率字段
     */
    SQM_REPORT_PARAM(105, char.class),

    /**
     * 获取错误日志上报事件字段
     */
    SQM_ERROR_EVENT_PARA(109, char.class),

    /**
     * 获取错误日志上报事件类型
     */
    SQM_ERROR_EVENT_TYPE(107, char.class),

    /**
     * 获取冻图触发时长
     */
    SQM_FROZEN_PIC_TRIGER(112, int.class),

    /**
     * 获取马赛克卡顿触发时长
     */
    SQM_ARTEFACT_TRIGER(111, int.class),

    /**
     * 获取音视频不同步时长
     */
    SQM_LIPSYNC_TRIGER(110, int.class),

    /**
     * 获取连续播放最大数目
     */
    SQM_THRESHOLD_PROGRAMDURATION(118, int.class),

    /**
     * 已经接收并校验过的固化分片数量
     */
    DOWNLOADED_SLICE_NUMBER(0, char.class),

    /**
     * 应下载的固化分片数量
     */
    EXPECTED_DOWNLOAD_SLICE_NUMBER(1, char.class),

    /**
     * 下载失败固化分片数量
     */
    DOWNLOAD_INTERRUPT_SLICE_NUMBER(2, char.class),

    /**
     * 不需要下载的固化分片异常列表
     */
    DON_NOT_DOWNLOAD_SLICE_NUMBER(3, char.class),

    /**
     * 固化接收分片长度直方图
     */
    SQM_OFFLINE_CHUNCK_RECEIVED_HISTOGRAM(4,
            char.class),

    /**
     * 固化期望分片长度直方图
     */
    SQM_OFFLINE_CHUNCK_EXPECTED_HISTOGRAM(5,
            char.class),

    /**
     * 固化中断分片长度直方图
     */
    SQM_OFFLINE_CHUNCK_ABORTED_HISTOGRAM(6,
            char.class),

    /**
     * 固化可用错误的固化分片长度直方图
     */
    SQM_OFFLINE_CHUNCK_NONE_AVAILABLE_HISTOGRAM(
            7, char.class),

    /**
     * 最后一个可用的下载分片的IP地址
     */
    LAST_SLICE_IP_ADDRESS(23, char.class),

    /**
     * 获取用户是否开启上报功能的开关
     */
    SQM_SUBSCIBER_SWITCH(113, int.class),

    /**
     * 控制上报Qos的操作是终端发起还是平台发起
     */
    SQM_DEVICE_SWITCH(114, int.class),

    /**
     * 获取MOS质量触发告警的上报指标参数
     */
    SQM_MOS_TRIGER(117, int.class),

    /**
     * SIGNAL_STRENGTH的取值直方图
     */
    SQM_SIGNALSTRENGTH_HISTOGRAM(13, char.class),

    /**
     * CPUUsage的取值直方图
     */
    SQM_CPUUSAGR_HISTOGRAGE(11, char.class),

    /**
     * RAMUSAGE的取值直方图
     */
    SQM_RAMUSAGE_HISTOGRAM(12, char.class),

    /**
     * 是否启用实时上报功能
     */
    SQM_REALTIME_SWITCH(115, int.class),

    /**
     * 告警上报开关
     */
    SQM_ALARM_SWITCH(116, int.class),

    /**
     * M3U8索引请求总数
     */
    KEY_INDEX_REQUEST(27, int.class),

    /**
     * M3U8索引请求成功总数
     */
    KEY_INDEX_REQUEST_SUCCESSED(28, int.class),

    /**
     * M3U8索引请求成功过程中Delay的总和
     */
    KEY_INDEX_AVG_DELAY(29, int.class),

    /**
     * M3U8索引请求成功过程中Delay的取值直方图
     */
    KEY_INDEX_DELAY(18, char.class),

    /**
     * TS分片请求总数
     */
    KEY_CHUNK_REQUEST(40, int.class),

    /**
     * TS分片请求成功总数
     */
    KEY_CHUNK_REQUEST_SUCCESSED(41, int.class),

    /**
     * TS分片请求成功过程中Delay的总和
     */
    KEY_CHUNK_AVG_DELAY(30, int.class),

    /**
     * TS分片请求成功过程中Delay的取值直方图
     */
    KEY_CHUNK_DELAY(19, char.class),

    /**
     * 平均下载速度
     */
    KEY_AVERAGE_DOWNLOAD_SPEED_VALUE(25, int.class),

    /**
     * 播放过程中的无错时长
     */
    SECONDS_WITHOUT_ERROR(24, int.class),

    /**
     * 非实时首帧响应时长一级体验指标
     */
    RECDATION_DELAY_HISTOGRAM(42, char.class),

    /**
     * KEY_SEARCH_DELAY_HISTOGRAM搜索请求时延
     */
    KEY_SEARCH_DELAY_HISTOGRAM(35, char.class),

    /**
     * 推荐获取首页时延
     */
    KEY_HOMEPAGE_DELAY_HISTOGRAM(36, char.class),

    /**
     * tvguide获取时延
     */
    KEY_TVGUIDE_DElAY_HISTOGRAM(37, char.class),

    /**
     * vodlist获取时延
     */
    KEY_VODLIST_DELAY_HISTOGRAM(38, char.class),

    /**
     * vod detail 获取时延
     */
    KEY_VODDETAIL_DELAY_HISTOGRAM(39, char.class),

    /**
     * 上行带宽直方图
     */
    UP_BAND_WIDTH_HISTOGRAM(16, char.class),

    /**
     * 下行带宽直方图
     */
    DOWN_BAND_WIDTH_HISTOGRAM(17, char.class),

    /**
     * 码率切换时延与波动直方图
     */
    MEDIA_CHANGED_DELAY_HISTOGRAM(9, char.class),

    /**
     * 实时首帧大小统计
     */
    REALTIME_HAS_INFO(45, char.class),

    /**
     * 接收端IP地址
     */
    RECEIVER_IP(47, char.class),

    /**
     * 接收端口号
     */
    RECEIVER_PORT(48, int.class),

    /**
     * 下载失败且超时的分片总个数
     */
    ERROR_CHUNCK_PORT(44, int.class),

    /**
     * 错误上报时间间隔
     */
    SQM_ERROR_INTERVAL(119, int.class),

    /**
     * 错误上报缓存数目
     */
    SQM_ERROR_CACHE_NUM(120, int.class),

    /**
     * SQM注册响应参数
     */
    SQM_REG_RESPONSE_PARA(122, char.class),

    /**
     * EOP获得SQM信息
     */
    EOP_GET_SQM_INFO(-1, Object.class),

    /**
     * 缓存的m3u8 原始内容
     */
    AGM_PLAYLIST_CONTENT(-1, char.class),

    /**
     * 播放的第一个ts文件的uri
     */
    AGM_FRIST_TS_URI(-1, char.class),

    /**
     * 请求m3u8或者ts的总个数
     */
    AGM_REQUEST_TS_ALL_NUMBER(-1, char.class),

    /**
     * 收到可用m3u8或者ts的个数
     */
    AGM_RECEIVED_TS_NUMBER(-1, char.class),

    /**
     * 请求m3u8或者ts的失败个数
     */
    AGM_HTTP_REQUEST_FAILED_NUMBER(-1, char.class),

    /**
     * 分片内容的总字节数
     */
    AGM_RECEIVED_BYTE_NUMBER(-1, char.class),

    /**
     * Qos批量获取值
     */
    SQM_GET_RESULT_CYCLE(-1, int.class),

    /**
     * Qos获取一个周期的值
     */
    SQM_GET_RESULT(-1, int.class),

    /**
     * 卡顿时长各自记录
     */
    SQM_STALLINGDURATION_TIME(-1, int.class),

    /**
     * 单次卡顿时长
     */
    SQM_STALLINGDURATION_TIME_ONCE(-1, int.class),

    /**
     * 卡顿次数各自记录
     */
    SQM_STALLINGCOUNT_NUMBER(-1, int.class),

    /**
     * 单次卡顿记录
     */
    SQM_STALLINGCOUNT_NUMBER_ONCE(-1, int.class),

    /**
     * 下载速率各自记录
     */
    SQM_DOWNLOAD_SPEED_HISTOGRAM(-1, char.class),

    /**
     * 单次下载速率记录
     */
    SQM_DOWNLOAD_SPEED_HISTOGRAM_ONCE(-1, char.class),

    /**
     * 视频重定向次数各自记录
     */
    SQM_REDIRECTIMES(-1, int.class),

    /**
     * 单次视频重定向记录
     */
    SQM_REDIRECTIOMES_ONCE(-1, int.class),

    /**
     * 下载平均速率各自记录
     */
    SQM_DOWNLOAD_SPEED_AVG(-1, int.class),

    /**
     * 单次下载平均速率记录
     */
    SQM_DOWNLOAD_SPEED_AVG_ONCE(-1, int.class),

    /**
     * 播放时MOS直方图各自记录
     */
    SQM_MOS_HISTOGRAM(-1, char.class),

    /**
     * 单次播放时MOS直方图记录
     */
    SQM_MOS_HISTOGRAM_ONCE(-1, char.class),

    /**
     * 每个节目的播放时长直方图各自记录
     */
    SQM_PLAYDURATION(-1, int.class),

    /**
     * 单个节目的播放时长直方图记录
     */
    SQM_PLAYDURATION_ONCE(-1, int.class),

    /**
     * CDN切换时间
     */
    SQM_CDN_SWITCH_PLAYDURATION(-1, int.class),

    /**
     * 无数据直方图各自记录
     */
    SQM_NODATA_HISTOGRAM(-1, char.class),

    /**
     * 单次无数据直方图记录
     */
    SQM_NODATA_HISTOGRAM_ONCE(-1, char.class),

    /**
     * 视频码率切换次数各自记录
     */
    BITRATE_INCREASE_NUMBER(-1, int.class),

    /**
     * 单次视频码率切换次数
     */
    BITRATE_INCREASE_NUMBER_ONCE(-1, int.class),

    /**
     * 视频码率下切各自记录
     */
    BITRATE_REDUCE_NUMBER(-1, int.class),

    /**
     * 单次视频码率下切
     */
    BITRATE_REDUCE_NUMBER_ONCE(-1, int.class),

    /**
     * 视频码率流量直方图各自记录
     */
    PROFILE_STREAN_NUMBER(-1, char.class),

    /**
     * 单次视频码率流量直方图
     */
    PROFILE_STREAN_NUMBER_ONCE(-1, char.class),

    /**
     * 各自记录各个时间段基于整个播放过程的MOS均值
     */
    SQM_MOS_AVERAGE(-1, double.class),

    /**
     * 单次record接口调用基于整个播放过程的MOS均值
     */
    SQM_MOS_AVERAGE_ONCE(-1, double.class),

    /**
     * 记录播放启动事件直方图
     */
    SQM_GET_STARTUP_EVENT(-1, char.class),

    /**
     * 记录播放启动事件长耗时
     */
    SQM_GET_STARTUP_TIME(-1, long.class),

    /**
     * 卡顿发生播放时刻轨道信息
     */
    SQM_GET_STALLING_TRACK(-1, String.class),

    /**
     * SQM查询缓冲区数据长度
     */
    SQM_GET_DOWNLOAD_BUFFER(-1, long.class),;
    /**
     * setParam对应的key
     */
    private int key;

    /**
     * 不同setParam对应的value类型
     */
    private Class<?> valueClass;

    /**
     * Enum constructors are implicitly private, so the pairs are fixed by the constant list. No
     * method in the enum reassigns key or valueClass after construction.
     */
    SQMGetParam(int key, Class<?> valueClass) {
        this.key = key;
        this.valueClass = valueClass;
    }

    /**
     * 获取key的方法
     *
     * @return 参数对应的key
     */
    public int getKey() {
        // May be -1, which many constants share, so the result alone cannot be mapped back to one
        // constant.
        return key;
    }

    /**
     * 获取value类型的方法
     *
     * @return 不同的KEY对应的value的class
     */
    public Class<?> getValueClass() {
        // Gives the type the caller should expect for this parameter, such as int.class for
        // switches and counts or char.class for histogram strings.
        return valueClass;
    }
}

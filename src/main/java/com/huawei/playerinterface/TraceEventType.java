/*
 * Lists the trace event kinds, each carrying a fixed integer code that TraceReporter writes
 * alongside the event's value. The codes are grouped by range: 1 and 2 mark the trace bounds, 4xx
 * user actions, 6xx system events, 8xx system state and 9xx errors.
 */
package com.huawei.playerinterface;

/**
 * 播放质量事件跟踪事件类型
 */
public enum TraceEventType {

    TRACE_EVENT_TYPE_BEGIN(1),
    TRACE_EVENT_TYPE_END(2),

    // 用户事件
    TRACE_EVENT_SWITCH_BANDWIDTH(401),
    TRACE_EVENT_SEEK(402),
    TRACE_EVENT_SWITCH_AUDIO(403),
    TRACE_EVENT_SWITCH_SBUTITLE(404),
    TRACE_EVENT_PAUSE(406),
    TRACE_EVENT_PLAY(407),
    TRACE_EVENT_SUSPEND(408),
    TRACE_EVENT_RESUME(409),

    // 平滑切换事件
    TRACE_EVENT_SMOOTH_SWITCH_BANDWIDTH(410),

    // 系统事件
    TRACE_EVENT_TYPE_BUFFER(601),
    TRACE_EVENT_BANDWIDTH_CHANGE(602),

    // 系统状态
    TRACE_EVENT_CPU_MEM(801),

    // 系统错误
    TRACE_EVENT_ON_EERROR(901);

    /**
     * The code written with each event; codes 405 and 411 and above are unused.
     */
    private int keyValue;

    TraceEventType(int keyValue) {
        this.keyValue = keyValue;
    }

    public int getKeyValue() {
        return keyValue;
    }
}

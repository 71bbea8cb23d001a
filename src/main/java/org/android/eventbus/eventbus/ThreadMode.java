/*
 * EventBus.deliver treats POST and ASYNC specially; every other mode runs on the main looper.
 */
package org.android.eventbus.eventbus;

/**
 * 接收函数执行的线程: MAIN 主线程, POST 发布线程, ASYNC 后台线程
 */
public enum ThreadMode {
    MAIN, POST, ASYNC
}

/*
 * Single-method callback that receives PE events as bare int codes.
 */
package com.huawei.PEPlayerInterface;

public interface OnPEPlayerEventListener {
    void onPEPlayerEvent(int event);
}

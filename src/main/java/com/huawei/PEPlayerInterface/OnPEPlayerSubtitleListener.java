/*
 * Single-method callback that receives an array of subtitles together with a separate count.
 */
package com.huawei.PEPlayerInterface;

public interface OnPEPlayerSubtitleListener {
    void onPEPlayerSubtitle(PESubtitle[] subtitle, int count);
}

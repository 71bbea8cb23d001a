/*
 * Queries DisplayManager afresh on each hasOutputDisplay() call. It returns true when at least one
 * display of the presentation category exists, and it registers no listener.
 */
package com.huawei.playerinterface.outputblocking;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;

/**
 * Tells whether a display other than the device's own, such as HDMI or a cast screen, is
 * connected for presentation.
 */
public class MediaRouterCallback {

    private DisplayManager displayManager;

    public MediaRouterCallback(Context context, Handler handler) {
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    }

    public boolean hasOutputDisplay() {
        return displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).length > 0;
    }
}

/*
 * Listens for displays between start() and stop(), with callbacks run on the given handler's
 * thread. Every added display triggers a new check, so each further connection sends the message
 * again. Removed and changed displays send nothing.
 */
package com.huawei.playerinterface.outputblocking;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;

/**
 * While started, watches for an output display being connected during protected playback and
 * reports it to the player's handler as error 110 (output blocking).
 */
public class PowerCheck implements DisplayManager.DisplayListener {

    private DisplayManager displayManager;

    private Handler handler;

    public PowerCheck(Context context, Handler handler) {
        this.displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        this.handler = handler;
    }

    public void start() {
        displayManager.registerDisplayListener(this, handler);
    }

    public void stop() {
        displayManager.unregisterDisplayListener(this);
    }

    @Override
    public void onDisplayAdded(int displayId) {
        // The check only asks whether any presentation display exists, not whether the added one
        // is it. Adding an unrelated display while one is attached also reports.
        if (displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).length > 0) {
            handler.sendMessage(handler.obtainMessage(100, 110, 0));
        }
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    @Override
    public void onDisplayChanged(int displayId) {
    }
}

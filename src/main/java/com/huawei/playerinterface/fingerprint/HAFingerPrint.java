/*
 * Calls run create(), start(), then refresh() on each tick. create() adds a hidden TextView to the
 * panel's parent, and start() resets the second counter and applies the first tick at once.
 * pause() hides the text and makes refresh() do nothing. stop() also removes the view, so create()
 * must run again before a new start() shows anything. The para object is edited in place by
 * setParam(), so changes apply on the next tick.
 */
package com.huawei.playerinterface.fingerprint;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.dmpbase.DmpLog;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.popupwindow.HAMessageStyle;

/**
 * A text watermark laid over the video panel. refresh() runs once a second on the main thread and
 * shows the text for the set duration, then hides it for the set interval.
 */
public class HAFingerPrint {
    private static final String TAG = "HAFingerPrint";

    private Context context;

    private View panel;

    private HAMessageStyle style;

    private FingerPrintPara para;

    private TextView textView = null;

    private boolean running = false;

    private int seconds = 0;

    public HAFingerPrint(Context context, View panel, HAMessageStyle style, FingerPrintPara para) {
        this.context = context;
        this.panel = panel;
        this.style = style;
        this.para = para;
    }

    public void create() {
        ViewGroup parent = (ViewGroup) panel.getParent();
        if (parent == null) {
            DmpLog.i(TAG, "create: panel has no parent");
            return;
        }
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setVisibility(View.GONE);
        // Size and gravity come from the style. The gravity takes effect where the parent is a
        // FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(style.getWidth(), style.getHeight());
        params.gravity = style.getGravity();
        parent.addView(textView, params);
    }

    public void start() {
        running = true;
        seconds = 0;
        refresh();
    }

    public void pause() {
        running = false;
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }

    public void stop() {
        pause();
        if (textView != null && textView.getParent() != null) {
            ((ViewGroup) textView.getParent()).removeView(textView);
        }
        textView = null;
    }

    public void refresh() {
        if (!running || textView == null) {
            return;
        }
        int cycle = para.duration + para.interval;
        // With an interval of 0 or less the text is always shown. Otherwise the tick count modulo
        // duration+interval decides. For duration 5 and interval 10, ticks 0 to 4 show, 5 to 14
        // hide, and 15 shows again.
        boolean shown = para.interval <= 0 || seconds % cycle < para.duration;
        textView.setText(para.content);
        textView.setVisibility(shown ? View.VISIBLE : View.GONE);
        seconds++;
    }

    public void setParam(HASetParam key, Object value) {
        switch (key) {
            case FINGER_PRINT_CONTENT:
                para.content = (String) value;
                break;
            case FINGER_PRINT_DURATION:
                para.duration = (Integer) value;
                break;
            case FINGER_PRINT_INTERVAL:
                para.interval = (Integer) value;
                break;
            default:
                break;
        }
    }
}

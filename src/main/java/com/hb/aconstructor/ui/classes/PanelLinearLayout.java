/*
 * Container that closes its first child, a ClassFilterPanel, whenever it sees any touch, then
 * dispatches the touch as usual so children still receive it.
 */
package com.hb.aconstructor.ui.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class PanelLinearLayout extends LinearLayout {
    private final String TAG = "MyLinearLayout";

    public PanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "MyLinearLayout");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getChildAt(0);
        // The first child must be a ClassFilterPanel or this cast throws; with no children
        // getChildAt returns null and the null check skips the close.
        ClassFilterPanel panel = (ClassFilterPanel) view;
        if (panel != null && panel.isOpen()) {
            panel.setOpen(false);
        }
        return super.dispatchTouchEvent(ev);
    }

}

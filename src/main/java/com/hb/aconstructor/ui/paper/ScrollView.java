/*
 * Subclass of the platform ScrollView that adds a public onTouch helper. The class declares no
 * listener interface, so onTouch runs only when something calls it directly.
 */
package com.hb.aconstructor.ui.paper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScrollView extends android.widget.ScrollView {

    public ScrollView(Context context) {
        super(context);
    }

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 先交给子视图处理，未消费时再由自身处理
    public boolean onTouch(View v, MotionEvent ev) {
        boolean res = v.onTouchEvent(ev);

        if (!res) {
            res = this.onTouchEvent(ev);
        }
        // A true result means either v or this view consumed the event.
        return res;
    }

}

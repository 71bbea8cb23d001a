/*
 * Converts between dp and pixels using the display density, and reads screen size and orientation.
 */
package com.hb.common.android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp/px 换算
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 11dp at density 1.5 is 16.5, plus 0.5 is
        // 17.0, giving 17.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 25px at density 2 is 12.5, plus 0.5 is 13.0,
        // giving 13.
        return (int) (pxValue / scale + 0.5f);
    }

    /** 屏幕宽高(像素): [0] 宽, [1] 高 */
    public static int[] getScreenPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The values follow the current orientation, so width and height swap on rotation.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static boolean isLandscapeForScreen(Context context) {
        // Portrait, square and undefined orientations all count as not landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

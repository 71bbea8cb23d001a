/*
 * Wraps a bitmap as a Drawable, choosing a stretchable one when the bitmap carries nine-patch
 * data.
 */
package com.hb.common.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

/**
 * 位图转 Drawable: 带 .9 信息的位图转成可拉伸的 NinePatchDrawable, 其它按屏幕密度转成 BitmapDrawable
 */
public class NinePatchTool {

    public static Drawable bitmapToDrawable(Context context, Bitmap bitmap) {
        byte[] chunk = bitmap.getNinePatchChunk();
        // A null chunk, or one NinePatch does not accept, falls back to a plain BitmapDrawable.
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            // An empty Rect gives zero padding, and the source name is null.
            return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
        }
        // Passing Resources sets the drawable's density from the display, so it draws at the
        // screen's scale.
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}

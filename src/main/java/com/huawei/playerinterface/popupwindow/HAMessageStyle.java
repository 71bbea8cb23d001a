/*
 * Holds the layout of one on-video message for the code that draws it: width and height are fixed
 * when the object is built, while gravity and subtitle stay changeable. The no-argument
 * constructor leaves both sizes at 0 and the subtitle null; gravity starts as Gravity.CENTER with
 * either constructor.
 */
package com.huawei.playerinterface.popupwindow;

import android.view.Gravity;

import com.huawei.PEPlayerInterface.PESubtitle;

/**
 * How a message on the video is laid out: its size, its gravity on the panel, and the subtitle it
 * shows.
 */
public class HAMessageStyle {

    private int width;

    private int height;

    private int gravity = Gravity.CENTER;

    private PESubtitle subtitle;

    public HAMessageStyle() {
    }

    public HAMessageStyle(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public PESubtitle getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(PESubtitle subtitle) {
        this.subtitle = subtitle;
    }
}

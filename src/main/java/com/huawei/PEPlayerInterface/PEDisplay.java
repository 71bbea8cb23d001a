/*
 * Parcelable holder of display width, height and pixel format. The Parcel constructor and
 * writeToParcel must handle the three ints in the same order.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Size and pixel format of the video display, handed to PE.
 */
public class PEDisplay implements Parcelable {

    private int width;

    private int height;

    /**
     * Has a setter but no getter, so it is read back only through the parcel and toString.
     */
    private int pixFormat;

    public PEDisplay() {
    }

    /**
     * Reads width, height and pixFormat in exactly the order writeToParcel writes them; changing
     * one side without the other shifts every value.
     */
    public PEDisplay(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        pixFormat = in.readInt();
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPixFormat(int pixFormat) {
        this.pixFormat = pixFormat;
    }

    @Override
    public String toString() {
        return "PEDisplay[width:" + width + ",height:" + height + ",pixFormat:" + pixFormat + "]";
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(pixFormat);
    }

    /**
     * Must stay a public static field named CREATOR, because Android looks it up by that name to
     * rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PEDisplay> CREATOR = new Parcelable.Creator<PEDisplay>() {
        @Override
        public PEDisplay createFromParcel(Parcel source) {
            return new PEDisplay(source);
        }

        @Override
        public PEDisplay[] newArray(int size) {
            return new PEDisplay[size];
        }
    };
}

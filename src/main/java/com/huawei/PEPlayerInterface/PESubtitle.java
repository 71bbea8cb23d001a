/*
 * Parcelable record of one subtitle cue as PE delivers it, readable through public fields or
 * identical getters. The Parcel constructor and writeToParcel move nineteen fields in one fixed
 * order. toStringNoImage gives a log line without the image payload.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One subtitle from PE: text or a Base64 image (subType 1), its style, place and time span in ms.
 * Positions and sizes are fractions or, where the "ByPer" flag is 1, percentages.
 */
public class PESubtitle implements Parcelable {

    public int startFlag;

    /**
     * Text of a text cue; for an image cue (subType 1) the content travels in imageData instead.
     */
    public String subtitle;

    public int subType;

    public float fontSize;

    public int horAlign;

    public int verAlign;

    public int italic;

    public int bold;

    public float marginLeft;

    public float marginTop;

    /**
     * Base64 payload of an image cue, carried through the parcel as a string like subtitle; either
     * may be null.
     */
    public String imageData;

    public float x;

    public float y;

    public float displayWidth;

    public float displayHeight;

    /**
     * The ByPer flag for displayWidth and displayHeight: with it 1, a width of 50 means half the
     * display, where a fraction would be 0.5.
     */
    public int disPlayWhByPer;

    /**
     * The ByPer flag for x and y: with it 1, an x of 25 means a quarter across, where a fraction
     * would be 0.25.
     */
    public int disPlayPosByPer;

    /**
     * Start and end in milliseconds; a cue with startTS 1000 and endTS 3500 stays on screen for
     * 2.5 seconds of playback.
     */
    public long startTS;

    public long endTS;

    /**
     * Leaves every field at zero or null until it is filled.
     */
    public PESubtitle() {
    }

    /**
     * Reads the nineteen fields in the order writeToParcel writes them. Moving, adding or dropping
     * one on only one side shifts every later value, for example a float read as an int.
     */
    public PESubtitle(Parcel in) {
        startFlag = in.readInt();
        subtitle = in.readString();
        subType = in.readInt();
        fontSize = in.readFloat();
        horAlign = in.readInt();
        verAlign = in.readInt();
        italic = in.readInt();
        bold = in.readInt();
        marginLeft = in.readFloat();
        marginTop = in.readFloat();
        imageData = in.readString();
        x = in.readFloat();
        y = in.readFloat();
        displayWidth = in.readFloat();
        displayHeight = in.readFloat();
        disPlayWhByPer = in.readInt();
        disPlayPosByPer = in.readInt();
        startTS = in.readLong();
        endTS = in.readLong();
    }

    public int getStartFlag() {
        return startFlag;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getSubType() {
        return subType;
    }

    public float getFontSize() {
        return fontSize;
    }

    public int getHorAlign() {
        return horAlign;
    }

    public int getVerAlign() {
        return verAlign;
    }

    public int getItalic() {
        return italic;
    }

    public int getBold() {
        return bold;
    }

    public float getMarginLeft() {
        return marginLeft;
    }

    public float getMarginTop() {
        return marginTop;
    }

    public String getImageData() {
        return imageData;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getDisplayWidth() {
        return displayWidth;
    }

    public float getDisplayHeight() {
        return displayHeight;
    }

    public int getDisPlayWhByPer() {
        return disPlayWhByPer;
    }

    public int getDisPlayPosByPer() {
        return disPlayPosByPer;
    }

    public long getStartTS() {
        return startTS;
    }

    public long getEndTS() {
        return endTS;
    }

    /**
     * Every field but the image data, which can be long.
     */
    public String toStringNoImage() {
        // Includes the subtitle text, which prints as "null" for an image cue with no text.
        return "PESubtitle[startFlag:" + startFlag + ",subtitle:" + subtitle + ",subType:" + subType
                + ",fontSize:" + fontSize + ",horAlign:" + horAlign + ",verAlign:" + verAlign
                + ",italic:" + italic + ",bold:" + bold + ",marginLeft:" + marginLeft
                + ",marginTop:" + marginTop + ",x:" + x + ",y:" + y + ",displayWidth:" + displayWidth
                + ",displayHeight:" + displayHeight + ",disPlayWhByPer:" + disPlayWhByPer
                + ",disPlayPosByPer:" + disPlayPosByPer + ",startTS:" + startTS + ",endTS:" + endTS + "]";
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order mirrors the Parcel constructor; the two strings may be null and come back
        // null.
        dest.writeInt(startFlag);
        dest.writeString(subtitle);
        dest.writeInt(subType);
        dest.writeFloat(fontSize);
        dest.writeInt(horAlign);
        dest.writeInt(verAlign);
        dest.writeInt(italic);
        dest.writeInt(bold);
        dest.writeFloat(marginLeft);
        dest.writeFloat(marginTop);
        dest.writeString(imageData);
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeFloat(displayWidth);
        dest.writeFloat(displayHeight);
        dest.writeInt(disPlayWhByPer);
        dest.writeInt(disPlayPosByPer);
        dest.writeLong(startTS);
        dest.writeLong(endTS);
    }

    /**
     * Must stay a public static field named CREATOR, because Android looks it up by that name to
     * rebuild instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<PESubtitle> CREATOR = new Parcelable.Creator<PESubtitle>() {
        @Override
        public PESubtitle createFromParcel(Parcel source) {
            return new PESubtitle(source);
        }

        @Override
        public PESubtitle[] newArray(int size) {
            return new PESubtitle[size];
        }
    };
}

/*
 * A Parcelable holding three ints: a mode and a widthRatio/heightRatio pair. writeToParcel and the
 * Parcel constructor use the same field order, mode then widthRatio then heightRatio, and must
 * stay in step for unparcelling to work.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEAspectRatio implements Parcelable {

    public int mode;
    public int widthRatio;
    public int heightRatio;

    public PEAspectRatio() {
    }

    public PEAspectRatio(Parcel in) {
        this.mode = in.readInt();
        this.widthRatio = in.readInt();
        this.heightRatio = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mode);
        dest.writeInt(this.widthRatio);
        dest.writeInt(this.heightRatio);
    }

    /**
     * Parcel uses this creator to rebuild instances. newArray returns an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<PEAspectRatio> CREATOR = new Parcelable.Creator<PEAspectRatio>() {

        public PEAspectRatio createFromParcel(Parcel in) {
            return new PEAspectRatio(in);
        }

        public PEAspectRatio[] newArray(int size) {
            return new PEAspectRatio[size];
        }
    };
}

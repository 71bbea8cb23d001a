/*
 * A Parcelable holding an int seq and a String name, with getters and setters that only read or
 * assign them. Both are written and read in the order seq then name, so the Parcel constructor and
 * writeToParcel must change together.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PECCLang implements Parcelable {

    public int seq;

    public String name;

    public PECCLang() {
    }

    /**
     * The name may come back null if null was written.
     */
    public PECCLang(Parcel in) {
        seq = in.readInt();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public int getSeq() {
        return seq;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(seq);
        dest.writeString(name);
    }

    /**
     * Lets Parcel rebuild instances through the Parcel constructor, and build empty arrays of the
     * type.
     */
    public static final Parcelable.Creator<PECCLang> CREATOR = new Parcelable.Creator<PECCLang>() {
        public PECCLang createFromParcel(Parcel in) {
            return new PECCLang(in);
        }

        public PECCLang[] newArray(int size) {
            return new PECCLang[size];
        }
    };
}

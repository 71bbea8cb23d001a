/*
 * A Parcelable pair of ints, prevBW and currBW, with getters and setters that only read or assign
 * them. writeToParcel writes prevBW then currBW, and the Parcel constructor reads them back in
 * that same order.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEBWSwitchInfo implements Parcelable {
    public int prevBW;
    public int currBW;

    public PEBWSwitchInfo() {

    }

    /**
     * The read order, prevBW then currBW, must match writeToParcel.
     */
    public PEBWSwitchInfo(Parcel in) {
        this.prevBW = in.readInt();
        this.currBW = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCurrBW() {
        return currBW;
    }

    public int getPrevBW() {
        return prevBW;
    }

    public void setCurrBW(int currBW) {
        this.currBW = currBW;
    }

    public void setPrevBW(int prevBW) {
        this.prevBW = prevBW;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.prevBW);
        dest.writeInt(this.currBW);
    }

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<PEBWSwitchInfo> CREATOR = new Parcelable.Creator<PEBWSwitchInfo>() {
        public PEBWSwitchInfo createFromParcel(Parcel in) {
            return new PEBWSwitchInfo(in);
        }

        public PEBWSwitchInfo[] newArray(int size) {
            return new PEBWSwitchInfo[size];
        }
    };
}

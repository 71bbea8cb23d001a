/*
 * A Parcelable holding four int fields (mode, samplingFreq, channel and bitsPerSample), with plain
 * getters and setters that only read or assign them. writeToParcel and the Parcel constructor move
 * the fields in the same order, and any added field must be inserted at the same position in both.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEAudioFormat implements Parcelable {

    public int mode;

    public int samplingFreq;

    public int channel;

    public int bitsPerSample;

    public PEAudioFormat() {
    }

    /**
     * The read order must match writeToParcel exactly, because Parcel values carry no field names.
     */
    public PEAudioFormat(Parcel in) {
        this.mode = in.readInt();
        this.samplingFreq = in.readInt();
        this.channel = in.readInt();
        this.bitsPerSample = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public int getChannel() {
        return channel;
    }

    public int getMode() {
        return mode;
    }

    public int getSamplingFreq() {
        return samplingFreq;
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSamplingFreq(int samplingFreq) {
        this.samplingFreq = samplingFreq;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mode);
        dest.writeInt(this.samplingFreq);
        dest.writeInt(this.channel);
        dest.writeInt(this.bitsPerSample);
    }

    /**
     * Lets Parcel rebuild instances through the Parcel constructor, and build empty arrays of the
     * type.
     */
    public static final Parcelable.Creator<PEAudioFormat> CREATOR = new Parcelable.Creator<PEAudioFormat>() {
        public PEAudioFormat createFromParcel(Parcel in) {
            return new PEAudioFormat(in);
        }

        public PEAudioFormat[] newArray(int size) {
            return new PEAudioFormat[size];
        }
    };
}

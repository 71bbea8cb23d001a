/*
 * A Parcelable record of audio stream properties: five ints and two strings, codec and extInfo.
 * The getters and setters only read or assign fields. writeToParcel writes the ints first and the
 * strings last, and the Parcel constructor reads them back in exactly that order, so the two must
 * change together.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEAudioInfo implements Parcelable {
    public int channel;
    public int samplingFreq;
    public int bitsPerSample;
    public int frameLength;
    public int bitrate;
    public String codec;
    public String extInfo;

    public PEAudioInfo() {
    }

    /**
     * The ints are read before the strings, in the order writeToParcel used. A string written as
     * null comes back as null, so codec and extInfo may be null after unparcelling.
     */
    public PEAudioInfo(Parcel in) {
        channel = in.readInt();
        samplingFreq = in.readInt();
        bitsPerSample = in.readInt();
        frameLength = in.readInt();
        bitrate = in.readInt();
        codec = in.readString();
        extInfo = in.readString();
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public int getChannel() {
        return channel;
    }

    public String getCodec() {
        return codec;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public int getFrameLength() {
        return frameLength;
    }

    public int getSamplingFreq() {
        return samplingFreq;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setFrameLength(int frameLength) {
        this.frameLength = frameLength;
    }

    public void setSamplingFreq(int samplingFreq) {
        this.samplingFreq = samplingFreq;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The same order as the Parcel constructor: channel, samplingFreq, bitsPerSample,
        // frameLength and bitrate, then codec and extInfo.
        dest.writeInt(channel);
        dest.writeInt(samplingFreq);
        dest.writeInt(bitsPerSample);
        dest.writeInt(frameLength);
        dest.writeInt(bitrate);
        dest.writeString(codec);
        dest.writeString(extInfo);
    }

    /**
     * Lets Parcel rebuild instances through the Parcel constructor, and build empty arrays of the
     * type.
     */
    public static final Creator<PEAudioInfo> CREATOR = new Creator<PEAudioInfo>() {

        @Override
        public PEAudioInfo createFromParcel(Parcel source) {
            return new PEAudioInfo(source);
        }

        @Override
        public PEAudioInfo[] newArray(int size) {
            return new PEAudioInfo[size];
        }
    };
}

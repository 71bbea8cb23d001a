/*
 * Parcelable pair of an appId and a secret string, written to and read from a Parcel in the same
 * order.
 */
package com.huawei.playerinterface.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudLienseInitParam implements Parcelable {
    /**
     * Both Parcelable callbacks delegate to fromParcel and newArrayOf, which construct the object
     * or array.
     */
    public static final Parcelable.Creator<CloudLienseInitParam> CREATOR = new Parcelable.Creator<CloudLienseInitParam>() {
        public CloudLienseInitParam fromParcel(Parcel in) {
            return new CloudLienseInitParam(in);
        }

        public CloudLienseInitParam[] newArrayOf(int size) {
            return new CloudLienseInitParam[size];
        }

        @Override // android.os.Parcelable.Creator
        public CloudLienseInitParam createFromParcel(Parcel in) {
            return fromParcel(in);
        }

        @Override // android.os.Parcelable.Creator
        public CloudLienseInitParam[] newArray(int size) {
            return newArrayOf(size);
        }
    };
    private String appId;
    private String secret;

    public CloudLienseInitParam() {
    }

    /**
     * Reads appId and then secret, matching the order used by writeToParcel; swapping either side
     * exchanges the two values.
     */
    public CloudLienseInitParam(Parcel in) {
        this.appId = in.readString();
        this.secret = in.readString();
    }

    public CloudLienseInitParam(String appId, String secret) {
        this.appId = appId;
        this.secret = secret;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getSecret() {
        return this.secret;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.secret);
    }
}

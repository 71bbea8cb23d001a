/*
 * Gathers the string settings the player needs for OTT CA: an HTTP header, custom data, a server
 * URL and URL list, a media ID and a license URL. It ships them through a Parcel. Each of the
 * three convenience constructors fills only one group of fields and leaves the rest null. The
 * Parcel constructor restores all six fields in the order writeToParcel writes them.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * OTT CA相关设置，需要播放器设置
 */
public class PEOttCaConfig implements Parcelable {
    public static final Creator<PEOttCaConfig> CREATOR = new Creator<PEOttCaConfig>() {
        @Override // android.os.Parcelable.Creator
        public PEOttCaConfig createFromParcel(Parcel in) {
            return readOttCaConfig(in);
        }

        @Override // android.os.Parcelable.Creator
        public PEOttCaConfig[] newArray(int size) {
            return newOttCaConfigArray(size);
        }

        private PEOttCaConfig readOttCaConfig(Parcel in) {
            return new PEOttCaConfig(in);
        }

        private PEOttCaConfig[] newOttCaConfigArray(int size) {
            return new PEOttCaConfig[size];
        }
    };
    public String customData;
    public String httpHeader;
    public String licenseURL;
    public String pMediaID;
    public String serverUrl;
    public String serverUrlList;

    public PEOttCaConfig() {
    }

    /**
     * Reads all six strings by position. Since every field is a String, an order mismatch with
     * writeToParcel would not fail; it would just put values into the wrong fields.
     */
    public PEOttCaConfig(Parcel in) {
        this.httpHeader = in.readString();
        this.customData = in.readString();
        this.serverUrl = in.readString();
        this.serverUrlList = in.readString();
        this.pMediaID = in.readString();
        this.licenseURL = in.readString();
    }

    /**
     * Fills the header, the custom data and both server URL fields; pMediaID and licenseURL stay
     * null.
     */
    public PEOttCaConfig(String httpHeader, String customData, String serverUrl, String serverUrlList) {
        this.httpHeader = httpHeader;
        this.customData = customData;
        this.serverUrl = serverUrl;
        this.serverUrlList = serverUrlList;
    }

    /**
     * Sets only pMediaID; the other five fields stay null.
     */
    public PEOttCaConfig(String pMediaID) {
        this.pMediaID = pMediaID;
    }

    /**
     * Takes the license URL first, unlike the field order used elsewhere, and leaves serverUrl,
     * serverUrlList and pMediaID null.
     */
    public PEOttCaConfig(String licenseURL, String httpHeader, String customData) {
        this.httpHeader = httpHeader;
        this.customData = customData;
        this.licenseURL = licenseURL;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }


    public String getHttpHeader() {
        return this.httpHeader;
    }

    public String getCustomData() {
        return this.customData;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    public String getServerUrlList() {
        return this.serverUrlList;
    }

    public String getpMediaID() {
        return this.pMediaID;
    }

    public String getLicenseURL() {
        return this.licenseURL;
    }

    public void setHttpHeader(String httpHeader) {
        this.httpHeader = httpHeader;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setServerUrlList(String serverUrlList) {
        this.serverUrlList = serverUrlList;
    }

    public void setpMediaID(String pMediaID) {
        this.pMediaID = pMediaID;
    }

    public void setLicenseURL(String licenseURL) {
        this.licenseURL = licenseURL;
    }

    /**
     * Null fields are written as null strings and come back as null after the round trip.
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.httpHeader);
        dest.writeString(this.customData);
        dest.writeString(this.serverUrl);
        dest.writeString(this.serverUrlList);
        dest.writeString(this.pMediaID);
        dest.writeString(this.licenseURL);
    }
}

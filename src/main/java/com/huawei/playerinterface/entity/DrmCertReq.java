/*
 * Holds six request strings and carries them across processes as a Parcelable. The Parcel
 * constructor, which CREATOR uses, reads them back in the same order writeToParcel writes them. A
 * new field must therefore go at the same place in both. isValid() requires a server URL, and
 * toString() prints all six values.
 */
package com.huawei.playerinterface.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Parameters of a device certificate request. The six values go to the CA in the order they are
 * given: server URL, device id, manufacturer, model name, model number and security level fill
 * the request's new URL, XML file path, app name, file name, token and domain.
 */
public class DrmCertReq implements Parcelable {

    private String serverUrl;

    private String deviceId;

    private String manufacturer;

    private String modelName;

    private String modelNumber;

    private String securityLevel;

    /**
     * Values are stored as given. Any of them may be null, and null survives parceling, since
     * Parcel's writeString and readString carry null.
     */
    public DrmCertReq(String serverUrl, String deviceId, String manufacturer, String modelName,
            String modelNumber, String securityLevel) {
        this.serverUrl = serverUrl;
        this.deviceId = deviceId;
        this.manufacturer = manufacturer;
        this.modelName = modelName;
        this.modelNumber = modelNumber;
        this.securityLevel = securityLevel;
    }

    public DrmCertReq(Parcel in) {
        // Java evaluates arguments left to right, so the six readString calls take the values in
        // writeToParcel's order: server URL first, security level last.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString());
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getSecurityLevel() {
        return securityLevel;
    }

    /**
     * From here on the getters are second names for the same six fields; for example, getToken()
     * returns modelNumber. There are no setters, so the two getters of a field always agree.
     */
    public String getNewUrl() {
        return serverUrl;
    }

    public String getXmlFilePath() {
        return deviceId;
    }

    public String getAppName() {
        return manufacturer;
    }

    public String getFileName() {
        return modelName;
    }

    public String getToken() {
        return modelNumber;
    }

    public String getDomain() {
        return securityLevel;
    }

    /**
     * A request needs a server to go to.
     */
    public boolean isValid() {
        // TextUtils.isEmpty is true for both null and "", so either makes the request invalid. The
        // other five values are not checked.
        return !TextUtils.isEmpty(serverUrl);
    }

    @Override
    public String toString() {
        return "DrmCertReq[serverUrl:" + serverUrl + ",deviceId:" + deviceId + ",manufacturer:" + manufacturer
                + ",modelName:" + modelName + ",modelNumber:" + modelNumber + ",securityLevel:" + securityLevel + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serverUrl);
        dest.writeString(deviceId);
        dest.writeString(manufacturer);
        dest.writeString(modelName);
        dest.writeString(modelNumber);
        dest.writeString(securityLevel);
    }

    public static final Parcelable.Creator<DrmCertReq> CREATOR = new Parcelable.Creator<DrmCertReq>() {
        @Override
        public DrmCertReq createFromParcel(Parcel source) {
            return new DrmCertReq(source);
        }

        @Override
        public DrmCertReq[] newArray(int size) {
            return new DrmCertReq[size];
        }
    };
}

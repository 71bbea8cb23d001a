/*
 * Records the outcome of one HTTP download request: its URL, a result value, the response code and
 * the response delay. It is Parcelable so it can pass between processes. Instances are filled
 * through the setters or rebuilt from a Parcel via CREATOR, and the Parcel constructor reads the
 * fields in the order writeToParcel writes them.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
* 该类定义了HTTP下载请求的相关信息
**/
public class PEHttpDownInfo implements Parcelable {
    /**
     * The Parcelable framework looks this up to rebuild instances. createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<PEHttpDownInfo> CREATOR = new Creator<PEHttpDownInfo>() {
        @Override // android.os.Parcelable.Creator
        public PEHttpDownInfo createFromParcel(Parcel in) {
            return readHttpDownInfo(in);
        }

        @Override // android.os.Parcelable.Creator
        public PEHttpDownInfo[] newArray(int size) {
            return newHttpDownInfoArray(size);
        }

        private PEHttpDownInfo readHttpDownInfo(Parcel in) {
            return new PEHttpDownInfo(in);
        }

        private PEHttpDownInfo[] newHttpDownInfoArray(int size) {
            return new PEHttpDownInfo[size];
        }
    };
    public int respCode;
    public int respDelay;
    public int result;
    public String url;

    /**
    * @see #PEHttpDownInfo(Parcel in)
    **/
    public PEHttpDownInfo() {
    }

    /**
    * 从Parcel读取数据的构造函数。
    * @param in 源数据。
    **/
    public PEHttpDownInfo(Parcel in) {
        // Order is url, result, respCode, respDelay, matching writeToParcel. The three int reads
        // are positional, so any reordering would swap values without raising an error.
        this.url = in.readString();
        this.result = in.readInt();
        this.respCode = in.readInt();
        this.respDelay = in.readInt();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
    * 获取URL对象
    * @return url 返回下载的url对象.
    **/
    public String getUrl() {
        return this.url;
    }

    /**
    * 获取网络请求结果
    * @return 返回网络请求结果.
    **/
    public int getResult() {
        return this.result;
    }

    /**
    * 获取网络请求返回码
    * @return 本次网络请求返回码
    **/
    public int getRespCode() {
        return this.respCode;
    }

    /**
    * 获取网络请求响应延迟
    * @return 本次网络请求响应延迟
    **/
    public int getRespDelay() {
        return this.respDelay;
    }

    /**
    * 设置URL对象。
    * @param url 需要下载的URL对象。
    **/
    public void setUrl(String url) {
        this.url = url;
    }

    /**
    * 设置网络请求结果。
    * @param result 网络请求的结果。
    **/
    public void setResult(int result) {
        this.result = result;
    }

    /**
    * 设置网络请求返回码。
    * @param code 本次网络请求返回码。
    **/
    public void setRespCode(int code) {
        this.respCode = code;
    }

    /**
    * 设置网络请求响应延迟。
    * @param delay 本次网络请求响应延迟。
    **/
    public void setRespDelay(int delay) {
        this.respDelay = delay;
    }

    /**
     * A null url is written as a null string and is read back as null by the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.result);
        dest.writeInt(this.respCode);
        dest.writeInt(this.respDelay);
    }
}

/*
 * Holds a local cache setting, a maximum usage time and a directory path, and serializes it as a
 * Parcelable. The default constructor leaves cacheTime at 0 and cacheDir null until the setters
 * are called.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
* 该类定义了本地缓存的相关配置
**/
public class PELocalCache implements Parcelable {
    /**
     * Required by Parcelable; it rebuilds instances through the Parcel constructor.
     */
    public static final Creator<PELocalCache> CREATOR = new Creator<PELocalCache>() {
        @Override // android.os.Parcelable.Creator
        public PELocalCache createFromParcel(Parcel in) {
            return readLocalCache(in);
        }

        @Override // android.os.Parcelable.Creator
        public PELocalCache[] newArray(int size) {
            return newLocalCacheArray(size);
        }

        private PELocalCache readLocalCache(Parcel in) {
            return new PELocalCache(in);
        }

        private PELocalCache[] newLocalCacheArray(int size) {
            return new PELocalCache[size];
        }
    };
    public String cacheDir;
    public int cacheTime;

    /**
    * @see #PELocalCache(Parcel in)
    **/
    public PELocalCache() {
    }

    /**
    * 从Parcel读取数据的构造函数。
    * @param in 源数据。
    **/
    public PELocalCache(Parcel in) {
        // The int is read before the string, mirroring writeToParcel. The two methods must change
        // together, or the directory would be read from the wrong position.
        this.cacheTime = in.readInt();
        this.cacheDir = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
    * 获取缓存最大使用时长。
    * @return 返回cacheTime.
    **/
    public int getCacheTime() {
        return this.cacheTime;
    }

    /**
    * 获取缓存路径。
    * @return 返回cacheDir,缓存路径.
    **/
    public String getCacheDir() {
        return this.cacheDir;
    }

    /**
    * 设置最大缓存时长。
    * @param time 缓存时长.
    **/
    public void setCacheTime(int time) {
        this.cacheTime = time;
    }

    /**
    * 设置缓存路径。
    * @param dir 缓存路径
    **/
    public void setCacheDir(String dir) {
        this.cacheDir = dir;
    }

    /**
     * Writes cacheTime first, then cacheDir, which may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cacheTime);
        dest.writeString(this.cacheDir);
    }
}

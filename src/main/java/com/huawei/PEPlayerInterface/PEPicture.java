/*
 * Holds one frame of picture data: a pixel byte array with its byte count, pixel format, width and
 * height, and passes it through a Parcel. The pixel getter and setter work on copies of the array.
 * size, width and height are plain fields that nothing here checks against the array length.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
* 视频数据
**/
public class PEPicture implements Parcelable {
    public static final Creator<PEPicture> CREATOR = new Creator<PEPicture>() {
        @Override // android.os.Parcelable.Creator
        public PEPicture createFromParcel(Parcel in) {
            return readPicture(in);
        }

        @Override // android.os.Parcelable.Creator
        public PEPicture[] newArray(int size) {
            return newPictureArray(size);
        }

        private PEPicture readPicture(Parcel in) {
            return new PEPicture(in);
        }

        private PEPicture[] newPictureArray(int size) {
            return new PEPicture[size];
        }
    };
    public int height;
    public byte[] pixel;
    public int pixFormat;
    public int size;
    public int width;

    /**
    * @see #PEPicture(Parcel in)
    **/
    public PEPicture() {
    }

    /**
    * 从Parcel读取数据的构造函数。
    * @param in 源数据。
    **/
    public PEPicture(Parcel in) {
        // The byte array goes through writeValue and readValue, which tag the value with its type.
        // A null pixel array therefore comes back as null rather than failing.
        this.pixel = (byte[]) in.readValue(Byte.class.getClassLoader());
        this.size = in.readInt();
        this.pixFormat = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
    * 获取像素数据。
    * @return 返回像素数据.
    * @throws {@link java.lang.CloneNotSupportedException} CloneNotSupportedException 异常。
    **/
    public byte[] getPixel() throws CloneNotSupportedException {
        // Returns a copy, so changes the caller makes do not reach the stored array. When no
        // pixels were set it returns an empty array instead of null.
        byte[] pixelData = this.pixel;
        if (pixelData != null) {
            return (byte[]) pixelData.clone();
        }
        return new byte[0];
    }

    /**
    * 获取像素数据字节数量。
    * @return 返回像素字节数量。
    **/
    public int getSize() {
        return this.size;
    }

    /**
    * 获取像素格式。
    * @return 像素格式。
    **/
    public int getPixFormat() {
        return this.pixFormat;
    }

    /**
    * 获取图片宽度。
    * @return 返回图片宽度。
    **/
    public int getWidth() {
        return this.width;
    }

    /**
    * 获取图片高度。
    * @return 返回图片高度。
    **/
    public int getHeight() {
        return this.height;
    }

    /**
    * 设置像素数据。
    * @param pixel 像素数据。
    * @throws {@link java.lang.CloneNotSupportedException} CloneNotSupportedException 异常。
    **/
    public void setPixel(byte[] pixel) throws CloneNotSupportedException {
        // A null argument is ignored and any earlier pixel data is kept. Otherwise a copy is
        // stored; for example, a 4-byte array passed in stays independent of the stored one, so
        // later writes to it do not change this picture.
        if (pixel != null) {
            this.pixel = (byte[]) pixel.clone();
        }
    }

    /**
    * 设置字节数量。
    * @param size 字节数量。
    **/
    public void setSize(int size) {
        this.size = size;
    }

    /**
    * 设置像素格式。
    * @param pixFormat 像素格式。
    **/
    public void setPixFormat(int pixFormat) {
        this.pixFormat = pixFormat;
    }

    /**
    * 设置图片宽度。
    * @param width 图片宽度
    **/
    public void setWidth(int width) {
        this.width = width;
    }

    /**
    * 设置图片高度。
    * @param height 图片高度。
    **/
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is pixel, size, pixFormat, width, height, matching the Parcel constructor.
        dest.writeValue(this.pixel);
        dest.writeInt(this.size);
        dest.writeInt(this.pixFormat);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }
}

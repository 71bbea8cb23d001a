/*
 * Holds one video frame's pixel bytes together with its data length, pixel format, width and
 * height, and moves it through an Android Parcel. The Parcel constructor and writeToParcel handle
 * the same five values in the same order, and CREATOR calls that constructor so that a Parcel
 * written on one side is rebuilt on the other. Any field added to one side must be added at the
 * same position on the other. The getter and setter copy the pixel array, but the public field
 * itself can still be read or replaced without a copy.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频帧结构体
 */
@SuppressWarnings({"PMD.AvoidArrayLoops", "PMD.PrematureDeclaration", "PMD.LooseCoupling",
    "PMD.AvoidReassigningParameters", "PMD.SingularField"})
public class PEVideoFrame implements Parcelable
{
    /**
     * <p>图像数据</p>
     */
    public byte[] pixel;

    /**
     * <p>图像数据长度</p>
     */
    public int size;

    /**
     * <p>图像格式</p>
     */
    public int pixFormat;

    /**
     * <p>图像宽</p>
     */
    public int width;

    /**
     * <p>图像高</p>
     */
    public int height;

    /**
     * <p>视频帧数据接口的构造函数</p>
     */
    public PEVideoFrame()
    {
    }

    /**
     * <p>视频帧数据接口的构造函数</p>
     *
     * @param in 视频帧对象
     */
    public PEVideoFrame(Parcel in)
    {
        // readValue returns whatever writeValue stored, so a frame sent with a null pixel array
        // arrives with pixel set to null. The cast assumes the stored value is a byte array.
        pixel = (byte[]) in.readValue(Byte.class.getClassLoader());
        size = in.readInt();
        pixFormat = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    /**
     * <p>设置为默认的特殊对象管理，默认实现返回0</p>
     *
     * @return int 对象的状态描述，参见{@link Parcelable}
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * <p>获取图像高</p>
     *
     * @return 图像高
     */
    public int getHeight()
    {
        return height;
    }

    /**
     * <p>获取图像格式</p>
     *
     * @return 图像格式
     */
    public int getPixFormat()
    {
        return pixFormat;
    }

    /**
     * <p>获取图像数据</p>
     *
     * @return 图像数据
     */
    public byte[] getPixel()
    {
        // Callers get a copy, so changing it leaves the frame untouched. When no data is set, they
        // get a zero-length array rather than null.
        return pixel != null ? pixel.clone() : new byte[0];
    }

    /**
     * <p>获取图像长度</p>
     *
     * @return 图像长度
     */
    public int getSize()
    {
        return size;
    }

    /**
     * <p>获取图像宽</p>
     *
     * @return 图像宽
     */
    public int getWidth()
    {
        return width;
    }

    /**
     * <p>设置图像高</p>
     *
     * @param height 图像高
     */
    public void setHeight(int height)
    {
        this.height = height;
    }

    /**
     * <p>设置图像格式</p>
     *
     * @param pixFormat 图像格式
     */
    public void setPixFormat(int pixFormat)
    {
        this.pixFormat = pixFormat;
    }

    /**
     * <p>设置图像</p>
     *
     * @param pixel 图像数据
     */
    public void setPixel(byte[] pixel) throws CloneNotSupportedException
    {
        // A null argument is ignored and the previous array is kept, so setPixel cannot clear the
        // data. The size field is not updated to match the new array.
        if (pixel != null)
        {
            this.pixel = pixel.clone();
        }
    }

    /**
     * <p>设置图像长度</p>
     *
     * @param size 图像长度
     */
    public void setSize(int size)
    {
        this.size = size;
    }

    /**
     * <p>设置图像宽</p>
     *
     * @param width 图像宽
     */
    public void setWidth(int width)
    {
        this.width = width;
    }

    /**
     * <p>把视频帧数据写入对象{@link Parcel}</p>
     *
     * @param outFrame 视频帧对象
     * @param flags 0或者{@link # PARCELABLE_WRITE_RETURN_VALUE}
     */
    @Override
    public void writeToParcel(Parcel outFrame, int flags)
    {
        // This order must stay in step with the Parcel constructor: pixel first, then size,
        // pixFormat, width and height.
        outFrame.writeValue(pixel);
        outFrame.writeInt(size);
        outFrame.writeInt(pixFormat);
        outFrame.writeInt(width);
        outFrame.writeInt(height);
    }

    /**
     * <p>注入视频帧</p>
     */
    public static final Parcelable.Creator<PEVideoFrame> CREATOR = new Parcelable.Creator<PEVideoFrame>() {
        @Override
        public PEVideoFrame createFromParcel(Parcel in)
        {
            return new PEVideoFrame(in);
        }

        @Override
        public PEVideoFrame[] newArray(int size)
        {
            return new PEVideoFrame[size];
        }
    };
}

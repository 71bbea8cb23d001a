/*
 * Carries a video stream's width and height, display aspect ratio parts, bitrate, codec name and a
 * free-form extra string, and passes them through an Android Parcel. writeToParcel writes five
 * ints followed by two strings, and the Parcel constructor reads them back in that same order.
 * CREATOR calls that constructor on the receiving side. getVmosCodecType maps the stored codec
 * name onto one of three fixed labels. The setters store values as given, with no range or null
 * checks.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频信息
 */
@SuppressWarnings({"PMD.AvoidArrayLoops", "PMD.PrematureDeclaration", "PMD.LooseCoupling", "PMD.AvoidReassigningParameters", "PMD.SingularField"})
public class PEVideoInfo implements Parcelable
{
    /**
     * <p>视频编解码器：UVMOS_VIDEO_CODEC_H264</p>
     */
    private static final String UVMOS_VIDEO_CODEC_H264 = "UVMOS_VIDEO_CODEC_H264";

    /**
     * <p>视频编解码器：UVMOS_VIDEO_CODEC_HEVC</p>
     */
    private static final String UVMOS_VIDEO_CODEC_HEVC = "UVMOS_VIDEO_CODEC_HEVC";
    
    /**
     * <p>未识别的视频编解码器</p>
     */
    private static final String UVMOS_VIDEO_CODEC_BUTT = "UVMOS_VIDEO_CODEC_BUTT";

    /**
     * <p>宽</p>
     */
    public int width;

    /**
     * <p>高</p>
     */
    public int height;

    /**
     * <p>宽高比宽</p>
     */
    public int displayWidthRatio;

    /**
     * <p>宽高比高</p>
     */
    public int displayHeightRatio;

    /**
     * <p>比特率</p>
     */
    public int bitrate;

    /**
     * <p>编解码类型，使用字符串存储</p>
     */
    public String codec;

    /**
     * <p>扩展信息</p>
     */
    public String extInfo;

    /**
     * <p>视频信息的构造函数</p>
     */
    public PEVideoInfo()
    {
    }

    /**
     * <p>视频信息的构造函数</p>
     *
     * @param parcel 视频信息参数
     */
    public PEVideoInfo(Parcel parcel)
    {
        // Reads in the order writeToParcel writes: width, height, displayWidthRatio,
        // displayHeightRatio, bitrate, then codec and extInfo. Changing one side without the other
        // shifts every later value.
        width = parcel.readInt();
        height = parcel.readInt();
        displayWidthRatio = parcel.readInt();
        displayHeightRatio = parcel.readInt();
        bitrate = parcel.readInt();
        // readString returns null when null was written, so codec and extInfo may be null after
        // unparcelling.
        codec = parcel.readString();
        extInfo = parcel.readString();
    }

    /**
     * <p>设置为默认的特殊对象管理，默认实现返回0</p>
     *
     * @return int 对象的状态描述，参见{@link Parcelable}
     */
    @Override
    public int describeContents()
    {
        // Returning 0 declares that the flattened form holds no file descriptors.
        return 0;
    }

    /**
     * <p>获取比特率</p>
     *
     * @return bitrate 比特率
     */
    public int getBitrate()
    {
        return bitrate;
    }

    /**
     * <p>获取编解码类型</p>
     *
     * @return codec 编解码类型
     */
    public String getCodec()
    {
        // Returns the raw stored name, such as "hevc", whereas getVmosCodecType returns the mapped
        // label.
        return codec;
    }

    /**
     * <p>获取宽高比高</p>
     *
     * @return displayHeightRatio 宽高比高
     */
    public int getDisplayHeightRatio()
    {
        return displayHeightRatio;
    }

    /**
     * <p>获取宽高比宽</p>
     *
     * @return displayWidthRatio 获取宽高比宽
     */
    public int getDisplayWidthRatio()
    {
        return displayWidthRatio;
    }

    /**
     * <p>获取扩展信息</p>
     *
     * @return extInfo 扩展信息
     */
    public String getExtInfo()
    {
        return extInfo;
    }

    /**
     * <p>获取高</p>
     *
     * @return height 高
     */
    public int getHeight()
    {
        return height;
    }

    /**
     * 获取UVMOS定义的视频编码类型。
     *
     * @return UVMOS格式的视频编码类型。
     */
    public String getVmosCodecType()
    {
        // The mapping uses an exact, case-sensitive match: "avc" gives the H264 label and "hevc"
        // the HEVC label. Anything else, such as "AVC" or "h264", falls through to the BUTT label.
        String codecTypeInVmos;
        // A switch on a String calls codec.hashCode(), so a null codec throws NullPointerException
        // here instead of reaching default. Callers must set codec first.
        switch (codec)
        {
            case "avc":
                codecTypeInVmos = UVMOS_VIDEO_CODEC_H264;
                break;
            case "hevc":
                codecTypeInVmos = UVMOS_VIDEO_CODEC_HEVC;
                break;
            default:
                codecTypeInVmos = UVMOS_VIDEO_CODEC_BUTT;
                break;
        }
        return codecTypeInVmos;
    }

    /**
     * <p>获取宽</p>
     *
     * @return width 宽
     */
    public int getWidth()
    {
        return width;
    }

    /**
     * <p>设置比特率</p>
     *
     * @param bitrate 比特率
     */
    public void setBitrate(int bitrate)
    {
        this.bitrate = bitrate;
    }

    /**
     * <p>设置编解码类型</p>
     *
     * @param codec 编解码类型
     */
    public void setCodec(String codec)
    {
        this.codec = codec;
    }

    /**
     * <p>设置宽高比高</p>
     *
     * @param displayHeightRatio 宽高比高
     */
    public void setDisplayHeightRatio(int displayHeightRatio)
    {
        this.displayHeightRatio = displayHeightRatio;
    }

    /**
     * <p>设置宽高比宽</p>
     *
     * @param displayWidthRatio 宽高比宽
     */
    public void setDisplayWidthRatio(int displayWidthRatio)
    {
        this.displayWidthRatio = displayWidthRatio;
    }

    /**
     * <p>设置扩展信息</p>
     *
     * @param extInfo 扩展信息
     */
    public void setExtInfo(String extInfo)
    {
        this.extInfo = extInfo;
    }

    /**
     * <p>设置高</p>
     *
     * @param height 高
     */
    public void setHeight(int height)
    {
        this.height = height;
    }

    /**
     * <p>设置宽</p>
     *
     * @param width 宽
     */
    public void setWidth(int width)
    {
        this.width = width;
    }

    /**
     * <p>把视频信息写入对象{@link Parcel}</p>
     *
     * @param outVideoInfo 视频信息对象
     * @param flags 0或者{@link # PARCELABLE_WRITE_RETURN_VALUE}
     */
    @Override
    public void writeToParcel(Parcel outVideoInfo, int flags)
    {
        // This order must match the Parcel constructor, with the two strings written last.
        outVideoInfo.writeInt(width);
        outVideoInfo.writeInt(height);
        outVideoInfo.writeInt(displayWidthRatio);
        outVideoInfo.writeInt(displayHeightRatio);
        outVideoInfo.writeInt(bitrate);
        outVideoInfo.writeString(codec);
        outVideoInfo.writeString(extInfo);
    }

    /**
     * <p>注入视频信息</p>
     */
    public static final Parcelable.Creator<PEVideoInfo> CREATOR = new Parcelable.Creator<PEVideoInfo>() {
        @Override
        public PEVideoInfo createFromParcel(Parcel in)
        {
            // Delegates to the Parcel constructor, which reads the values in writeToParcel order.
            return new PEVideoInfo(in);
        }

        @Override
        public PEVideoInfo[] newArray(int size)
        {
            // The elements of the new array start as null.
            return new PEVideoInfo[size];
        }
    };
}

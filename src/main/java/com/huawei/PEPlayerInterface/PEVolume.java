/*
 * Carries a mute flag and a volume level and passes them through an Android Parcel. writeToParcel
 * and the Parcel constructor both handle the flag first and the level second.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 音量接口
 */
@SuppressWarnings({"PMD.AvoidArrayLoops", "PMD.PrematureDeclaration", "PMD.LooseCoupling", "PMD.AvoidReassigningParameters", "PMD.SingularField"})
public class PEVolume implements Parcelable
{
    /**
     * <p>默认非静音状态</p>
     */
    public boolean mute;

    /**
     * <p>音量值</p>
     */
    public int volume;

    /**
     * <p>音量接口</p>
     */
    public PEVolume()
    {
    }

    /**
     * <p>音量的构造函数</p>
     *
     * @param volume 音量对象
     */
    public PEVolume(Parcel volume)
    {
        // writeValue stores the flag as a boxed Boolean with a type tag, and readValue returns it
        // boxed. The cast then unboxes it, which would throw NullPointerException if the value
        // read were null, so this read must stay paired with the writeValue call in writeToParcel.
        mute = (boolean) volume.readValue(Boolean.class.getClassLoader());
        this.volume = volume.readInt();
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
     * <p>获取音量值</p>
     *
     * @return 音量值
     */
    public int getVolume()
    {
        return volume;
    }

    /**
     * <p>判断是否为静音状态</p>
     *
     * @return 是否为静音状态，true表示静音，false表示非静音
     */
    public boolean isMute()
    {
        return mute;
    }

    /**
     * <p>设置为静音状态</p>
     *
     * @param mute 是否为静音状态，true表示静音，false表示非静音
     */
    public void setMute(boolean mute)
    {
        this.mute = mute;
    }

    /**
     * <p>设置音量</p>
     *
     * @param volume 音量值
     */
    public void setVolume(int volume)
    {
        this.volume = volume;
    }

    /**
     * <p>把音量对象写入对象{@link Parcel}</p>
     *
     * @param outVolume 音量对象
     * @param flags 0或者{@link # PARCELABLE_WRITE_RETURN_VALUE}
     */
    @Override
    public void writeToParcel(Parcel outVolume, int flags)
    {
        // The flag goes through writeValue, not writeInt, so the reader must call readValue before
        // readInt for the volume.
        outVolume.writeValue(mute);
        outVolume.writeInt(volume);
    }

    /**
     * <p>从{@link Parcel}创建音量对象</p>
     */
    public static final Parcelable.Creator<PEVolume> CREATOR = new Parcelable.Creator<PEVolume>() {
        @Override
        public PEVolume createFromParcel(Parcel in)
        {
            return new PEVolume(in);
        }

        @Override
        public PEVolume[] newArray(int size)
        {
            return new PEVolume[size];
        }
    };
}

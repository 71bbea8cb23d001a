package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 由VR传感器上提供的参数
 */
@SuppressWarnings({"PMD.AvoidArrayLoops", "PMD.PrematureDeclaration", "PMD.LooseCoupling", "PMD.AvoidReassigningParameters", "PMD.SingularField"})
public class VrPosture implements Parcelable
{
    /**
     * <p>向量值</p>
     * <p>x轴：三维空间的x坐标值，范围【-∞ ，+∞ 】，无数据时使用0填充</p>
     */
    public float vectorX;

    /**
     * <p>向量值</p>
     * <p>y轴：三维空间的y坐标值，范围【-∞ ，+∞ 】，无数据时使用0填充</p>
     */
    public float vectorY;

    /**
     * <p>向量值</p>
     * <p>z轴：三维空间的z坐标值，范围【-∞ ，+∞ 】，无数据时使用0填充</p>
     */
    public float vectorZ;

    /**
     * <p>四元数且模为1</p>
     * <p>x轴：四元数虚部x值， 范围 (-1.0,1.0]，无数据时使用0填充</p>
     */
    public float quaternionX;

    /**
     * <p>四元数且模为1</p>
     * <p>y轴：四元数虚部y值， 范围 (-1.0,1.0]，无数据时使用0填充</p>
     */
    public float quaternionY;

    /**
     * <p>四元数且模为1</p>
     * <p>z轴：四元数虚部z值， 范围 (-1.0,1.0]，无数据时使用0填充</p>
     */
    public float quaternionZ;

    /**
     * <p>四元数且模为1</p>
     * <p>w轴：四元数实部w值， 范围 (-1.0,1.0]，无数据时使用0填充</p>
     */
    public float quaternionW;

    /**
     * <p>由VR传感器上提供的参数</p>
     */
    public VrPosture()
    {
        // All zero is the no-data fill described on the fields. With w also 0, the quaternion has
        // norm 0 rather than 1, so a default posture is not a valid rotation.
        vectorX = 0.0F;
        vectorY = 0.0F;
        vectorZ = 0.0F;

        quaternionX = 0.0F;
        quaternionY = 0.0F;
        quaternionZ = 0.0F;
        quaternionW = 0.0F;
    }

    /**
     * <p>由VR传感器上提供的参数</p>
     *
     * @param in VrPosture对象
     */
    public VrPosture(Parcel in)
    {
        // Seven floats in fixed order: vector x, y, z, then quaternion x, y, z, w. This must
        // mirror writeToParcel exactly. All fields share one type, so any swap silently exchanges
        // axes instead of failing.
        vectorX = in.readFloat();
        vectorY = in.readFloat();
        vectorZ = in.readFloat();

        quaternionX = in.readFloat();
        quaternionY = in.readFloat();
        quaternionZ = in.readFloat();
        quaternionW = in.readFloat();
    }

    /**
     * <p>把VrPosture对象写入对象{@link Parcel}</p>
     *
     * @param dest VrPosture对象
     * @param flags 0或者{@link # PARCELABLE_WRITE_RETURN_VALUE}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Order must match the Parcel constructor, value for value.
        dest.writeFloat(vectorX);
        dest.writeFloat(vectorY);
        dest.writeFloat(vectorZ);

        dest.writeFloat(quaternionX);
        dest.writeFloat(quaternionY);
        dest.writeFloat(quaternionZ);
        dest.writeFloat(quaternionW);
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
     * <p>获取四元数的w</p>
     *
     * @return 四元数的w
     */
    public float getQuaternionW()
    {
        return quaternionW;
    }

    /**
     * <p>获取四元数的x</p>
     *
     * @return 四元数的x
     */
    public float getQuaternionX()
    {
        return quaternionX;
    }

    /**
     * <p>获取四元数的y</p>
     *
     * @return 四元数的y
     */
    public float getQuaternionY()
    {
        return quaternionY;
    }

    /**
     * <p>获取四元数的z</p>
     *
     * @return 四元数的z
     */
    public float getQuaternionZ()
    {
        return quaternionZ;
    }

    /**
     * <p>获取向量值x</p>
     *
     * @return 向量值x
     */
    public float getVectorX()
    {
        return vectorX;
    }

    /**
     * <p>获取向量值y</p>
     *
     * @return 向量值y
     */
    public float getVectorY()
    {
        return vectorY;
    }

    /**
     * <p>获取向量值z</p>
     *
     * @return 获取向量值z
     */
    public float getVectorZ()
    {
        return vectorZ;
    }

    /**
     * <p>设置四元数，x * x + y * y + z * z + w * w = 1</p>
     *
     * @param x 虚部x 范围 = （-1.0,1.0]
     * @param y 虚部y 范围 = （-1.0,1.0]
     * @param z 虚部z 范围 = （-1.0,1.0]
     * @param w 实部 范围 = （-1.0,1.0]
     */
    public void setQuaternion(float x, float y, float z, float w)
    {
        // Values are stored as given. Neither the unit-norm rule nor the (-1.0, 1.0] range is
        // checked here. Example: the identity rotation is x = y = z = 0 and w = 1, whose squares
        // sum to 1.
        quaternionX = x;
        quaternionY = y;
        quaternionZ = z;
        quaternionW = w;
    }

    /**
     * <p>设置四元数w</p>
     *
     * @param w 实部 范围 = （-1.0,1.0]
     */
    public void setQuaternionW(float w)
    {
        // Changing one component alone generally breaks the unit norm until the other components
        // are set to match.
        this.quaternionW = w;
    }

    /**
     * <p>设置四元数x</p>
     *
     * @param x 虚部x 范围 = （-1.0,1.0]
     */
    public void setQuaternionX(float x)
    {
        this.quaternionX = x;
    }

    /**
     * <p>设置四元数y</p>
     *
     * @param y 虚部y 范围 = （-1.0,1.0]
     */
    public void setQuaternionY(float y)
    {
        this.quaternionY = y;
    }

    /**
     * <p>设置四元数z</p>
     *
     * @param z 虚部z 范围 = （-1.0,1.0]
     */
    public void setQuaternionZ(float z)
    {
        this.quaternionZ = z;
    }

    /**
     * <p>设置向量</p>
     *
     * @param x 坐标x 范围 = [-∞ ，+∞ ]
     * @param y 坐标y 范围 = [-∞ ，+∞ ]
     * @param z 坐标z 范围 = [-∞ ，+∞ ]
     */
    public void setVector(float x, float y, float z)
    {
        // No range check. Any float is accepted, including the infinities the field comments
        // allow.
        vectorX = x;
        vectorY = y;
        vectorZ = z;
    }

    /**
     * <p>设置向量X</p>
     *
     * @param x 坐标x 范围 = [-∞ ，+∞ ]
     */
    public void setVectorX(float x)
    {
        this.vectorX = x;
    }

    /**
     * <p>设置向量Y</p>
     *
     * @param y 坐标y 范围 = [-∞ ，+∞ ]
     */
    public void setVectorY(float y)
    {
        this.vectorY = y;
    }

    /**
     * <p>设置向量Z</p>
     *
     * @param z 坐标z 范围 = [-∞ ，+∞ ]
     */
    public void setVectorZ(float z)
    {
        this.vectorZ = z;
    }

    /**
     * <p>由VR传感器上提供的参数对象</p>
     */
    public static final Parcelable.Creator<VrPosture> CREATOR = new Parcelable.Creator<VrPosture>() {
        @Override
        public VrPosture createFromParcel(Parcel source)
        {
            return new VrPosture(source);
        }

        @Override
        public VrPosture[] newArray(int size)
        {
            return new VrPosture[size];
        }
    };
}

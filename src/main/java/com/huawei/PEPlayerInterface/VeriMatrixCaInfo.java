/*
 * Holds four strings (a server address, a storage path, a company name and a device ID) and passes
 * them through an Android Parcel. The four-argument constructor takes them in a different order
 * from the one used on the Parcel, so callers and the parcel code must each keep to their own
 * order. hasEmptyValue lets a caller check, before use, that none of the four is null or
 * zero-length.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * VM证书信息
 */
@SuppressWarnings({"PMD.AvoidArrayLoops", "PMD.PrematureDeclaration", "PMD.LooseCoupling", "PMD.AvoidReassigningParameters", "PMD.SingularField"})
public class VeriMatrixCaInfo implements Parcelable
{
    /**
     * <p>VM服务器地址</p>
     */
    public String server;

    /**
     * <p>DRM组件生成证书文件存放路径，确保该路径安全，不可被恶意破坏</p>
     */
    public String storePath;

    /**
     * <p>获取的加密公司名称</p>
     */
    public String companyName;

    /**
     * <p>设备ID，确保唯一性</p>
     */
    public String deviceId;

    /**
     * <p>VM证书信息的构造函数</p>
     */
    public VeriMatrixCaInfo()
    {
    }

    /**
     * <p>VM证书信息的构造函数</p>
     *
     * @param parcel VM证书信息对象
     */
    public VeriMatrixCaInfo(Parcel parcel)
    {
        // The Parcel order is server, storePath, companyName, deviceId, matching writeToParcel. It
        // is not the order of the four-argument constructor.
        server = parcel.readString();
        storePath = parcel.readString();
        companyName = parcel.readString();
        deviceId = parcel.readString();
    }

    /**
     * <p>VM证书的构造函数</p>
     *
     * @param server 服务器
     * @param companyName 公司名称
     * @param deviceId 设备ID
     * @param storePath 证书存放路径
     */
    public VeriMatrixCaInfo(String server, String companyName, String deviceId, String storePath)
    {
        // The argument order is server, companyName, deviceId, storePath. Because all four are
        // Strings, swapping two of them still compiles without any warning.
        this.server = server;
        this.companyName = companyName;
        this.deviceId = deviceId;
        this.storePath = storePath;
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
     * <p>获取公司名称</p>
     *
     * @return 公司名称
     */
    public String getCompanyName()
    {
        return companyName;
    }

    /**
     * <p>获取设备ID</p>
     *
     * @return 设备ID
      */
    public String getDeviceId()
    {
        return deviceId;
    }

    /**
     * <p>获取服务器地址</p>
     *
     * @return 服务器地址
     */
    public String getServer()
    {
        return server;
    }

    /**
     * <p>获取证书文件存放路径</p>
     *
     * @return 证书文件存放路径
     */
    public String getStorePath()
    {
        return storePath;
    }

    /**
     * <p>判断是否存在空数据</p>
     *
     * @return 是否存在空数据
     */
    public boolean hasEmptyValue()
    {
        // TextUtils.isEmpty is true for null and for zero-length strings, so the result is true if
        // any one of the four fields is missing. A string of spaces counts as present. The ||
        // chain stops at the first empty field it finds.
        return TextUtils.isEmpty(server) || TextUtils.isEmpty(companyName) || TextUtils.isEmpty(deviceId) || TextUtils
            .isEmpty(storePath);
    }

    /**
     * <p>设置公司信息</p>
     *
     * @param company 公司信息
     */
    public void setCompanyName(String company)
    {
        this.companyName = company;
    }

    /**
     * <p>设置设备信息</p>
     *
     * @param deviceId 设备信息
     */
    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    /**
     * <p>设置服务器地址</p>
     *
     * @param server 服务器地址
     */
    public void setServer(String server)
    {
        this.server = server;
    }

    /**
     * <p>设置存放路径</p>
     *
     * @param storePath 存放路径
     */
    public void setStorePath(String storePath)
    {
        this.storePath = storePath;
    }

    /**
     * <p>把VM证书信息写入对象{@link Parcel}</p>
     *
     * @param outCaInfo VM证书信息对象
     * @param flags 0或者{@link # PARCELABLE_WRITE_RETURN_VALUE}
     */
    public void writeToParcel(Parcel outCaInfo, int flags)
    {
        // This order must stay in step with the Parcel constructor. Null strings are written and
        // read back as null.
        outCaInfo.writeString(server);
        outCaInfo.writeString(storePath);
        outCaInfo.writeString(companyName);
        outCaInfo.writeString(deviceId);
    }

    /**
     * <p>VM证书信息</p>
     */
    public static final Parcelable.Creator<VeriMatrixCaInfo> CREATOR = new Parcelable.Creator<VeriMatrixCaInfo>() {
        @Override
        public VeriMatrixCaInfo createFromParcel(Parcel source)
        {
            return new VeriMatrixCaInfo(source);
        }

        @Override
        public VeriMatrixCaInfo[] newArray(int size)
        {
            return new VeriMatrixCaInfo[size];
        }
    };
}

/*
 * Carries a pair of integer error codes, an outer code and a more detailed spec code, and moves
 * them between processes through Android's Parcel mechanism. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
* 播放器错误信息，包含错误码和详细错误码。
**/
public class PEError implements Parcelable {
    /**
     * The Parcelable framework looks up this static CREATOR to rebuild instances. Both entry
     * points delegate to the private helpers below.
     */
    public static final Creator<PEError> CREATOR = new Creator<PEError>() {
        @Override // android.os.Parcelable.Creator
        public PEError createFromParcel(Parcel in) {
            return readError(in);
        }

        @Override // android.os.Parcelable.Creator
        public PEError[] newArray(int size) {
            return newErrorArray(size);
        }

        private PEError readError(Parcel in) {
            return new PEError(in);
        }

        private PEError[] newErrorArray(int size) {
            return new PEError[size];
        }
    };
    public int code;
    public int spec;

    /**
    * @see #PEError(Parcel in)
    **/
    public PEError() {
    }

    /**
    * 外部获取错误码接口。
    * @return 外部错误码。
    **/
    public int getCode() {
        return this.code;
    }

    /**
    * 外部获取详细错误码接口。
    * @return 详细错误码。
    **/
    public int getSpec() {
        return this.spec;
    }

    /**
    * 设置错误码。
    * @param code 错误码。
    **/
    public void setCode(int code) {
        this.code = code;
    }

    /**
    * 设置详细错误码。
    * @param spec 详细错误码。
    **/
    public void setSpec(int spec) {
        this.spec = spec;
    }

    /**
     * Reads code and then spec, the same order writeToParcel writes them. Swapping either side
     * would silently exchange the two values.
     */
    public PEError(Parcel in) {
        this.code = in.readInt();
        this.spec = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeInt(this.spec);
    }
}

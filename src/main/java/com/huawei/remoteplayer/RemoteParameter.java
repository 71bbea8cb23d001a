/*
 * Wraps one arbitrary value so it can cross the binder as a Parcelable. The value must be a type
 * that Parcel.writeValue can write, or writing throws at send time. The parcel constructor and
 * CREATOR rebuild the wrapper on the receiving side from what writeToParcel wrote.
 */
package com.huawei.remoteplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One value of any parcelable kind carried across the binder.
 */
public class RemoteParameter implements Parcelable {

    private Object value;

    public RemoteParameter(Object value) {
        this.value = value;
    }

    public RemoteParameter(Parcel parcel) {
        // Reads back what writeValue wrote. This class's loader is passed so that values whose
        // classes are app Parcelables can be recreated.
        value = parcel.readValue(RemoteParameter.class.getClassLoader());
    }

    public Object getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(value);
    }

    @Override
    public String toString() {
        return "RemoteParameter:" + value;
    }

    /**
     * Parcelable requires this public static CREATOR; it rebuilds each instance through the parcel
     * constructor.
     */
    public static final Parcelable.Creator<RemoteParameter> CREATOR = new Parcelable.Creator<RemoteParameter>() {
        @Override
        public RemoteParameter createFromParcel(Parcel source) {
            return new RemoteParameter(source);
        }

        @Override
        public RemoteParameter[] newArray(int size) {
            return new RemoteParameter[size];
        }
    };
}

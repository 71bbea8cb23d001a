package com.huawei.remoteplayer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * sqm data sent to the main frame to perform the parameter.
 */
public class SQMExecuteParameter implements Parcelable {

    /**
     * Session Id.
     */
    private long sessionId;
    /**
     * eventType.
     */
    private int eventType;
    /**
     * resultCode.
     */
    private int resultCode;
    /**
     * keys.
     */
    private String[] keys;
    /**
     * values.
     */
    private int[] values;

    /**
     *
     * Constructor.
     *
     */
    public SQMExecuteParameter() {

    }

    /**
     *
     * Constructor.
     *
     * @param parcel Parcel instance
     */
    public SQMExecuteParameter(Parcel parcel) {
        // Fields are read in exactly the order writeToParcel writes them; changing either side
        // alone corrupts every later field.
        sessionId = parcel.readLong();
        eventType = parcel.readInt();
        resultCode = parcel.readInt();
        // readArray returns an Object[], so copy it into a String[]
        Object[] keyArray = parcel.readArray(String.class.getClassLoader());
        // A null keys array stays null. Copying to String[] throws ArrayStoreException if any
        // element is not a String.
        keys = keyArray == null ? null : Arrays.copyOf(keyArray, keyArray.length, String[].class);
        // writeValue tags the int[] with its type, so readValue returns an int[] again, or null
        // when null was written.
        values = (int[]) parcel.readValue(Integer.class.getClassLoader());
    }

    /**
     *
     * function describeContents.<br>
     *
     * @return 0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     *
     * writeToParcel.<br>
     *
     * @param out out
     * @param flags flags
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeLong(sessionId);
        out.writeInt(eventType);
        out.writeInt(resultCode);
        out.writeArray(keys);
        out.writeValue(values);
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<SQMExecuteParameter> CREATOR
            = new Parcelable.Creator<SQMExecuteParameter>() {
        /**
         *
         * createFromParcel.<br>
         *
         * @param parcel Parcel
         * @return SQMExecuteParameter
         */
        @Override
        public SQMExecuteParameter createFromParcel(Parcel parcel) {
            return new SQMExecuteParameter(parcel);
        }

        /**
         *
         * newArray.<br>
         *
         * @param size array size
         * @return SQMExecuteParameter array
         */
        @Override
        public SQMExecuteParameter[] newArray(int size) {
            return new SQMExecuteParameter[size];
        }
    };
}

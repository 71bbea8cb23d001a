/*
 * A Parcelable holding an amount and two parallel arrays, seq and name, which its getters and
 * setters copy in and out. The arrays are written with writeValue, so each carries its own type
 * tag and can be null; the constructor reads them back with readValue in the same order. amount is
 * stored separately and is not checked against the array lengths.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class PECCMulLangs implements Parcelable {
    public int amount;

    public int[] seq;

    public String[] name;

    public PECCMulLangs() {
    }

    public PECCMulLangs(Parcel in) {
        this.amount = in.readInt();
        // readValue restores the int[] and String[] from their type tags, and a null written by
        // writeValue comes back as null. The casts depend on writeToParcel writing seq before
        // name.
        this.seq = (int[])in.readValue(Integer.class.getClassLoader());
        this.name = (String[])in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAmount() {
        return amount;
    }

    public String[] getName() {
        // A copy is returned, so callers cannot change the stored array; a null field gives an
        // empty array instead of null.
        if (name != null) {
            return name.clone();
        }
        return new String[0];
    }

    public int[] getSeq() {
        if (seq != null) {
            return seq.clone();
        }
        return new int[0];
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * A copy is stored, and a null argument leaves the previous value in place. Cloning an array
     * does not throw, but the declared checked exception still forces callers to handle it.
     */
    public void setName(String[] name) throws CloneNotSupportedException {
        if (name != null){
            this.name = name.clone();
        }
    }

    public void setSeq(int[] seq) throws CloneNotSupportedException {
        if (seq != null){
            this.seq = seq.clone();
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        // Arrays.toString prints "null" for a null array, and amount is not included.
        stringBuilder.append("Name:").append(Arrays.toString(name)).append(" , ");
        stringBuilder.append("seq:").append(Arrays.toString(seq));

        return stringBuilder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.amount);
        dest.writeValue(this.seq);
        dest.writeValue(this.name);
    }

    public static final Parcelable.Creator<PECCMulLangs> CREATOR = new Parcelable.Creator<PECCMulLangs>() {
        public PECCMulLangs createFromParcel(Parcel in) {
            return new PECCMulLangs(in);
        }

        public PECCMulLangs[] newArray(int size) {
            return new PECCMulLangs[size];
        }
    };
}

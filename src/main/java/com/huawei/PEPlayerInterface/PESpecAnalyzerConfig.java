/*
 * Holds a double attenuation and an int cutoff frequency and moves them through an Android Parcel,
 * with public fields plus getters and setters. The Parcel constructor reads the double then the
 * int, the order writeToParcel writes them, and CREATOR builds instances through that constructor.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PESpecAnalyzerConfig implements Parcelable {
	
	public double attenuation;

	public int cutoffFreq;

	public PESpecAnalyzerConfig() {

	}

	/**
	 * Any change to either field's type or read order here must be matched in writeToParcel, or
	 * values are read from the wrong bytes.
	 */
	public PESpecAnalyzerConfig(Parcel in) {
		attenuation = in.readDouble();
		cutoffFreq = in.readInt();
	}

	public double getAttenuation() {
		return attenuation;
	}

	public int getCutoffFreq() {
		return cutoffFreq;
	}

	public void setAttenuation(double attenuation) {
		this.attenuation = attenuation;
	}

	public void setCutoffFreq(int cutoffFreq) {
		this.cutoffFreq = cutoffFreq;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(attenuation);
		dest.writeInt(cutoffFreq);
	}

	public static final Parcelable.Creator<PESpecAnalyzerConfig> CREATOR = new Parcelable.Creator<PESpecAnalyzerConfig>() {

		@Override
		public PESpecAnalyzerConfig createFromParcel(Parcel source) {
			return new PESpecAnalyzerConfig(source);
		}

		@Override
		public PESpecAnalyzerConfig[] newArray(int size) {
			return new PESpecAnalyzerConfig[size];
		}
	};
}

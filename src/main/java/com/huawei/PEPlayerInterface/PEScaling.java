/*
 * Holds a horizontal and a vertical scale factor as doubles and moves them through an Android
 * Parcel. writeToParcel writes scaleX then scaleY, and the Parcel constructor reads them back in
 * that order, which CREATOR uses to rebuild instances.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEScaling implements Parcelable {
	
	public double scaleX;
	
	public double scaleY;
	
	public PEScaling()
	{
		
	}
	
	/**
	 * Reads must follow writeToParcel's order; swapping them swaps the axes.
	 */
	public PEScaling(Parcel in)
	{
		scaleX = in.readDouble();
		scaleY = in.readDouble();
	}
	
	public double getScaleX()
	{
		return scaleX;
	}
	
	public double getScaleY()
	{
	   return scaleY;
	}
	
	public void setScaleX(double scalex) {
		this.scaleX = scalex;
	}
	
	public void setScaleY(double scaley) {
		this.scaleY = scaley;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeDouble(scaleX);
		dest.writeDouble(scaleY);
	}
	
	public static final Parcelable.Creator<PEScaling> CREATOR = new 
			Parcelable.Creator<PEScaling>() {

				@Override
				public PEScaling createFromParcel(Parcel source) {
					return new PEScaling(source);
				}

				@Override
				public PEScaling[] newArray(int size) {
					return new PEScaling[size];
				}
			};
}

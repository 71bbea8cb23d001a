/*
 * Carries one segment download record, a URL with result, response code and speed values, and
 * moves it through an Android Parcel. In PEPlayer, pePlayerSegMonitorFunc casts its argument to
 * this type before passing it to the segment listener. The fields are public and also have getters
 * and setters.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PESegDownInfo implements Parcelable {

	public String url;

	public int result;

	public int respCode;

	public int downSpeed;

	public PESegDownInfo() {
	}

	/**
	 * Reads url first, then the three ints, matching writeToParcel; a null url written by
	 * writeString reads back as null.
	 */
	public PESegDownInfo(Parcel in) {
		url = in.readString();
		result = in.readInt();
		respCode = in.readInt();
		downSpeed = in.readInt();
	}

	public int getDownSpeed() {
		return downSpeed;
	}

	public int getRespCode() {
		return respCode;
	}

	public int getResult() {
		return result;
	}

	public String getUrl() {
		return url;
	}

	public void setDownSpeed(int speed) {
		this.downSpeed = speed;
	}

	public void setRespCode(int respcode) {
		this.respCode = respcode;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.url);
		dest.writeInt(this.result);
		dest.writeInt(this.respCode);
		dest.writeInt(this.downSpeed);

	}

	public static final Parcelable.Creator<PESegDownInfo> CREATOR = new Parcelable.Creator<PESegDownInfo>() {

		@Override
		public PESegDownInfo createFromParcel(Parcel source) {
			return new PESegDownInfo(source);
		}

		@Override
		public PESegDownInfo[] newArray(int size) {
			return new PESegDownInfo[size];
		}
	};
}

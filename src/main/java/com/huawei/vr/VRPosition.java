package com.huawei.vr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description：vr信息类 <br>
 * <ul>
 * <li>变量xIncrease：x坐标 </li>
 * <li>变量yIncrease：y坐标 </li>
 * <li>变量zIncrease：z坐标 </li>
 * <li>变量wIncrease：w坐标 </li>
 * <li>变量matrixData：位置的float[]标识 </li>
 * <li>变量screenPosture：当前视角 </li>
 * </ul>
 * 
 * @see com.huawei.vr.VRPosition
 */
public class VRPosition implements Parcelable {
	/** 位置的float[]标识
	*/
	float[] matrixData;

	/**
	 * 构造函数
	 */
	public VRPosition() {
	}

	/**
	 * 构造函数
	 * @param x : 初始x坐标 
	 * @param y : 初始y坐标 
	 */
	public VRPosition(float x, float y) {
		// z, w and screenPosture stay 0 and matrixData stays null.
		this.xIncrease = x;
		this.yIncrease = y;
	}

	/**
	 * 构造函数
	 * @param x : 初始x坐标 
	 * @param y : 初始y坐标 
	 * @param z : 初始z坐标 
	 * @param w : 初始w坐标 
	 * @param screenPosture : 初始视角
	 */
	public VRPosition(float x, float y, float z, float w, int screenPosture) {
		this.xIncrease = x;
		this.yIncrease = y;
		this.zIncrease = z;
		this.wIncrease = w;
		this.screenPosture = screenPosture;
	}

	/**
	 * 复制构造函数
	 * @param in : 需要复制的Parcel对象
	 */
	public VRPosition(Parcel in) {
		// Read order must match writeToParcel exactly (four floats, an int, then the array);
		// changing one side alone shifts every later value.
		this.xIncrease = in.readFloat();
		this.yIncrease = in.readFloat();
		this.zIncrease = in.readFloat();
		this.wIncrease = in.readFloat();
		this.screenPosture = in.readInt();
		// readValue returns null when a null array was written, so matrixData may be null after
		// unparcelling.
		this.matrixData = (float[]) in.readValue(Float.class.getClassLoader());
	}

	/**
	 * 传入float[]对象，完成位置初始化
	 * @param data : float[]对象 
	 * @exception CloneNotSupportedException
	 */
	public VRPosition(float[] data) throws CloneNotSupportedException {
		// Copies the array so later changes to the caller's array do not show here. A null array
		// throws NullPointerException, and coordinates and posture stay 0.
		matrixData = data.clone();
	}

	/** x坐标
	*/
	private float xIncrease;

	/** y坐标
	*/
	private float yIncrease;

	/** z坐标
	*/
	private float zIncrease;

	/** w坐标
	*/
	private float wIncrease;

	/** 当前视角
	*/
	private int screenPosture;

	/** CREATOR
	*/
	public static final Parcelable.Creator<VRPosition> CREATOR = new Parcelable.Creator<VRPosition>() {
		public VRPosition createFromParcel(Parcel in) {
			return new VRPosition(in);
		}

		public VRPosition[] newArray(int size) {
			return new VRPosition[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written to the parcel.
		return 0;
	}

	/**
	 * 获取位置标识数组
	 * @return float[] : 位置标识数组
	 */
	public float[] getMatrixData() {
		// Returns a copy so callers cannot change the stored array; null becomes an empty array,
		// so this never returns null.
		float[] m = (matrixData != null) ? matrixData.clone() : new float[0];
		return m;

	}

	/**
	 * 获取当前视角
	 * @return int : 当前视角
	 */
	public int getScreenPosture() {
		return screenPosture;
	}

	/**
	 * 获取w坐标
	 * @return float : w坐标
	 */
	public float getwIncrease() {
		return wIncrease;
	}

	/**
	 * 获取x坐标
	 * @return float : x坐标
	 */
	public float getxIncrease() {
		return xIncrease;
	}

	/**
	 * 获取y坐标
	 * @return float : y坐标
	 */
	public float getyIncrease() {
		return yIncrease;
	}

	/**
	 * 获取z坐标
	 * @return float : z坐标
	 */
	public float getzIncrease() {
		return zIncrease;
	}

	/**
	 * 设置当前视角
	 * @param screenPosture : 当前视角
	 */
	public void setScreenPosture(int screenPosture) {
		this.screenPosture = screenPosture;
	}

	/**
	 * 设置w坐标
	 * @param wIncrease : w坐标
	 */
	public void setwIncrease(float wIncrease) {
		this.wIncrease = wIncrease;
	}

	/**
	 * 设置x坐标
	 * @param xIncrease : x坐标
	 */
	public void setxIncrease(float xIncrease) {
		this.xIncrease = xIncrease;
	}

	/**
	 * 设置y坐标
	 * @param yIncrease : y坐标
	 */
	public void setyIncrease(float yIncrease) {
		this.yIncrease = yIncrease;
	}

	/**
	 * 设置z坐标
	 * @param zIncrease : z坐标
	 */
	public void setzIncrease(float zIncrease) {
		this.zIncrease = zIncrease;
	}

	@Override
	public String toString() {
		// matrixData is not included in the text.
		String ret = "Point x:" + this.xIncrease + " y:" + this.yIncrease + " z:"
				+ this.zIncrease + " w:" + this.wIncrease + " posture:"
				+ this.screenPosture;
		return ret;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(this.xIncrease);
		dest.writeFloat(this.yIncrease);
		dest.writeFloat(this.zIncrease);
		dest.writeFloat(this.wIncrease);
		dest.writeInt(this.screenPosture);
		// writeValue records a type tag with the value, so both null and a float[] round-trip
		// through readValue.
		dest.writeValue(this.matrixData);
	}

}

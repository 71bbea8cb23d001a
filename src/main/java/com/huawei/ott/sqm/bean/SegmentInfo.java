/*
 * Holds one playback sample (sample time, play state, bitrate, frame rate, resolution and QP
 * value) that Jackson turns into JSON under the capitalised names in the annotations. Getter
 * auto-detection is switched off, so only the @JsonProperty fields shape the JSON. NON_NULL never
 * drops any of them because every field is a primitive, and a field that was never set is written
 * as 0.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * play中的状态数据
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SegmentInfo
{
	/**
	 * PLAYING - 0 <br>
	 * BUFFERING - 1 <br>
	 * BUFFERED - 2 <br>
	 * INIT_STALL - 3 <br>
	 * STALLING - 4 <br>
	 * STALLED - 5 <br>
	 * INIT_SEEK - 6 <br>
	 * SEEKING - 7 <br>
	 * SEEKED - 8 <br>
	 * PAUSED - 11 <br>
     */
	public interface PlayStatus
	{
	    /**
	     * Idle is not in the table above. No constant here takes 9 or 10, and PAUSED jumps to 11.
	     */
	    public static final int STATE_IDLE = -1;

	    public static final int STATE_PLAYING = 0;
        public static final int STATE_BUFFERING = 1;
        public static final int STATE_BUFFERED = 2;
        public static final int STATE_INIT_STALL = 3;
        public static final int STATE_STALLING = 4;
        public static final int STATE_STALLED = 5;
        public static final int STATE_INIT_SEEK = 6;
        public static final int STATE_SEEKING = 7;
        public static final int STATE_SEEKED = 8;
        public static final int STATE_PAUSED = 11;
	}
	
	/**
     * 用于存储1，0…..  1 –YES  0 –NO
     */
    public interface NeedCalculate{
        /**
         * Flag values for the needCalculate field, which keeps them as a plain int that is never
         * range-checked.
         */
        int YES=1;
        int NO=0;
    }


	@JsonProperty("TimeStamp")
	private int timeStamp;// 采样时间
	/**
	 * The PlayStatus constants are the codes defined for this field, yet setPlayStatus accepts any
	 * int and writes it out unchanged.
	 */
	@JsonProperty("PlayStatus")
	private int playStatus;// 回放状态
	@JsonProperty("NeedCalculate")
	private int needCalculate;//是否判断需要计算的标识 1 0
	@JsonProperty("AvgVideoBitrate")
	private int avgVideoBitrate;// 视频码率 Kbps
	/**
	 * Kept as a double, so fractional rates such as 29.97 survive into the JSON, unlike the int
	 * rate in UvMOS.
	 */
	@JsonProperty("FrameRate")
	private double frameRate;// 播放帧率
	@JsonProperty("CurVideoWidth")
	private int curVideoWidth;// 当前视频分辨率（宽度）
	@JsonProperty("CurVideoHeight")
	private int curVideoHeight;// 当前视频分辨率（高度）
	/**
	 * Carries no unit or range here and is written as 0.0 when never set.
	 */
	@JsonProperty("FrameQPValue")
	private double frameQPValue;

	public int getAvgVideoBitrate()
	{
		return avgVideoBitrate;
	}

	public int getCurVideoHeight()
	{
		return curVideoHeight;
	}

	public int getCurVideoWidth()
	{
		return curVideoWidth;
	}

	public double getFrameQPValue()
	{
		return frameQPValue;
	}

	public double getFrameRate()
	{
		return frameRate;
	}

	public int getNeedCalculate()
	{
		return needCalculate;
	}

	public int getPlayStatus()
	{
		return playStatus;
	}

	public int getTimeStamp()
	{
		return timeStamp;
	}

	public void setAvgVideoBitrate(int avgVideoBitrate)
	{
		this.avgVideoBitrate = avgVideoBitrate;
	}

	public void setCurVideoHeight(int curVideoHeight)
	{
		this.curVideoHeight = curVideoHeight;
	}

	public void setCurVideoWidth(int curVideoWidth)
	{
		this.curVideoWidth = curVideoWidth;
	}

	public void setFrameQPValue(double frameQPValue)
	{
		this.frameQPValue = frameQPValue;
	}

	public void setFrameRate(double frameRate)
	{
		this.frameRate = frameRate;
	}

	public void setNeedCalculate(int needCalculate)
	{
		this.needCalculate = needCalculate;
	}

	public void setPlayStatus(int playStatus)
	{
		this.playStatus = playStatus;
	}

	public void setTimeStamp(int timeStamp)
	{
		this.timeStamp = timeStamp;
	}
}

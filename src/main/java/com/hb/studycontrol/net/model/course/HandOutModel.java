/*
 * Describes one outline entry of a courseware: its text, time point, resource type and play URL.
 * Entries sort by time point in ascending order. MultimediaModel relies on this when it sorts
 * lecture lists, and so does CourseWareModel when it finds the entry for a playback position.
 */
package com.hb.studycontrol.net.model.course;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 
 * 课件提纲实体类
 *
 */
public class HandOutModel implements Serializable, Comparable<HandOutModel> {
	
	/**提纲超文本类型*/
	public static final int RESOURCETYPE_HTML = 1;
	
	/**提纲图片类型*/
	public static final int RESOURCETYPE_IMAGE = 2;
	
	/**提纲视频类型*/
	public static final int RESOURCETYPE_VIDEO = 3;
	
	/**提纲PDF类型*/
	public static final int RESOURCETYPE_PDF = 4;
	
	/**提纲PPT类型*/
	public static final int RESOURCETYPE_PPT = 5;

	/**提纲文本*/
	private String sheetText;
	
	/**提纲时间点*/
	private int timePoint;
	
	/**提纲类型*/
	private int type;
	
	private String playUrl;
	
	/**
	 * Returns 1 when this time point is later and -1 otherwise, so equal time points also give -1.
	 */
	@Override
	public int compareTo(HandOutModel handOutModel) {
		return (this.timePoint > handOutModel.getTimePoint()) ? 1 : -1;
	}

	public String getPlayUrl() {
		return playUrl;
	}

    /**
     * Parses "HH:mm:ss" and returns the milliseconds divided by 1000, or 0 when parsing fails.
     */
    public long getSecFromString(String timeStr) {
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
	    long time;
	    try {
            time = simpleDateFormat.parse(timeStr).getTime()/1000;
        } catch (ParseException e) {
            e.printStackTrace();
	        time = 0;
        }
	    return time;
    }

	/**
	 * Null text becomes a stored "", so the "-1" filter in CourseWareModel never meets null.
	 */
	public String getSheetText() {
		if (sheetText == null){
			sheetText = "";
		}
		return sheetText;
	}

	public int getTimePoint() {
		return timePoint;
	}

	public int getType() {
		return type;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public void setSheetText(String sheetText) {
		this.sheetText = sheetText;
	}

	public void setTimePoint(int timePoint) {
		this.timePoint = timePoint;
	}

	public void setType(int type) {
		this.type = type;
	}


}

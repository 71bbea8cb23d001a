/*
 * Describes one courseware item and works out what to play for it. Media resources and outline
 * entries come from the first MultimediaModel when one exists; otherwise resources fall back to
 * playList and outline entries to sheetList. getCourseType reconciles the two type fields and may
 * upgrade a single or SCORM courseware to multiview when it has outline entries. Equality depends
 * only on the courseware id.
 */
package com.hb.studycontrol.net.model.course;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 课件实体类
 *
 */
public class CourseWareModel implements Serializable {

    /**未知课程类型*/
	public static final int COURSETYPE_UNKNOWN = -1;
	
	/**pdf课程类型*/
	public static final int COURSETYPE_PDF = 1;
	
	/**单课程类型*/
	public static final int COURSETYPE_SINGLE = 2;
	
	/**多媒体课程类型*/
	public static final int COURSETYPE_MULTIVIEW = 3;
	
	/**SCORM课程类型*/
	public static final int COURSETYPE_SCORM = 4;

	/**课件ID*/
	private String coursewareId;
	
	/**课件名称*/
	private String coursewareName;
	
	/**课件时长*/
	private int coursewareLength;
	
	/**课件类型 1、PDF格式的课件直接打开  2、纯视频的课件  3、multiview格式的课件；*/
	private int type;

	/**课件类型*/
	private int courseType;
	
	/**课件下载状态 */
	private int downloadState;
	
	/**多媒体集合*/
	private List<MultimediaModel> multimediaList;

	private String vsid;
	
	private List<HandOutModel_5> sheetList;
	
	private List<ResourceModel> playList;
	
	/**
	 * 总的测听时间
	 */
	private int canTestListenTime;

    @Override
    public boolean equals(Object o) {

	    if (o == null || !(o instanceof CourseWareModel)) {
	        return false;
        }

	    CourseWareModel compareData = (CourseWareModel) o;

        String compareId = compareData.getCoursewareId();

        if(!getCoursewareId().equals(compareId)) {
	        return false;
        }

        return true;
    }

    public int getCanTestListenTime() {
		return canTestListenTime;
	}

	public int getCourseType() {
	    // This block runs when no type is set yet or a course type is present. Example: type 0,
	    // courseType 2 and two outline entries whose text is not "-1" give courseType 3, and the
	    // method returns 3. With type 1 and courseType 0 the block is skipped and 1 is returned.
	    // This getter writes both fields.
	    if (this.type == 0 || this.courseType != 0) {
            if ((this.courseType == COURSETYPE_SINGLE || this.courseType == COURSETYPE_SCORM) && getSheetList().size() > 0) {
                this.courseType = COURSETYPE_MULTIVIEW;
            }
            this.type = this.courseType;
        }
        return this.type;
	}

	public String getCoursewareId() {
		if (coursewareId == null) {
			coursewareId = "";
		}
		return coursewareId;
	}

	public int getCoursewareLength() {
		return coursewareLength;
	}

	public String getCoursewareName() {
		if (coursewareName == null) {
			coursewareName = null;
		}
		return coursewareName;
	}

	public int getDownloadState() {
		return downloadState;
	}

    /**
     * Finds the outline entry in effect at a playback position by walking the first multimedia's
     * lecture list, which setLectureList keeps sorted by time point. An exact match returns that
     * entry; otherwise the entry before the first later one is returned. Example: time points 0,
     * 30 and 60 with position 45 return the entry at 30. Position 90, a negative position or an
     * empty list give null.
     */
    public HandOutModel getHandOutByPosition(long position) {
        List<HandOutModel> handOutList = null;
        getMultimediaList();
        if (this.multimediaList.size() > 0) {
            handOutList = this.multimediaList.get(0).getLectureList();
        }
        if (handOutList != null && position >= 0){

            for (int i = 0; i < handOutList.size(); i++) {
                long currentTimePoint = handOutList.get(i).getTimePoint();
                if (position == currentTimePoint) {
                    return handOutList.get(i);

                } else if (position < currentTimePoint) {

                    return handOutList.get(i - 1);
                }
            }

        }

        return null;
    }

    /**
     * Excluded from JSON in both directions. Returns the first multimedia's id, or "" when there
     * is none.
     */
    @JSONField(deserialize = false,serialize = false)
	public String getMultimediaId() {
		getMultimediaList();
		return multimediaList.size() > 0 ? multimediaList.get(0).getMultimediaId() : "";
	}

    public List<MultimediaModel> getMultimediaList() {
		if (multimediaList == null) {
			multimediaList = new ArrayList<MultimediaModel>();
		}
		return multimediaList;
	}

	public List<ResourceModel> getPlayList() {
		if(playList == null){
			playList = new ArrayList<ResourceModel>();
		}
		return playList;
	}


    /**
     * Returns the resource whose level equals the argument, else the first resource from
     * getResList, else null when there are none.
     */
    public ResourceModel getPlayModelByLevel(int level) {
        List<ResourceModel> resList = getResList();
        for (ResourceModel res : resList) {
            if( res.getResLevel() == level){
                return res;
            }
        }
        if (resList.size() > 0){
            return resList.get(0);
        }
        return null;
    }

    /**
     * The first multimedia's filtered resources come first, then playList if it is non-empty, else
     * a fresh empty list that is not stored. Excluded from JSON in both directions.
     */
    @JSONField(deserialize = false,serialize = false)
	public List<ResourceModel> getResList() {
		if (this.getMultimediaList().size() <= 0) {
			if (this.getPlayList().size() <= 0) {
				return new ArrayList<ResourceModel>();
			} else {
				return this.getPlayList();
			}
		} else {
			return this.getMultimediaList().get(0).getResList();
		}
	}

    /**
     * Parses an "HH:mm:ss" string in the default time zone and returns the parsed milliseconds
     * divided by 1000. A string that cannot be parsed gives 0.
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
     * Builds a new list on each call. sheetList is used only when there is no multimedia, because
     * getLectureList never returns null. It is converted by a JSON round trip, which writes the
     * values of HandOutModel_5's getters (fallback time, type and URL) into plain HandOutModel
     * objects. Entries whose text is "-1" are dropped.
     */
    public List<HandOutModel> getSheetList() {
        List<HandOutModel> handOutList = null;
        getMultimediaList();
        if (multimediaList.size() > 0) {
            handOutList = multimediaList.get(0)
                    .getLectureList();
        }

        if (handOutList == null && sheetList != null && sheetList.size() > 0) {
            handOutList = JSON.parseArray(JSON
                    .toJSONString(sheetList), HandOutModel.class);
        }
        List<HandOutModel> filterSheetList = new ArrayList<HandOutModel>();
        for (int i = 0; handOutList != null
                && i < handOutList.size(); i++) {
            if (!handOutList.get(i).getSheetText()
                    .equals("-1")) {
                filterSheetList.add(handOutList
                        .get(i));
            }
        }
        return filterSheetList;
    }

	/**
	 * Read-only counterpart of getCourseType: returns type when it is non-zero, otherwise
	 * courseType, and changes neither field.
	 */
	public int getType() {
	    if (this.type == 0 && this.courseType == 0) {
	        return 0;
        } else {
	        return 0 != this.type ? this.type : this.courseType;
        }
    }

    public String getVsid() {
        if (vsid == null) {
            vsid = "";
        }
        return vsid;
    }

    public void setCanTestListenTime(int canTestListenTime) {
		this.canTestListenTime = canTestListenTime;
	}

	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}

	public void setCoursewareId(String coursewareId) {
		this.coursewareId = coursewareId;
	}

	public void setCoursewareLength(int coursewareLength) {
		this.coursewareLength = coursewareLength;
	}

	public void setCoursewareName(String coursewareName) {
		this.coursewareName = coursewareName;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public void setMultimediaList(List<MultimediaModel> multimediaList) {
		this.multimediaList = multimediaList;
	}

	public void setPlayList(List<ResourceModel> playList) {
		this.playList = playList;
	}

	public void setSheetList(List<HandOutModel_5> sheetList) {
		this.sheetList = sheetList;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVsid(String vsid) {
		this.vsid = vsid;
	}
}

/*
 * Describes one playable rendition of a video at a given quality level, with its address fields.
 * Most string getters turn null into a stored "". getResUrl falls back to url when resUrl is
 * empty, so callers such as the PDF check in MultimediaModel can read it without a null check.
 * Instances sort from the highest level down.
 */
package com.hb.studycontrol.net.model.course;

import com.hb.studycontrol.net.model.study.PlayModel;

import java.io.Serializable;

/**
 * 
 * 课程视频播放指定分辨率实体类
 *
 */
public class ResourceModel implements Serializable, Comparable<ResourceModel>, PlayModel {

    /**视频清晰度级别*/
	private int resLevel;
	
	/**视频清晰度名称*/
	private String resLevelName;
	
	/**视频加载地址*/
	private String resUrl;

	private String resUrl2;

	private String huaWeiCloudUrl;

	private String typeName;

    /**视频加载地址*/
    private String url;
	
	private String md5Url;
	
	private int channel;

	/**
	 * Returns -1 when this level is higher and 1 otherwise, which gives descending order; equal
	 * levels give 1.
	 */
	@Override
	public int compareTo(ResourceModel another) {
		return this.getResLevel() > another.getResLevel() ? -1 : 1;
	}

	public int getChannel() {
		return channel;
	}

    public String getHuaWeiCloudUrl() {
        if (huaWeiCloudUrl == null){
            huaWeiCloudUrl = "";
        }
        return huaWeiCloudUrl;
    }

    public String getMd5Url() {
		if (md5Url == null) {
			md5Url = "";
		}
		return md5Url;
	}

	public int getResLevel() {
		return resLevel;
	}

	public String getResLevelName() {
		return resLevelName;
	}

	/**
	 * The fallback is stored, so once url has been copied, a later setUrl no longer changes what
	 * this returns.
	 */
	public String getResUrl() {
		if (resUrl == null){
			resUrl = "";
		}
        if (resUrl.equals("") && !getUrl().equals("")) {
                resUrl = getUrl();
        }
		return resUrl;
	}

	public String getResUrl2() {
		if (resUrl2 == null) {
			resUrl2 = "";
		}
		return resUrl2;
	}

	public String getTypeName() {
		if (typeName == null) {
			typeName = "";
		}

		return typeName;
	}

    public String getUrl() {
        if (url == null){
            url = "";
        }
        return url;
    }

    public void setChannel(int channel) {
		this.channel = channel;
	}

    public void setHuaWeiCloudUrl(String huaWeiCloudUrl) {
        this.huaWeiCloudUrl = huaWeiCloudUrl;
    }

    public void setMd5Url(String md5Url) {
		if (md5Url == null) {
			md5Url = "";
		}
		if (md5Url.indexOf("http://") < 0) {
			md5Url = "http://" + md5Url;
		}
		this.md5Url = md5Url;
	}

	public void setResLevel(int resLevel) {
		this.resLevel = resLevel;
	}

	public void setResLevelName(String resLevelName) {
		this.resLevelName = resLevelName;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public void setResUrl2(String resUrl2) {
		this.resUrl2 = resUrl2;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setUrl(String url) {
        this.url = url;
    }

}

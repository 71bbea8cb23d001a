/*
 * An outline entry in a second field layout, with resourceUrl, time and resourceType. Its
 * overriding getters fill the base fields from these when the base values are unset. Callers
 * reading through HandOutModel therefore get a time point, type and URL from either layout.
 */
package com.hb.studycontrol.net.model.course;

import java.io.Serializable;

public class HandOutModel_5 extends HandOutModel implements Serializable {
	
	private String resourceUrl;
	
	private int time;
	
	private int resourceType;

	/**
	 * Maps its own resource type codes to HandOutModel's: 1 to video, 2 to image, 3 to HTML, 4 to
	 * PDF, 5 to PPT, and any other value to -1.
	 */
	protected int convertP5ResourceType(int resourceType) {
		int type = 0;
		
		switch(resourceType) {
			case 1:
				type = HandOutModel.RESOURCETYPE_VIDEO;
				break;
			
			case 2:
				type = HandOutModel.RESOURCETYPE_IMAGE;
				break;
			
			case 3:
				type = HandOutModel.RESOURCETYPE_HTML;
				break;
				
			case 4:
				type = HandOutModel.RESOURCETYPE_PDF;
				break;
				
			case 5:
				type = HandOutModel.RESOURCETYPE_PPT;
				break;
				
			default:
				type = -1;
				break;
		}
		
		return type;
	}

	@Override
	public String getPlayUrl() {
		String _playUrl = super.getPlayUrl();
		if ((_playUrl == null || _playUrl.equals("")) && (resourceUrl != null && !resourceUrl.equals(""))) {
            super.setPlayUrl(resourceUrl);
		}
		return super.getPlayUrl();

	}

	public int getResourceType() {
		return resourceType;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public int getTime() {
		return time;
	}

	/**
	 * Copies time into the base time point only while the base value is 0. Once it is set, later
	 * changes to time are not seen.
	 */
	@Override
    public int getTimePoint() {
	    int timePoint = super.getTimePoint();
	    if (timePoint == 0) {
	        if (time != timePoint) {
	            super.setTimePoint(time);
            }
        }
        return super.getTimePoint();
    }

	/**
	 * Works like the time point getter. Example: resourceType 1 on an entry with type 0 stores and
	 * returns RESOURCETYPE_VIDEO, which is 3.
	 */
	@Override
    public int getType() {
	    int type = super.getType();
	    if (type == 0) {
	        if (resourceType != 0) {
	            super.setType(convertP5ResourceType(resourceType));
            }
        }
        return super.getType();
    }

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public void setTime(int time) {
		this.time = time;
	}


	
}

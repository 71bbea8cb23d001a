/*
 * Plain holder of a type name and an int image id, with only getters and setters.
 */
package com.hb.aconstructor.net.model.classes;

public class ProjectItemModel {

	private String typeName;
	private int imgId;
	
	public int getImgId() {
		return imgId;
	}
	
	public String getTypeName() {
		return typeName;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	
}

/*
 * ActiveAndroid record for table T_CLASS that pairs a user id with the last class id stored for
 * it. The field initializer and setLastClassId both keep lastClassId non-null.
 */
package com.hb.aconstructor.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "T_CLASS")
public class DBClass extends Model{
	
	@Column(name="userId")
	private String userId;
	
	@Column(name="lastClassId")
	private String lastClassId = "";

	public String getLastClassId() {
		return lastClassId;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * A null argument is stored as an empty string, so readers of getLastClassId never get null
	 * from this setter.
	 */
	public void setLastClassId(String lastClassId) {
		if (lastClassId == null) {
			lastClassId = "";
		}
		this.lastClassId = lastClassId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}

/*
 * ActiveAndroid record for table T_SHOPCART. Each row is tied to a user, class and profession id,
 * and keeps a name, a return unit, a course list string and six numeric counts. Every member is a
 * plain getter or setter, so the relations between the counts, such as how selected, rest and
 * needed amounts add up, are neither computed nor enforced here and must be kept by the code that
 * fills the rows.
 */
package com.hb.aconstructor.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "T_SHOPCART")
public class DBShopCart extends Model{
	
	@Column(name="userId")
	private String userId;
	
	@Column(name="classId")
	private String classId;
	
	@Column(name="professId")
	private String professId;

	@Column(name="name")
	private String name;
	
	
	@Column(name="returnUnit")
	private String returnUnit;
	
	/**
	 * The whole list is held in one text column. Any encoding of several courses inside it is
	 * decided by the code that writes and parses it.
	 */
	@Column(name="courseList")
	private String courseList;
	
	/**
	 * The counts are doubles, so they can hold fractional amounts. The setters accept any value,
	 * including negative ones.
	 */
	@Column(name="userSelectedCount")
	private double userSelectedCount;
	
	@Column(name="restSelectCount")
	private double restSelectCount;
	
	@Column(name="selectedCount")
	private double selectedCount;
	
	@Column(name="needSelectedCount")
	private double needSelectedCount;
	
	/**
	 * Both limits start at 0 and stay 0 until set. Nothing here checks that minCount is at most
	 * maxCount.
	 */
	@Column(name="minCount")
	private double minCount = 0;
	
	@Column(name="maxCount")
	private double maxCount = 0;
	

	public String getClassId() {
		return classId;
	}

	public String getCourseList() {
		return courseList;
	}

	public double getMaxCount() {
		return maxCount;
	}

	public double getMinCount() {
		return minCount;
	}

	public String getName() {
		return name;
	}

	public double getNeedSelectedCount() {
		return needSelectedCount;
	}

	public String getProfessId() {
		return professId;
	}

	public double getRestSelectCount() {
		return restSelectCount;
	}

	public String getReturnUnit() {
		return returnUnit;
	}

	public double getSelectedCount() {
		return selectedCount;
	}

	public String getUserId() {
		return userId;
	}

	public double getUserSelectedCount() {
		return userSelectedCount;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setCourseList(String courseList) {
		this.courseList = courseList;
	}

	public void setMaxCount(double maxCount) {
		this.maxCount = maxCount;
	}

	public void setMinCount(double minCount) {
		this.minCount = minCount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeedSelectedCount(double needSelectedCount) {
		this.needSelectedCount = needSelectedCount;
	}

	public void setProfessId(String professId) {
		this.professId = professId;
	}

	public void setRestSelectCount(double restSelectCount) {
		this.restSelectCount = restSelectCount;
	}

	public void setReturnUnit(String returnUnit) {
		this.returnUnit = returnUnit;
	}

	public void setSelectedCount(double selectedCount) {
		this.selectedCount = selectedCount;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserSelectedCount(double userSelectedCount) {
		this.userSelectedCount = userSelectedCount;
	}

	
}

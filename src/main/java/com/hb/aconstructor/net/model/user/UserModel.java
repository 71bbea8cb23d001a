/*
 * User profile bean carrying identity, contact, education and work details. It implements
 * Serializable, so a whole instance can be passed or stored as one object. Most accessors are
 * plain, but two getters differ. The user id getter turns null into an empty string and stores it.
 * The other-profession getter returns a new empty list when none was set, without storing that
 * list.
 */
package com.hb.aconstructor.net.model.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息 model
 */
public class UserModel implements Serializable {
	/**
	 * Only reachable through getUserId, which normalises null to an empty string on first read.
	 */
	private String userId;
	private String userName;
	private String userImage;
	private String telephone;
	private String address;
	private String adminDuty;
	private String cardId;
	private String connectTel;
	private String degree;
	private String education;
	private String email;
	private String graduateSchool;
	private String major;
	private String nation;
	/**
	 * A primitive long, so an unset post code reads as 0 and cannot express "absent".
	 */
	private long postCode;
	private String professionTitle;
	/**
	 * Default serialization writes every non-transient field, so both this list's implementation
	 * and its Name elements must be serializable for the whole object to serialize.
	 */
	private List<Name> otherProfession;
	/**
	 * Stored as a bare int; nothing in this class limits or names its values.
	 */
	private int sex;
	private String workUnit;

	public String getAddress() {
		return address;
	}

	public String getAdminDuty() {
		return adminDuty;
	}

	public String getCardId() {
		return cardId;
	}

	public String getConnectTel() {
		return connectTel;
	}

	public String getDegree() {
		return degree;
	}

	public String getEducation() {
		return education;
	}

	public String getEmail() {
		return email;
	}

	public String getGraduateSchool() {
		return graduateSchool;
	}

	public String getMajor() {
		return major;
	}

	public String getNation() {
		return nation;
	}

	public List<Name> getOtherProfession() {
		// The empty list is new on each call and is not assigned to the field. Adding to it
		// therefore changes nothing stored, and the field stays null until setOtherProfession is
		// called.
		if (otherProfession == null) {
			return new ArrayList<>();
		}
		return otherProfession;
	}

	public long getPostCode() {
		return postCode;
	}

	public String getProfessionTitle() {
		return professionTitle;
	}

	public int getSex() {
		return sex;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getUserId() {
		// Unlike the other getters, this one writes back. After the first read the field itself
		// holds "" instead of null, so later reads and serialization see the empty string.
		if (userId == null) {
			userId = "";
		}
		return userId;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getUserName() {
		return userName;
	}

	public String getWorkUnit() {
		return workUnit;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAdminDuty(String adminDuty) {
		this.adminDuty = adminDuty;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setConnectTel(String connectTel) {
		this.connectTel = connectTel;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGraduateSchool(String graduateSchool) {
		this.graduateSchool = graduateSchool;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public void setOtherProfession(List<Name> otherProfession) {
		this.otherProfession = otherProfession;
	}

	public void setPostCode(long postCode) {
		this.postCode = postCode;
	}

	public void setProfessionTitle(String professionTitle) {
		this.professionTitle = professionTitle;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setWorkUnit(String workUnit) {
		this.workUnit = workUnit;
	}

}

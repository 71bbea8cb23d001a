/*
 * Maps the remembered account onto ActiveAndroid's table T_ACCOUNT. Each annotated field is a
 * column named by its annotation, and Model supplies saving and loading. AccountService fills a
 * row through toDBAccount from a UserModel, adds the password from the login reply and hands it to
 * AccountDao. Every field may be null, because a row holds whatever the profile carried; companyId
 * and increaseProject are columns that toDBAccount leaves empty.
 */
package com.hb.aconstructor.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The remembered account: the login id, the MD5 of its password and the user's profile, as text
 * columns.
 */
@Table(name = "T_ACCOUNT")
public class DBAccount extends Model {

	/**
	 * AccountService passes this value to AccountDao when it updates the profile and the password.
	 * The stored column name comes from the annotation, so renaming the field keeps the column but
	 * changing the name attribute does not.
	 */
	@Column(name = "userId")
	private String userId;

	/**
	 * The login name that autoLogin sends; toDBAccount fills it from the user's card id.
	 */
	@Column(name = "account")
	private String account;

	/**
	 * logout empties it, and an empty or null value makes autoLogin return false before any
	 * request.
	 */
	@Column(name = "password")
	private String password;

	@Column(name = "companyId")
	private String companyId;

	@Column(name = "headImgUrl")
	private String headImgUrl;

	@Column(name = "username")
	private String username;

	/**
	 * Text, because toDBAccount writes String.valueOf of the user's sex.
	 */
	@Column(name = "sex")
	private String sex;

	/**
	 * Written by toDBAccount with the same card id as account.
	 */
	@Column(name = "identityCard")
	private String identityCard;

	@Column(name = "workUnit")
	private String workUnit;

	@Column(name = "majorProject")
	private String majorProject;

	@Column(name = "increaseProject")
	private String increaseProject;

	@Column(name = "nation")
	private String nation;

	/**
	 * Also text: toDBAccount writes String.valueOf of the user's post code.
	 */
	@Column(name = "postCode")
	private String postCode;

	@Column(name = "connectPhone")
	private String connectPhone;

	@Column(name = "telePhone")
	private String telePhone;

	@Column(name = "email")
	private String email;

	@Column(name = "professionTitle")
	private String professionTitle;

	@Column(name = "adminDuty")
	private String adminDuty;

	@Column(name = "education")
	private String education;

	@Column(name = "degree")
	private String degree;

	@Column(name = "graduateSchool")
	private String graduateSchool;

	@Column(name = "address")
	private String address;

	public String getUserId() {
		return userId;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public String getUsername() {
		return username;
	}

	public String getSex() {
		return sex;
	}

	public String getIdentityCard() {
		return identityCard;
	}

	public String getWorkUnit() {
		return workUnit;
	}

	public String getMajorProject() {
		return majorProject;
	}

	public String getIncreaseProject() {
		return increaseProject;
	}

	public String getNation() {
		return nation;
	}

	public String getPostCode() {
		return postCode;
	}

	public String getConnectPhone() {
		return connectPhone;
	}

	public String getTelePhone() {
		return telePhone;
	}

	public String getEmail() {
		return email;
	}

	public String getProfessionTitle() {
		return professionTitle;
	}

	public String getAdminDuty() {
		return adminDuty;
	}

	public String getEducation() {
		return education;
	}

	public String getDegree() {
		return degree;
	}

	public String getGraduateSchool() {
		return graduateSchool;
	}

	public String getAddress() {
		return address;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}

	public void setWorkUnit(String workUnit) {
		this.workUnit = workUnit;
	}

	public void setMajorProject(String majorProject) {
		this.majorProject = majorProject;
	}

	public void setIncreaseProject(String increaseProject) {
		this.increaseProject = increaseProject;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public void setConnectPhone(String connectPhone) {
		this.connectPhone = connectPhone;
	}

	public void setTelePhone(String telePhone) {
		this.telePhone = telePhone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setProfessionTitle(String professionTitle) {
		this.professionTitle = professionTitle;
	}

	public void setAdminDuty(String adminDuty) {
		this.adminDuty = adminDuty;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public void setGraduateSchool(String graduateSchool) {
		this.graduateSchool = graduateSchool;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}

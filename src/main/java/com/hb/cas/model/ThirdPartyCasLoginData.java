/*
 * Holds the values for a CAS login made through a third-party account: type, unionId, openId,
 * accessToken, loginIdType, nickname, gender, two figure URLs, the hidden execution, lt and
 * _eventId fields, exAttribute and ssoCb. Values go in through the setters and come out through
 * the getters. exAttribute and ssoCb follow the same read-time rules as in CasLoginData: the first
 * never reads as null and the second always reads as empty.
 */
package com.hb.cas.model;

/**
 * cas系统第三方登录用到的数据实体
 *
 */
public class ThirdPartyCasLoginData {
	/**
	 * Intended values for accountType, the same as in CasLoginData; setAccountType does not
	 * enforce them.
	 */
	public static final String AccountType_Student = "1";
	public static final String AccountType_Admin = "2";
	private String exAttribute;

	private String type;
	private String unionId;
	/**
	 * Primitive int, so it reads as 0 when setLoginIdType has not been called.
	 */
	private int loginIdType;
	private String accountType;
	private String openId;
	private String accessToken;
	private String nickname;
    private String gender;
    private String figureUrl100;
    private String figureUrl50;
    private String execution;
    private String _eventId;
    private String lt;
    private String ssoCb;


	public String getAccessToken() {
		return accessToken;
	}
	public String getAccountType() {
		return accountType;
	}
	/**
	 * 扩展属性，为空时返回空字符串
	 */
	public String getExAttribute() {
		// A null field is replaced by "" and stored, so every later read returns that same empty
		// string until setExAttribute stores something else.
		if(exAttribute == null){
			exAttribute = "";
		}
		return exAttribute;
	}
	/**
	 * execution
	 */
	public String getExecution() {
		return execution;
	}
	public String getFigureUrl100() {
		return figureUrl100;
	}
	public String getFigureUrl50() {
		return figureUrl50;
	}
	public String getGender() {
		return gender;
	}
	public String getLt() {
		return lt;
	}
	public String getNickname() {
		return nickname;
	}
	public String getOpenId() {
		return openId;
	}
	/**
	 * ssoCb，总是重置为空字符串后返回
	 */
	public String getSsoCb() {
		// The field is reassigned before it is returned, so whatever setSsoCb stored is lost on
		// the first read and the result is always "".
		ssoCb = "";
		return ssoCb;
	}
	public String getType() {
		return type;
	}
	public String get_eventId() {
		return _eventId;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	public void setExAttribute(String exAttribute) {
		this.exAttribute = exAttribute;
	}
	public void setExecution(String execution) {
		this.execution = execution;
	}
	public void setFigureUrl100(String figureUrl100) {
		this.figureUrl100 = figureUrl100;
	}
	public void setFigureUrl50(String figureUrl50) {
		this.figureUrl50 = figureUrl50;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setLt(String lt) {
		this.lt = lt;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public void setSsoCb(String ssoCb) {
		this.ssoCb = ssoCb;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void set_eventId(String _eventId) {
		this._eventId = _eventId;
	}
	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}
	public void setLoginIdType(int loginIdType) {
		this.loginIdType = loginIdType;
	}



}

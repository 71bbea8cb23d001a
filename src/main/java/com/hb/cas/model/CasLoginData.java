/*
 * Holds the values sent in a CAS login form: account, account type and password, the hidden
 * execution, lt and _eventId fields, an extension attribute and ssoCb. Callers fill it through the
 * setters and read it back through the getters. Only two getters do more than return the field:
 * exAttribute never reads as null, and ssoCb always reads as an empty string.
 */
package com.hb.cas.model;

/**
 * cas系统登录用到的数据实体
 * 
 */
public class CasLoginData {
	/**
	 * Intended values for accountType; setAccountType accepts any string and checks nothing
	 * against these.
	 */
	public static final String AccountType_Student = "1";
	public static final String AccountType_Admin = "2";
	private String exAttribute;

	private String account;
	/**
	 * Setters store what they are given, including null; only exAttribute and ssoCb get defaults
	 * when read.
	 */
	private String accountType;
	private String password;
    private String execution;
    private String _eventId;
    private String lt;
    private String ssoCb;
 	
	/**
	 * 登录账号
	 */
	public String getAccount() {
		return account;
	}
	/**
	 * 账号类型
	 */
	public String getAccountType() {
		return accountType;
	}
	/**
	 * 扩展属性，为空时返回空字符串
	 */
	public String getExAttribute() {
		// The empty string is written back into the field, so later reads return it without
		// rechecking until setExAttribute is called again.
		if(exAttribute == null){
			exAttribute = "";
		}
		return exAttribute;
	}
	/**
	 * 登录页面隐藏域
	 */
	public String getExecution() {
		return execution;
	}
	/**
	 * 登录页面隐藏域
	 */
	public String getLt() {
		return lt;
	}
	/**
	 * password
	 */
	public String getPassword() {
		return password;
	} 
	/**
	 * ssoCb，总是重置为空字符串后返回
	 */
	public String getSsoCb() {
		// The field is overwritten on every call, so any value stored by setSsoCb is discarded and
		// never returned.
		ssoCb = "";
		return ssoCb;
	}
	public String get_eventId() {
		return _eventId;
	}
	/**
	 * account
	 */
	public void setAccount(String account) {
		this.account = account;
	} 
	/**
	 * accountType
	 */
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	public void setExAttribute(String exAttribute) {
		this.exAttribute = exAttribute;
	}
	public void setExecution(String execution) {
		this.execution = execution;
	}
	public void setLt(String lt) {
		this.lt = lt;
	}
	/**
	 * password
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	public void setSsoCb(String ssoCb) {
		this.ssoCb = ssoCb;
	}
	public void set_eventId(String _eventId) {
		this._eventId = _eventId;
	} 
 	
}

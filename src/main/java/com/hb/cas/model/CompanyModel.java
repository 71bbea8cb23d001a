/*
 * Plain data holder for a company: a numeric id, a logo URL, the domin value and a name. Each
 * field is read and written only through its getter and setter, with no checks.
 */
package com.hb.cas.model;

public class CompanyModel {
	/**
	 * companyId
	 */
	private long companyId;
	/**
	 * Logo URL
	 */
	private String companyLogoUrl;
	/**
	 * 单位域名
	 */
	private String domin;
	/**
	 * 企业名称
	 */
	private String name;
	/**
	 * companyId
	 */
	public long getCompanyId() {
		return companyId;
	} 
	/**
	 * Logo URL
	 */
	public String getCompanyLogoUrl() {
		return companyLogoUrl;
	}
	/**
	 * 单位域名
	 */
	public String getDomin() {
		return domin;
	}

	/**
	 * 企业名称
	 */
	public String getName() {
		return name;
	}
 

	/**
	 * companyId
	 */
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	} 
	/**
	 * Logo URL
	 */
	public void setCompanyLogoUrl(String companyLogoUrl) {
		this.companyLogoUrl = companyLogoUrl;
	}
	/**
	 * 单位域名
	 */
	public void setDomin(String domin) {
		this.domin = domin;
	}
 
	/**
	 * 企业名称
	 */
	public void setName(String name) {
		this.name = name;
	}
 
}

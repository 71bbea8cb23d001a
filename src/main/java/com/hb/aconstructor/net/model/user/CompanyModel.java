/*
 * Plain bean for one company: a numeric id, a display name, a logo URL and a domain string. Each
 * is read and written only through its paired getter and setter, and no value is checked or
 * defaulted.
 */
package com.hb.aconstructor.net.model.user;

/**
 * 公司 model
 */
public class CompanyModel {
	/**
	 * A primitive long, so an id that was never set reads as 0 rather than null.
	 */
	private long companyId;
	private String companyName;
	private String companyLogoUrl;
	private String domain;

	public long getCompanyId() {
		return companyId;
	}

	public String getCompanyLogoUrl() {
		return companyLogoUrl;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getDomain() {
		return domain;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public void setCompanyLogoUrl(String companyLogoUrl) {
		this.companyLogoUrl = companyLogoUrl;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
}

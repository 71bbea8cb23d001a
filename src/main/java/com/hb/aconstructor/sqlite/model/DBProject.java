/*
 * ActiveAndroid record for table T_PROJECT that stores a project's id, name, logo, customer phone
 * and domain as text columns. It has only plain getters and setters, so nothing is checked or
 * derived. Callers decide what each value holds and when rows are saved or replaced.
 */
package com.hb.aconstructor.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "T_PROJECT")
public class DBProject extends Model{
	
	/**
	 * The column is declared without a unique constraint, so several rows may share the same
	 * projectId unless callers prevent it.
	 */
	@Column(name="projectId")
	private String projectId;
	
	@Column(name="projectName")
	private String projectName;
	
	@Column(name="projectLogo")
	private String projectLogo;
	
	@Column(name="projectCustomerPhone")
	private String projectCustomerPhone;
	
	/**
	 * Kept as given. No format or trailing-separator rule is applied here.
	 */
	@Column(name="projectDomain")
	private String projectDomain;


	public String getProjectCustomerPhone() {
		return projectCustomerPhone;
	}

	public String getProjectDomain() {
		return projectDomain;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getProjectLogo() {
		return projectLogo;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectCustomerPhone(String projectCustomerPhone) {
		this.projectCustomerPhone = projectCustomerPhone;
	}

	public void setProjectDomain(String projectDomain) {
		this.projectDomain = projectDomain;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setProjectLogo(String projectLogo) {
		this.projectLogo = projectLogo;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	
	
}

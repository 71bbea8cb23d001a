/*
 * Serializable description of one project, with its ID, name, domain, customer service phone and
 * logo, all held as strings and read and written through plain accessors.
 */
package com.hb.aconstructor.net.model.account;

import java.io.Serializable;

public class ProjectModel implements Serializable {

    /**
     * 项目ID
     */
    private String projectId;
    /**
     * 项目域名，为null时存为空串
     */
    private String projectDomain;
    /**
     * 项目客服电话
     */
    private String projectCustomerPhone;
    /**
     * 项目名称
     */
    private String projectName;
    /**
     * 项目Logo
     */
    private String projectLogo;

    public String getProjectCustomerPhone() {
        return projectCustomerPhone;
    }

    /**
     * Returns null if setProjectDomain was never called, because the null-to-empty rule lives only
     * in the setter.
     */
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

    /**
     * This setter and the ones below it store the value as given, null included.
     */
    public void setProjectCustomerPhone(String projectCustomerPhone) {
        this.projectCustomerPhone = projectCustomerPhone;
    }

    public void setProjectDomain(String domain) {
        this.projectDomain = domain == null ? "" : domain;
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

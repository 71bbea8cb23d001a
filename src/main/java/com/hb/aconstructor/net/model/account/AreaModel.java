/*
 * Area record with its list of projects, filled through the setters. Each getter replaces a null
 * field with an empty string or empty list and stores it, so callers can read without null checks.
 */
package com.hb.aconstructor.net.model.account;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区对应的季度
 */
public class AreaModel implements Serializable {

    private String areaCode;
    private String areaName;
    private List<ProjectModel> projectList;

    public String getAreaCode() {
        if (areaCode == null)
            areaCode = "";
        return areaCode;
    }

    public String getAreaName() {
        if (areaName == null)
            areaName = "";
        return areaName;
    }

    public List<ProjectModel> getProjectList() {
        if (projectList == null) {
            projectList = new ArrayList<ProjectModel>();
        }
        return projectList;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Setters accept null, and the matching getter substitutes the empty value on the next read.
     */
    public void setProjectList(List<ProjectModel> projectList) {
        this.projectList = projectList;
    }
}

/*
 * Serializable wrapper around a list of ProjectModel. The getter creates and keeps an empty list
 * when none was set, so it never returns null.
 */
package com.hb.aconstructor.net.model.account;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 项目列表
 */
public class ListProjectModel  implements Serializable {

    private List<ProjectModel> projectModels;

    public List<ProjectModel> getProjectModels() {
        if (projectModels == null) {
            projectModels = new ArrayList<ProjectModel>();
        }
        return projectModels;
    }

    public void setProjectModels(List<ProjectModel> projectModels) {
        this.projectModels = projectModels;
    }

}

/*
 * Typed data of the project list reply, holding the returned projects and the total count.
 */
package com.hb.aconstructor.net.model.account;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取季度/培训班列表接口 返回对象 的 data
 */
public class GetProjectResultData {
    /**
     * 项目列表
     */
    private List<ProjectModel> projectList;
    /**
     * 总数
     */
    private int totalSize;

    /**
     * A missing list reads as an empty list that is then kept, while totalSize stays 0 when the
     * reply omits it.
     */
    public List<ProjectModel> getProjectList() {
        if (projectList == null) {
            projectList = new ArrayList<ProjectModel>();
        }
        return projectList;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setProjectList(List<ProjectModel> projectList) {
        this.projectList = projectList;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
}

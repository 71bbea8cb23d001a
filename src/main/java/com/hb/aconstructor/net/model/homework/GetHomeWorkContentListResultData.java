/*
 * Carries one homework's question list together with its work id; HomeWorkCacheModel wraps this
 * object with an index, and unlike the list result the question list here stays null until set.
 */
package com.hb.aconstructor.net.model.homework;

import java.util.List;

public class GetHomeWorkContentListResultData {
    /**
     * workContent : []
     * workId : string
     */

    private List<HomeWorkContentModel> workContent;
    private String workId;

    public List<HomeWorkContentModel> getWorkContent() {
        return workContent;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkContent(List<HomeWorkContentModel> workContent) {
        this.workContent = workContent;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }
}

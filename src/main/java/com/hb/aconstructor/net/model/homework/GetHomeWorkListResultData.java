/*
 * Holds one page of homework list results together with its page number.
 */
package com.hb.aconstructor.net.model.homework;

import java.util.ArrayList;
import java.util.List;

public class GetHomeWorkListResultData {

    /**
     * pageNumber : 1
     * workList : []
     */

    private int pageNumber;
    private List<HomeWorkModel> workList;

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Creates and stores an empty list when none is set, so callers never get null and items they
     * add stay in the list. For example, after setWorkList(null) two calls return the same new
     * list.
     */
    public List<HomeWorkModel> getWorkList() {
        if (workList == null) {
            workList = new ArrayList<>();
        }
        return workList;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setWorkList(List<HomeWorkModel> workList) {
        this.workList = workList;
    }
}

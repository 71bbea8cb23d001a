/*
 * Pairs a GetHomeWorkContentListResultData with an int index; neither value is validated, so the
 * index is not checked against the size of the contained list.
 */
package com.hb.aconstructor.net.model.homework;

public class HomeWorkCacheModel {
    private int index;
    private GetHomeWorkContentListResultData resultData;

    public int getIndex() {
        return index;
    }

    public GetHomeWorkContentListResultData getResultData() {
        return resultData;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setResultData(GetHomeWorkContentListResultData resultData) {
        this.resultData = resultData;
    }
}

/*
 * Holds the data of the area-list reply. The list has no default, so it stays null until set.
 */
package com.hb.aconstructor.net.model.account;

import java.util.List;

/**
 * 获取地区列表接口 返回对象 的 data
 */
public class GetAreaListResultData {
    /**
     * 地区列表, 每个地区带它的项目
     */
    private List<AreaModel> areaList;

    public List<AreaModel> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<AreaModel> areaList) {
        this.areaList = areaList;
    }
}

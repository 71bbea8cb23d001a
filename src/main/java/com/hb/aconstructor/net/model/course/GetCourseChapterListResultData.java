/*
 * Holds the data of the chapter-list reply. The list starts empty, so a reply without it reads as
 * no chapters; setChapterList can still put null in.
 */
package com.hb.aconstructor.net.model.course;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取课程章节列表接口 返回对象 的 data
 */
public class GetCourseChapterListResultData {
    /**
     * 章节列表, 不为 null
     */
    private List<ChapterModel> chapterList = new ArrayList<ChapterModel>();

    public List<ChapterModel> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterModel> chapterList) {
        this.chapterList = chapterList;
    }
}

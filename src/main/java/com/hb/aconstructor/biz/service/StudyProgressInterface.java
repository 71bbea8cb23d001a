/*
 * Declares callbacks that mark courses as managed, list courses and clear all management.
 */
package com.hb.aconstructor.biz.service;

public interface StudyProgressInterface {
    void addCourseManage(String courseId,boolean isManage);
    void addCourseToList(String courseId);
    void removeAllCourseManage();
}

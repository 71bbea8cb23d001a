/*
 * Queues study and courseware requests. Each static method packs its arguments, in the order
 * given, into an Object array. It then passes that array to the HttpImplementTopLayout singleton
 * with a NetworkMsg id, the caller's Handler, the StudyNetwork class name and a method-name
 * string, and returns at once. The two course lookups first pass their array through
 * HBAConstructorEngine.formatObjectWithNull, while the other two send it as built.
 */
package com.hb.aconstructor.net.interfaces;

import android.os.Handler;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.http.HttpImplementTopLayout;
import com.hb.aconstructor.net.interfaces.impl.StudyNetwork;

public class StudyInterface {
    /**
     * 获取课程详情数据
     */
    public static void getCourseDetailData(Handler handler, String uId, String courseListId,
                                           String qId, int listType ) {
        // listType is turned into text, so a value of 2 goes out as "2" in the fourth slot.
        Object[] paramValues = {
                uId,
                courseListId,
                qId,
                String.valueOf(listType)
        };
        // The array returned by formatObjectWithNull replaces the one built above, and that
        // returned array is what gets queued.
        paramValues = HBAConstructorEngine.formatObjectWithNull(paramValues);
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getCourseDetailData, handler, StudyNetwork.class.getName(), "getCourseDetailData", paramValues);
    }

    /**
     * 获取课件
     */
    public static void getCourseWare(Handler handler, String uId, String courseListId, String qId, String cId,
                                     int listType) {
        Object[] paramValues = {
                uId,
                courseListId,
                qId,
                cId,
                String.valueOf(listType)
        };
        paramValues = HBAConstructorEngine.formatObjectWithNull(paramValues);
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getCourseWare, handler, StudyNetwork.class.getName(), "getCourseWare", paramValues);
    }


    /**
     * 课件初始化
     **/
    public static void initCourseWare(Handler handler, Boolean isSave, String uId, String courseListId, String qId, String cId,
                                      String studyId, String type, String studyStartTime, String studyEndTime, String studySumScore,
                                      String completeness, String sType, String comments, String deviceType,
                                      String lastPosition, String studyDuration){
        // Sixteen entries in parameter order, starting with the Boolean isSave rather than a
        // string; no formatObjectWithNull pass is made, so each value, null included, is queued as
        // given.
        Object[] paramValues = {
                isSave,
                uId,
                courseListId,
                qId ,
                cId,
                studyId,
                type,
                studyStartTime,
                studyEndTime,
                studySumScore,
                completeness,
                sType,
                comments,
                deviceType,
                lastPosition,
                studyDuration
        };
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.initCourseWare, handler, StudyNetwork.class.getName(), "initCourseWare", paramValues);
    }

    /**
     * 请求防止作弊的学习的内容
     */
    public static void getPreventFalseStudyContent(Handler handler,String userId,String trainingId) {
        Object[] paramValues = {
                userId,
                trainingId
        };
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getPreventFalseStudyContent, handler, StudyNetwork.class.getName(), "getPreventFalseStudyContent", paramValues);
    }

}

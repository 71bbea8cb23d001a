/*
 * Queues course-content requests (detail, chapter list, resource info, and pop-up question config,
 * fetch and answer) to CousreNetwork through HttpImplementTopLayout. Each request is tagged with a
 * NetworkMsg id and the caller's Handler. Methods differ in how they treat null: some blank every
 * entry, some only chosen ones, some none. Each array therefore reaches the receiver with whatever
 * nulls its builder left in.
 */
package com.hb.aconstructor.net.interfaces;

import android.os.Handler;

import com.hb.aconstructor.net.http.HttpImplementTopLayout;
import com.hb.aconstructor.net.interfaces.impl.CousreNetwork;

public class CourseInterface {

    public static void getCourseDetail(Handler handler, String courseID, String uid, String targetID, Integer coursewareType){
        // formatObjectWithNull swaps each null for "" in this fresh array, while a non-null
        // coursewareType stays an Integer object, so {c, u, null, 3} is sent as {c, u, "", 3}.
        Object[] params = InterfaceParam.formatObjectWithNull(new Object[] {courseID, uid, targetID, coursewareType});
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getCourseDetail, handler,
                CousreNetwork.class.getName(), "getCourseDetail", params);
    }

    public static void getPopQuestionConfig(Handler handler, String uid, String courseID, int coursewareType){
        // Here coursewareType is a primitive int sent as text, so 1 becomes "1".
        Object[] params = new Object[] {uid, courseID, String.valueOf(coursewareType)};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getPopQuestionConfig, handler,
                CousreNetwork.class.getName(), "getPopQuestionConfig", params);
    }

    public static void getPopQuestion(Handler handler, String questionId){
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getPopQuestion, handler,
                CousreNetwork.class.getName(), "getPopQuestion", new Object[] {questionId});
    }

    public static void submitPopQuestionAnswer(Handler handler, String userId, String courseId, String courseWareId, String questionId, String answer){
        Object[] params = new Object[] {userId, courseId, courseWareId, questionId, answer};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.submitPopQuestionAnswer, handler,
                CousreNetwork.class.getName(), "submitPopQuestionAnswer", params);
    }

    /**
     * Null course and target ids become ""; userID is passed as given.
     */
    public static void getCourseChapterList(Handler handler, String userID, String courseID, String targetID){
        Object[] params = new Object[] {userID,
                courseID == null ? "" : courseID,
                targetID == null ? "" : targetID
        };
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getCourseChapterList, handler,
                CousreNetwork.class.getName(), "getCourseChapterList", params);
    }

    /**
     * This two-entry overload uses the same message id and method name as the three-entry one, so
     * the receiver is handed arrays of either length.
     */
    public static void getCourseChapterList(Handler handler, String userID, String courseID){
        Object[] params = new Object[] {userID, courseID == null ? "" : courseID};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getCourseChapterList, handler,
                CousreNetwork.class.getName(), "getCourseChapterList", params);
    }

    public static void getCourseResourceInfo(Handler handler, String uid, String type, String courseID, Integer coursewareType){
        // coursewareType stays an Integer and is not blanked, so a null is sent as null.
        Object[] params = new Object[] {uid, type, courseID, coursewareType};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getCourseResourceInfo, handler,
                CousreNetwork.class.getName(), "getCourseResourceInfo", params);
    }
}

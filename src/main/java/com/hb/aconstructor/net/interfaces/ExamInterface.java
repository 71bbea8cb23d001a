/*
 * Queues exam requests (list, explanation, status) to ExamNetwork through HttpImplementTopLayout,
 * each as a positional Object[] tagged with a NetworkMsg id and the caller's Handler.
 */
package com.hb.aconstructor.net.interfaces;

import android.os.Handler;

import com.hb.aconstructor.net.http.HttpImplementTopLayout;
import com.hb.aconstructor.net.interfaces.impl.ExamNetwork;

public class ExamInterface {

    public static void getExamList(Handler handler, String userID, String classID, int pageIndex, int pageSize){
        // Four entries with paging as text. This overload shares its id and method name with the
        // five-entry one below, so the receiver gets both lengths.
        Object[] params = new Object[] {userID, classID, String.valueOf(pageIndex), String.valueOf(pageSize)};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getExamList, handler,
                ExamNetwork.class.getName(), "getExamList", params);
    }

    public static void getExamList(Handler handler, String userID, String classID, int pageIndex, int pageSize, int type){
        // Same as above with type appended as text, so type 2 adds "2" as the fifth entry.
        Object[] params = new Object[] {userID, classID, String.valueOf(pageIndex), String.valueOf(pageSize), String.valueOf(type)};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getExamList, handler,
                ExamNetwork.class.getName(), "getExamList", params);
    }

    public static void getExamExplain(Handler handler, String userID, String examID, String classID){
        // Explanation and status requests send the identical order userID, examID, classID,
        // differing only in message id and method name.
        Object[] params = new Object[] {userID, examID, classID};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getExamExplain, handler,
                ExamNetwork.class.getName(), "getExamExplain", params);
    }

    public static void getExamStatus(Handler handler, String userID, String examID, String classID){
        Object[] params = new Object[] {userID, examID, classID};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getExamStatus, handler,
                ExamNetwork.class.getName(), "getExamStatus", params);
    }
}

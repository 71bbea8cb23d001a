/*
 * Queues class and course requests to ClassNetwork through HttpImplementTopLayout, tagging each
 * with a NetworkMsg id and the caller's Handler. Each method builds a positional Object[] and
 * converts int arguments to text with String.valueOf. Argument order differs between methods: uid
 * comes first in getStudySituation but last in getClassRequirements. Reordering any array
 * therefore changes what the receiving method sees.
 */
package com.hb.aconstructor.net.interfaces;

import android.os.Handler;

import com.hb.aconstructor.net.http.HttpImplementTopLayout;
import com.hb.aconstructor.net.interfaces.impl.ClassNetwork;

import java.util.List;

public class ClassInterface {
    public static void getClassList(Handler handler, int usedType, String uid){
        // usedType goes first as text, so 0 becomes "0", followed by uid.
        Object[] params = new Object[] {String.valueOf(usedType), uid};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getClassList, handler,
                ClassNetwork.class.getName(), "getClassList", params);
    }

    public static void getCourseList(Handler handler, int pageIndex, int pageSize, String classID, String searchKeyWord,
                                     String uid){
        // Paging values become text, so page 2 of size 20 is sent as "2" and "20"; searchKeyWord
        // is passed unchanged, including null.
        Object[] params = new Object[] {String.valueOf(pageIndex), String.valueOf(pageSize), classID, searchKeyWord, uid};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getCourseList, handler,
                ClassNetwork.class.getName(), "getCourseList", params);
    }

    public static void getStudySituation(Handler handler, String uid, String classID){
        Object[] params = new Object[] {uid, classID};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getStudySituation, handler,
                ClassNetwork.class.getName(), "getStudySituation", params);
    }

    public static void getProfessionalList(Handler handler, String uid, String classID){
        Object[] params = new Object[] {uid, classID};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getProfessionalList, handler,
                ClassNetwork.class.getName(), "getProfessionalList", params);
    }

    public static void getProfessionalInfo(Handler handler, String uid, String classID, String proID){
        Object[] params = new Object[] {uid, classID, proID};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getProfessionalInfo, handler,
                ClassNetwork.class.getName(), "getProfessionalInfo", params);
    }

    public static void submitOptionalCourseData(Handler handler, String uid, String classID, String itemID, List<String> courseIDList){
        // The course id list is placed in the array as a List object rather than joined into text,
        // so it is the only entry here that is not a String.
        Object[] params = new Object[] {uid, classID, itemID, courseIDList};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.submitOptionalCourseData, handler,
                ClassNetwork.class.getName(), "submitOptionalCourseData", params);
    }

    public static void getClassRequirements(Handler handler, String classID, String uid){
        Object[] params = new Object[] {classID, uid};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getClassRequirements, handler,
                ClassNetwork.class.getName(), "getClassRequirements", params);
    }

    public static void getElectiveCourseList(Handler handler, int pageIndex, int pageSize, String classID, String searchKeyWord,
                                     String uid, int dataType){
        // Same layout as getCourseList's five entries, with dataType added as text in sixth place,
        // under its own message id.
        Object[] params = new Object[] {String.valueOf(pageIndex), String.valueOf(pageSize), classID, searchKeyWord, uid, String.valueOf(dataType)};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getElectiveCourseList, handler,
                ClassNetwork.class.getName(), "getElectiveCourseList", params);
    }
}

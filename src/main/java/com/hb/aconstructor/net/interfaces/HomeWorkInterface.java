/*
 * Queues homework requests (list, content, answer submission, pass status and grading detail) to
 * HomeWorkNetwork through HttpImplementTopLayout. Each positional Object[] is tagged with a
 * NetworkMsg id and the caller's Handler.
 */
package com.hb.aconstructor.net.interfaces;

import android.os.Handler;

import com.hb.aconstructor.net.http.HttpImplementTopLayout;
import com.hb.aconstructor.net.interfaces.impl.HomeWorkNetwork;
import com.hb.aconstructor.net.model.homework.HomeWorkSubmitDataModel;

public class HomeWorkInterface {

    public static void getHomeWorkList(Handler handler, String userID, String classID, int pageIndex, int pageSize){
        // userID and classID lead, then page index and size as text, so page 1 of 10 gives "1" and
        // "10".
        Object[] params = new Object[] {userID, classID, String.valueOf(pageIndex), String.valueOf(pageSize)};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getHomeWorkList, handler,
                HomeWorkNetwork.class.getName(), "getHomeWorkList", params);
    }

    public static void getHomeWorkContent(Handler handler, String userID, String jsonString, String classID){
        // jsonString is forwarded as a single text entry between userID and classID; nothing here
        // parses or checks it.
        Object[] params = new Object[] {userID, jsonString, classID};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getHomeWorkContent, handler,
                HomeWorkNetwork.class.getName(), "getHomeWorkContent", params);
    }

    public static void submitHomeWorkAnswer(Handler handler, HomeWorkSubmitDataModel model){
        // The whole submission model is the only entry; this method neither reads nor converts it.
        Object[] params = new Object[] {model};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.submitHomeWorkAnswer, handler,
                HomeWorkNetwork.class.getName(), "submitHomeWorkAnswer", params);
    }

    public static void getHomeWorkPass(Handler handler, String userID, String itemID, String homeWorkID){
        // Uses the same three-entry order userID, itemID, homeWorkID as getHomeWorkGeneral.
        Object[] params = new Object[] {userID, itemID, homeWorkID};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getHomeWorkPass, handler,
                HomeWorkNetwork.class.getName(), "getHomeWorkPass", params);
    }

    public static void getHomeWorkGeneral(Handler handler, String userID, String itemID, String homeWorkID){
        Object[] params = new Object[] {userID, itemID, homeWorkID};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getHomeWorkGeneral, handler,
                HomeWorkNetwork.class.getName(), "getHomeWorkGeneral", params);
    }
}

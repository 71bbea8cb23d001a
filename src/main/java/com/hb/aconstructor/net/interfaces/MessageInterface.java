package com.hb.aconstructor.net.interfaces;

import android.os.Handler;

import com.hb.aconstructor.net.http.HttpImplementTopLayout;
import com.hb.aconstructor.net.interfaces.impl.MessageNetwork;

public class MessageInterface {

    /**
     * title and content are sent unchanged; nulls are not replaced.
     */
    public static void submitMessage(Handler handler, String uid, String title, String content){
        Object[] params = new Object[] {uid, title, content};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.submitMessage, handler,
                MessageNetwork.class.getName(), "submitMessage", params);
    }

    /**
     * Only pageIndex is sent, with no page size, unlike the other paged requests in this package.
     */
    public static void getMessageReply(Handler handler, String uid, int pageIndex){
        Object[] params = new Object[] {uid, String.valueOf(pageIndex)};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getMessageReply, handler,
                MessageNetwork.class.getName(), "getMessageReply", params);
    }
}

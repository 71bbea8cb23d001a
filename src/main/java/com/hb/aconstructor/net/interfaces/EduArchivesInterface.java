/*
 * Queues one paged education-archive request to EduArchivesNetwork through HttpImplementTopLayout,
 * tagged with the getEduArchivesList id and the caller's Handler. It sends uid plus page index and
 * page size as text.
 */
package com.hb.aconstructor.net.interfaces;

import android.os.Handler;

import com.hb.aconstructor.net.http.HttpImplementTopLayout;
import com.hb.aconstructor.net.interfaces.impl.EduArchivesNetwork;

public class EduArchivesInterface {

    public static void getEduArchivesList(Handler handler, String uid, int pageIndex, int pageSize){
        Object[] params = new Object[] {uid, String.valueOf(pageIndex), String.valueOf(pageSize)};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getEduArchivesList, handler,
                EduArchivesNetwork.class.getName(), "getEduArchivesList", params);
    }
}

/*
 * Queues order requests to OrderNetwork through HttpImplementTopLayout. One is a paged list of
 * uid, page index and page size as text; the other is a detail lookup by uid and order number.
 */
package com.hb.aconstructor.net.interfaces;

import android.os.Handler;

import com.hb.aconstructor.net.http.HttpImplementTopLayout;
import com.hb.aconstructor.net.interfaces.impl.OrderNetwork;

public class OrderInterface {

    public static void getOrderList(Handler handler, String uid, int pageIndex, int pageSize){
        // Page 3 of size 15 is sent as "3" and "15" after uid.
        Object[] params = new Object[] {uid, String.valueOf(pageIndex), String.valueOf(pageSize)};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getOrderList, handler,
                OrderNetwork.class.getName(), "getOrderList", params);
    }

    public static void getOrderDetail(Handler handler, String uid, String orderNumber){
        Object[] params = new Object[] {uid, orderNumber};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getOrderDetail, handler,
                OrderNetwork.class.getName(), "getOrderDetail", params);
    }
}

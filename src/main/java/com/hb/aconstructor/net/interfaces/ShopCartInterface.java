/*
 * Queues a shopping-cart list request: userId and cartType are packed in that order and handed to
 * HttpImplementTopLayout with the getShopCartList message id, the caller's Handler and the
 * ShopCartNetwork class name, returning at once.
 */
package com.hb.aconstructor.net.interfaces;

import android.os.Handler;

import com.hb.aconstructor.net.http.HttpImplementTopLayout;
import com.hb.aconstructor.net.interfaces.impl.ShopCartNetwork;

public class ShopCartInterface {

    /**
     * 获取购物车列表
     */
    public static void getShopCartList(Handler handler,String userId, String cartType) {
        Object[] paramValues = {
                userId,
                cartType
        };
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getShopCartList, handler, ShopCartNetwork.class.getName(), "getShopCartList", paramValues);
    }


}

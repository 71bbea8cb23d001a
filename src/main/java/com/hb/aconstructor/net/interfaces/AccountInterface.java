/*
 * Queues account requests (login, logout, password change and recovery, profile update and project
 * list). Each method packs the caller's arguments into an Object[] and hands it to the shared
 * HttpImplementTopLayout instance. Along with the array it passes a NetworkMsg id, the caller's
 * Handler, and the AccountNetwork class and method name. Each call returns at once. The array
 * order is the only link between these arguments and the receiving method, and the method name is
 * a plain string the compiler does not check.
 */
package com.hb.aconstructor.net.interfaces;

import android.os.Handler;

import com.hb.aconstructor.net.http.HttpImplementTopLayout;
import com.hb.aconstructor.net.interfaces.impl.AccountNetwork;
import com.hb.common.android.util.Base64Util;

public class AccountInterface {

    public static void accountLogin(Handler handler, String userName, String pwd, String compid){
        Object[] params = new Object[] {userName, pwd, compid};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.accountLogin, handler,
                AccountNetwork.class.getName(), "accountLogin", params);
    }

    public static void exitLogin(Handler handler, String uid){
        Object[] params = new Object[] {uid};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.outLogin, handler,
                AccountNetwork.class.getName(), "exitLogin", params);
    }

    public static void modifyPassword(Handler handler, String uid, String oldPwd, String newPwd){
        Object[] params = new Object[] {uid, oldPwd, newPwd};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.modifyPassword, handler,
                AccountNetwork.class.getName(), "modifyPassword", params);
    }

    public static void findPassword(Handler handler, String userName, String compid){
        Object[] params = new Object[] {userName, compid};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.findPassword, handler,
                AccountNetwork.class.getName(), "findPassword", params);
    }

    public static void changeUserInfo(Handler handler, String uid, byte[] bytes, String name, int gender, String company,
                                      String workAge, String workNum, String effectiveDate, String idCardNum, String tel, String mail,
                                      String proDate, String postDate, String postName, String postDire){
        // A null avatar byte array is sent as "", otherwise as its Base64 text. Gender is turned
        // into text, so 1 becomes "1". The result is fifteen entries in the order uid, avatar,
        // name, gender, then the rest as declared.
        Object[] params = new Object[] {uid,
                bytes!=null ? Base64Util.getBASE64(bytes) : "",
                name, String.valueOf(gender), company, workAge, workNum, effectiveDate, idCardNum, tel, mail, proDate, postDate, postName, postDire};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.changeUserInfo, handler,
                AccountNetwork.class.getName(), "changeUserInfo", params);
    }

    public static void getProjectList(Handler handler){
        // The single parameter is always the text "1", built from the literal 1; the caller
        // supplies no value.
        Object[] params = new Object[] {String.valueOf(1)};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getProjectList, handler,
                AccountNetwork.class.getName(), "getProjectList", params);
    }
}

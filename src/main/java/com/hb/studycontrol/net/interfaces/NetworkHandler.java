/*
 * Android Handler that turns error codes in msg.what into a log line and, when enabled, a short
 * toast. Codes 1, 2, 4, 5, 7, 8, 9 and 10 log their own text but all toast the same generic
 * network-or-data error. Code 3 toasts a connection message, which switches to a different wording
 * when isConnectNetwork finds no connected network. Any other code is handled as a normal reply
 * with no toast. Every path ends by calling Handler.handleMessage.
 */
package com.hb.studycontrol.net.interfaces;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.activeandroid.util.Log;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.net.model.ResultHeader;
import com.hb.studycontrol.net.model.ResultObject;

public class NetworkHandler extends Handler {
    private static final String TAG = NetworkHandler.class.getCanonicalName();

    /**
     * Handler() binds to the Looper of the constructing thread, so messages and toasts are handled
     * there; that thread must have a Looper.
     */
    public NetworkHandler() {

    }

    public NetworkHandler(boolean startLoadingView) {
        // Field initializers run before a constructor body, so this value overrides the default
        // true below.
        this.mIsShowToast = startLoadingView;
    }

    protected boolean mIsShowToast = true;

    public static boolean isConnectNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) StudyControlEngine.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, for example with all radios off, means not connected.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null)
            return false;
        if (info.isConnected())
            return true;
        return false;
    }

    private void showToast(String msg) {
        if (mIsShowToast) {
            Toast.makeText(StudyControlEngine.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        String strMsg;
        Log.d(TAG, "network msg>>"+msg.what);
        if (10 == msg.what) {
            strMsg = "未定义的错误";
            showToast("网络或数据异常");
        } else if (3 == msg.what) {
            String info = (String) msg.obj;
            if (null != info) {
                strMsg = "网络连接异常";
            } else {
                strMsg = "网络连接异常";
            }
            // Checked after the message is picked, so a missing connection replaces it.
            if (!isConnectNetwork()) {
                strMsg = "网络有点闹不住";
            }
            showToast(strMsg);
        } else if (1 == msg.what) {
            strMsg = "没有找到接口函数";
            showToast("网络或数据异常");
        } else if (2 == msg.what) {
            strMsg = "HTTP协议错误";
            showToast("网络或数据异常");
        } else if (4 == msg.what) {
            strMsg = "XML解析错误";
            showToast("网络或数据异常");
        } else if (5 == msg.what) {
            strMsg = "XML通讯错误";
            showToast("网络或数据异常");
        } else if (7 == msg.what) {
            strMsg = "没有找到反射类";
            showToast("网络或数据异常");
        } else if (8 == msg.what) {
            strMsg = "反射调用时指针出错";
            showToast("网络或数据异常");
        } else if (9 == msg.what) {
            strMsg = "反射安全出错";
            showToast("网络或数据异常");
        } else {
            // Codes outside the error list, including 6, leave the log text empty and show no
            // toast.
            strMsg = "";
            if (null != msg.obj) {
                if (msg.obj instanceof ResultObject) {
                    try {
                        ResultHeader head = ((ResultObject) msg.obj).getHead();
                        head.getCode();
                    } catch (Exception e) {
                        // 返回结果自身错误，直接忽略响应结果
                    }
                }
            }
        }
        Log.d(TAG, "network return info>>"+strMsg);
        super.handleMessage(msg);
    }

}

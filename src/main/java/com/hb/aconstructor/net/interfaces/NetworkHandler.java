/*
 * Serves as a base Handler for request callbacks. On each message it maps the message code to an
 * error label and, when toasts are enabled, toasts a message for error codes. It then logs the
 * label and calls Handler's own handleMessage.
 */
package com.hb.aconstructor.net.interfaces;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.activeandroid.util.Log;
import com.hb.aconstructor.HBAConstructorApplication;
import com.hb.aconstructor.net.model.ResultObject;

public class NetworkHandler extends Handler {

    private static final String TAG = NetworkHandler.class.getCanonicalName();

    /**
     * Defaults to true; the boolean constructor can turn toasts off, while logging still runs.
     */
    protected boolean mIsShowToast = true;

    public NetworkHandler(){}

    public NetworkHandler(boolean isShowToast){
        mIsShowToast = isShowToast;
    }

    /**
     * Returns true only when an active network exists and reports connected; with no active
     * network the info is null, giving false.
     */
    public static boolean isConnectNetwork() {
        ConnectivityManager cwjManager = (ConnectivityManager) HBAConstructorApplication.getContext().getSystemService(
                Activity.CONNECTIVITY_SERVICE);
        NetworkInfo info = cwjManager.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private void showToast(String msg){
        if(mIsShowToast){
            Toast.makeText(HBAConstructorApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        String infoWord = "";
        Log.d(TAG, "network msg>>" + msg.what);
        // Codes 1, 2, 4, 5, 7, 8, 9 and 10 each set their own log label but toast one shared text.
        // Any code not listed, such as 6, falls through to the result check.
        if (10 == msg.what) {
            infoWord = "未定义的错误";
            showToast("网络或数据异常");
        } else if (3 == msg.what) {
            // Both branches set the same text, so only the connectivity check below can change the
            // code 3 toast.
            if (msg.obj != null) {
                infoWord = "网络连接异常";
            } else {
                infoWord = "网络连接异常";
            }
            if (!isConnectNetwork())
                infoWord = "网络有点闹不住";
            showToast(infoWord);
        } else if (1 == msg.what) {
            infoWord = "没有找到接口函数";
            showToast("网络或数据异常");
        } else if (2 == msg.what) {
            infoWord = "HTTP协议错误";
            showToast("网络或数据异常");
        } else if (4 == msg.what) {
            infoWord = "XML解析错误";
            showToast("网络或数据异常");
        } else if (5 == msg.what) {
            infoWord = "XML通讯错误";
            showToast("网络或数据异常");
        } else if (7 == msg.what) {
            infoWord = "没有找到反射类";
            showToast("网络或数据异常");
        } else if (8 == msg.what) {
            infoWord = "反射调用时指针出错";
            showToast("网络或数据异常");
        } else if (9 == msg.what) {
            infoWord = "反射安全出错";
            showToast("网络或数据异常");
        } else if (msg.obj != null) {
            // The head code is read, but every case leaves the label empty, and any exception,
            // such as one from a null head, is swallowed.
            if (msg.obj instanceof ResultObject) {
                try {
                    int code = ((ResultObject) msg.obj).getHead().getCode();
                    switch (code) {
                        case 500:
                            infoWord = "";
                            break;
                        default:
                            infoWord = "";
                            break;
                    }
                } catch (Exception e) {
                }
            }
        }
        Log.d(TAG, "network return info>>" + infoWord);

        // Handler's own handleMessage does nothing, so a subclass gets these toasts and logs only
        // if its override calls super.
        super.handleMessage(msg);
    }
}

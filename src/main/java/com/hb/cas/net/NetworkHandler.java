/*
 * A Handler that turns the error codes in HttpNetworkMsg into short toasts. handleMessage checks
 * msg.what against the codes one by one: most error codes show the same generic text, HttpIO shows
 * its own text, and any other code goes to a branch that only checks whether msg.obj is a
 * ResultObject. isConnectNetwork asks ConnectivityManager, through the stored Context, whether a
 * network is connected.
 */
package com.hb.cas.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hb.cas.net.model.ResultObject;

public class NetworkHandler extends Handler {

    private static final String TAG = NetworkHandler.class.getCanonicalName();

    private Context context;
    /**
     * When false, showToast returns without showing anything, so messages are handled silently.
     */
    protected boolean mIsShowToast = true;


    /**
     * Keeps mIsShowToast at its default of true.
     */
    public NetworkHandler(Context context) {
        this.context = context;
    }

    /**
     * Assigns only the toast flag; this constructor leaves context unset.
     */
    public NetworkHandler(boolean isShowToast) {
        mIsShowToast = isShowToast;
    }

    private void showToast(String msg) {
        if (mIsShowToast) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void handleMessage(Message msg) {
        // A message matches the first branch whose code equals msg.what; codes 0 and 6 match none
        // of the listed codes and take the final else.
        if (HttpNetworkMsg.ENotDefine_Msg == msg.what) {
            showToast("网络或数据异常");
        } else if (HttpNetworkMsg.EHttpIO_Msg == msg.what) {
            String info = (String) msg.obj;
            if (info == null) {

            }
            if (isConnectNetwork()) {

            }

            showToast("logo");
        } else if (HttpNetworkMsg.ENotFoundMethods_Msg == msg.what) {
            showToast("网络或数据异常");
        } else if (HttpNetworkMsg.EHttpProtocol_Msg == msg.what) {
            showToast("网络或数据异常");
        } else if (HttpNetworkMsg.EXmlParser_Msg == msg.what) {
            showToast("网络或数据异常");
        } else if (HttpNetworkMsg.EXmlIO_Msg == msg.what) {
            showToast("网络或数据异常");
        } else if (HttpNetworkMsg.EReflectionClassNotFound_Msg == msg.what) {
            showToast("网络或数据异常");
        } else if (HttpNetworkMsg.EReflectionIllegalAccess_Msg == msg.what) {
            showToast("网络或数据异常");
        } else if (HttpNetworkMsg.EReflectionSecurity_Msg == msg.what) {
            showToast("网络或数据异常");
        } else {
            // Only a ResultObject payload is cast here; other payloads, and null, skip the block.
            if (msg.obj != null && msg.obj instanceof ResultObject) {
                try {
                    ResultObject resultObject = (ResultObject) msg.obj;
                } catch (Exception e) {

                }
            }


        }

        // Every message is passed on to Handler's default handling after the branches above.
        super.handleMessage(msg);
    }


    /**
     * Returns true only if there is an active network and it reports itself as connected.
     */
    public boolean isConnectNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network at all.
        if (activeNetwork == null) {
            return false;
        } else if (!activeNetwork.isConnected()) {
            return false;
        }
        return true;
    }
}

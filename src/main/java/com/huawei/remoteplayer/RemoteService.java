package com.huawei.remoteplayer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.dmpbase.PlayerLog;

/**
 * Service that hands out a {@link ServiceBinder} to bound clients.
 */

public class RemoteService extends Service {

    /**
     * logging tag.
     */
    private static final String TAG = "RemoteService";

    /**
     * Binder handed out to bound clients; created lazily and released on unbind.
     */
    private ServiceBinder binder;

    /**
     * Called when a client binds to the service.
     * @param intent intent
     * @return Service binder returned to the client
     */
    @Override
    public IBinder onBind(Intent intent) {
        PlayerLog.i(TAG, "onBind");
        // The binder is reused across binds and only rebuilt when null, which happens on the first
        // bind and after onUnbind released it.
        if (null == binder) {
            binder = new ServiceBinder(this);
        }
        return binder.getBinder();
    }

    /**
     * Called when the service is created.
     */
    @Override
    public void onCreate() {
        PlayerLog.i(TAG, "onCreate：");
        super.onCreate();
    }

    /**
     * Called when the service is destroyed.
     */
    @Override
    public void onDestroy() {
        PlayerLog.i(TAG, "onDestroy：");
        super.onDestroy();
    }

    /**
     * When bindService is called first time after onUnbind it will be called.
     * @param intent intent
     */
    @Override
    public void onRebind(Intent intent) {
        PlayerLog.i(TAG, "onRebind");
        super.onRebind(intent);
    }

    /**
     * Called when all clients have unbound; releases the binder.
     * @param intent intent
     * @return true, so that onRebind is called on later binds
     */
    @Override
    public boolean onUnbind(Intent intent) {
        PlayerLog.i(TAG, "onUnbind");
        super.onUnbind(intent);
        // Releasing and clearing the field makes the next onBind create a fresh ServiceBinder
        // instead of returning the released one.
        if (null != binder) {
            binder.releaseBinder();
            binder = null;
        }
        // Returning true asks the system to call onRebind when new clients bind later.
        return true;
    }
}

/*
 * Relays playback events from a DmpPlayer to a remote IMediaPlayCallBack, tagging each with the
 * player id fixed at construction so one receiver can tell several players apart. Every listener
 * method does nothing until setMediaCallback supplies a callback. After that, it wraps the event
 * data in a RemoteParameter and sends it with an event code. A RemoteException is logged and
 * swallowed, so a failing remote never propagates into the player. The player reference is held
 * separately: setPlayer sets it and releasePlayer clears it.
 */
package com.huawei.remoteplayer;

import android.graphics.Rect;
import android.os.RemoteException;

import com.huawei.clientplayer.DmpListener;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.DmpPlayer;

public class BinderHandler implements DmpListener {
    private static final String TAG = "BinderHandler";

    /**
     * Remote receiver of events; while it is null, every event is dropped without logging.
     */
    private IMediaPlayCallBack callback = null;

    /**
     * Set once by the constructor and sent as the first argument of every callback, so the
     * receiver can tell which player an event came from.
     */
    private int playerId = 0;

    private DmpPlayer player = null;

    public BinderHandler(int id) {
        playerId = id;
    }

    public DmpPlayer getPlayer() {
        return player;
    }

    public void setPlayer(DmpPlayer player) {
        this.player = player;
    }

    @Override
    public DmpPlayer getDmpPlayer() {
        return null;
    }


    /**
     * Takes effect for the next event; passing null stops forwarding.
     */
    public void setMediaCallback(IMediaPlayCallBack back) {
        PlayerLog.i(TAG, "setMediaCallback id:" + playerId);
        callback = back;
    }

    /**
     * Nulls the field after release, so a second call does nothing rather than releasing the same
     * player twice.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }


    @Override
    public void onBufferingUpdate(DmpPlayer mp, int percent) {
        try {
            if (callback != null) {
                PlayerLog.i(TAG, "onBufferingUpdate:" + playerId);
                // The percent is boxed so that RemoteParameter carries it as an object.
                callback.callBack(playerId, 1008, new RemoteParameter(Integer.valueOf(percent)));
            }
        } catch (RemoteException e) {
            PlayerLog.e(TAG, e);
        }
    }


    @Override
    public void onCompletion(DmpPlayer mp) {
        try {
            if (callback != null) {
                PlayerLog.i(TAG, "onCompletion:" + playerId);
                // Events without data still send a RemoteParameter holding an empty string, so the
                // receiver never gets a null parameter for this code.
                callback.callBack(playerId, 1007, new RemoteParameter(""));
            }
        } catch (RemoteException e) {
            PlayerLog.e(TAG, e);
        }
    }


    @Override
    public boolean onError(DmpPlayer mp, int what, int extra, Object obj) {
        try {
            if (callback != null) {
                PlayerLog.i(TAG, "onError:" + playerId);
                // The remote's answer becomes the listener's return value; with no callback, or
                // when the call throws RemoteException, false is returned below.
                return callback.onError(playerId, what, extra, new RemoteParameter(obj));
            }
        } catch (RemoteException e) {
            PlayerLog.e(TAG, e);
        }
        return false;
    }


    @Override
    public boolean onInfo(DmpPlayer mp, int what, int extra, Object obj) {
        try {
            if (callback != null) {
                PlayerLog.i(TAG, "onInfo id:" + playerId + " what:" + what + " extra:" + extra);
                return callback.onInfo(playerId, what, extra, new RemoteParameter(obj));
            }
        } catch (RemoteException e) {
            PlayerLog.e(TAG, e);
        }
        return false;
    }


    @Override
    public void onPrepared(DmpPlayer mp) {
        try {
            if (callback != null) {
                PlayerLog.i(TAG, "onPrepared :" + playerId);
                callback.callBack(playerId, 1006, new RemoteParameter(""));
            }
        } catch (RemoteException e) {
            PlayerLog.e(TAG, e);
        }
    }


    @Override
    public void onSeekComplete(DmpPlayer mp) {
        try {
            if (callback != null) {
                PlayerLog.i(TAG, "onSeekComplete:" + playerId);
                // Seek and start-playing events carry a fixed Integer 0 rather than data from the
                // player.
                callback.callBack(playerId, 1010, new RemoteParameter(Integer.valueOf(0)));
            }
        } catch (RemoteException e) {
            PlayerLog.e(TAG, e);
        }
    }


    @Override
    public void onSeekStart(DmpPlayer mp) {
        try {
            if (callback != null) {
                PlayerLog.i(TAG, "onSeekStart:" + playerId);
                callback.callBack(playerId, 1011, new RemoteParameter(Integer.valueOf(0)));
            }
        } catch (RemoteException e) {
            PlayerLog.e(TAG, e);
        }
    }


    @Override
    public void onStartPlaying(DmpPlayer mp) {
        try {
            if (callback != null) {
                PlayerLog.i(TAG, "onStartPlaying:" + playerId);
                callback.callBack(playerId, 1009, new RemoteParameter(Integer.valueOf(0)));
            }
        } catch (RemoteException e) {
            PlayerLog.e(TAG, e);
        }
    }


    @Override
    public void onVideoSizeChanged(DmpPlayer mp, int width, int height) {
        try {
            if (callback != null) {
                // Width and height are packed into a Rect anchored at the origin, e.g. 1920x1080
                // becomes Rect(0, 0, 1920, 1080), so right and bottom equal the size.
                Rect rect = new Rect(0, 0, width, height);
                PlayerLog.i(TAG, "onVideoSizeChanged:" + playerId);
                callback.callBack(playerId, 1012, new RemoteParameter(rect));
            }
        } catch (RemoteException e) {
            PlayerLog.e(TAG, e);
        }
    }
}

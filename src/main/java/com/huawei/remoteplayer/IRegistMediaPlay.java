/*
 * Carries player commands across processes over Binder. asInterface hands a caller either the Stub
 * itself, when it was created in the same process, or a Proxy that packs the arguments into a
 * Parcel behind the interface token, sends them under the method's transaction code and unpacks
 * the reply. On the receiving side onTransact checks the token, reads the arguments back in the
 * same order, calls the abstract method an implementation supplies and writes a no-exception
 * marker before any result. Both sides must agree on every code, every argument order and the 0/1
 * flag before each nullable parcelable.
 */
package com.huawei.remoteplayer;

import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.Surface;

/**
 * Binder interface of the player process: creates players, drives them by player key, and runs
 * the DMP, SQM and download commands. Stub receives the calls and Proxy sends them.
 */
public interface IRegistMediaPlay extends IInterface {

    /**
     * The callback crosses as a binder object, a null callback as a null binder, and the Stub
     * turns it back into an IMediaPlayCallBack before the call; the int result is returned
     * unchanged.
     */
    int createMediaPlayer(String libPath, int powerFlag, String url, IMediaPlayCallBack callBack) throws RemoteException;

    /**
     * The url may be null; writeString and readString carry a null string through as null.
     */
    void setMediaUrl(int playerKey, String url) throws RemoteException;

    void prepare(int playerKey) throws RemoteException;

    /**
     * Either surface or rect may be null; each goes behind its own 0/1 flag, surface first.
     */
    void setSurfaceSize(int playerKey, Surface surface, Rect rect) throws RemoteException;

    void redrawSurface(int playerKey, Rect rect) throws RemoteException;

    void start(int playerKey) throws RemoteException;

    void stop(int playerKey) throws RemoteException;

    void pause(int playerKey) throws RemoteException;

    void resume(int playerKey, int play) throws RemoteException;

    /**
     * Three ints sent in the order key, time, play; their units and values pass through untouched.
     */
    void seek(int playerKey, int time, int play) throws RemoteException;

    void release(int playerKey) throws RemoteException;

    void suspend(int playerKey) throws RemoteException;

    /**
     * parameter may be null, and the String result may also be null, since writeString and
     * readString carry null.
     */
    String dmpExecute(int type, RemoteParameter parameter) throws RemoteException;

    /**
     * Two ints and two strings passed through in this order; what they select is up to the
     * implementation.
     */
    String downloadExecute(int int1, int int2, String str1, String str2) throws RemoteException;

    /**
     * May return null: the reply then holds only a 0 flag and the Proxy gives null back.
     */
    RemoteParameter getParameter(int playerKey, int functionType) throws RemoteException;

    /**
     * value may be null and is then sent as a lone 0 flag; the int result is returned unchanged
     * from the implementation.
     */
    int setParameter(int playerKey, int functionType, RemoteParameter value) throws RemoteException;

    /**
     * Even logging is a two-way call: the Proxy waits for the reply before returning.
     */
    void log(int level, String tag, String file, int line, String msg) throws RemoteException;

    /**
     * Takes a single parcelable, null allowed, where sqmExecute takes loose ints and strings; both
     * return a String.
     */
    String sqmExecuteNew(SQMExecuteParameter parameter) throws RemoteException;

    String sqmExecute(int int1, int key, String str1, String str2) throws RemoteException;

    /**
     * Width and height for a level are separate round trips, so reading both costs two
     * transactions.
     */
    int getVideoWidthByBitrate(int playerKey, int level) throws RemoteException;

    int getVideoHeightByBitrate(int playerKey, int level) throws RemoteException;

    /**
     * Receiving side: an implementation extends Stub with the twenty-one methods, and onTransact
     * unpacks each incoming call into one of them.
     */
    public static abstract class Stub extends Binder implements IRegistMediaPlay {
        /**
         * Interface token: obtain writes it first into every request, enforceInterface checks it,
         * and attachInterface and queryLocalInterface match by it, so both ends must use the same
         * string.
         */
        private static final String DESCRIPTOR = "com.huawei.remoteplayer.IRegistMediaPlay";

        /**
         * Codes are FIRST_CALL_TRANSACTION plus the method's index, createMediaPlayer at 0 through
         * getVideoHeightByBitrate at 20; the Proxy sends and onTransact switches on these same
         * constants, so changing or reordering one alters the wire protocol and both ends must
         * change together.
         */
        static final int TRANSACTION_createMediaPlayer = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_setMediaUrl = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_prepare = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_setSurfaceSize = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_redrawSurface = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 6);

        static final int TRANSACTION_pause = (IBinder.FIRST_CALL_TRANSACTION + 7);

        static final int TRANSACTION_resume = (IBinder.FIRST_CALL_TRANSACTION + 8);

        static final int TRANSACTION_seek = (IBinder.FIRST_CALL_TRANSACTION + 9);

        static final int TRANSACTION_release = (IBinder.FIRST_CALL_TRANSACTION + 10);

        static final int TRANSACTION_suspend = (IBinder.FIRST_CALL_TRANSACTION + 11);

        static final int TRANSACTION_dmpExecute = (IBinder.FIRST_CALL_TRANSACTION + 12);

        static final int TRANSACTION_downloadExecute = (IBinder.FIRST_CALL_TRANSACTION + 13);

        static final int TRANSACTION_getParameter = (IBinder.FIRST_CALL_TRANSACTION + 14);

        static final int TRANSACTION_setParameter = (IBinder.FIRST_CALL_TRANSACTION + 15);

        static final int TRANSACTION_log = (IBinder.FIRST_CALL_TRANSACTION + 16);

        static final int TRANSACTION_sqmExecuteNew = (IBinder.FIRST_CALL_TRANSACTION + 17);

        static final int TRANSACTION_sqmExecute = (IBinder.FIRST_CALL_TRANSACTION + 18);

        static final int TRANSACTION_getVideoWidthByBitrate = (IBinder.FIRST_CALL_TRANSACTION + 19);

        static final int TRANSACTION_getVideoHeightByBitrate = (IBinder.FIRST_CALL_TRANSACTION + 20);

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface return this object in the same
            // process, so asInterface skips the Proxy and calls run directly without parcels.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The Stub itself in the same process, a Proxy for a remote binder.
         */
        public static IRegistMediaPlay asInterface(IBinder obj) {
            // A null binder gives a null interface.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object registered under this descriptor is used only if it really implements
            // IRegistMediaPlay; anything else, including a binder from another process, is wrapped
            // in a new Proxy on every call.
            if (iin != null && iin instanceof IRegistMediaPlay) {
                return (IRegistMediaPlay) iin;
            }
            return new IRegistMediaPlay.Stub.Proxy(obj);
        }

        /**
         * In the Stub the binder is the object itself, whereas the Proxy returns the remote binder
         * it wraps.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case must read its arguments in the exact order and encoding that the matching
            // Proxy method wrote them; a mismatch misreads every later field.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's interface-name query with the descriptor and, unlike
                    // the other cases, needs no token check first.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_createMediaPlayer: {
                    // enforceInterface throws a SecurityException when the request's token differs
                    // from DESCRIPTOR, so the implementation is never reached for a foreign
                    // request.
                    data.enforceInterface(DESCRIPTOR);
                    String libPath = data.readString();
                    int powerFlag = data.readInt();
                    String url = data.readString();
                    // The callback binder is turned back into an IMediaPlayCallBack before the
                    // implementation sees it.
                    IMediaPlayCallBack callBack = IMediaPlayCallBack.Stub.asInterface(data.readStrongBinder());
                    int _result = this.createMediaPlayer(libPath, powerFlag, url, callBack);
                    // writeNoException comes before the result because Proxy.call runs
                    // readException on the reply first and only then reads the value.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Returning true tells the binder framework that the code was handled and the
                    // reply is complete.
                    return true;
                }
                case TRANSACTION_setMediaUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    int playerKey = data.readInt();
                    String url = data.readString();
                    this.setMediaUrl(playerKey, url);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_prepare: {
                    data.enforceInterface(DESCRIPTOR);
                    int playerKey = data.readInt();
                    this.prepare(playerKey);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSurfaceSize: {
                    data.enforceInterface(DESCRIPTOR);
                    int playerKey = data.readInt();
                    // An int flag precedes each nullable parcelable: 0 means null with no body,
                    // anything else means a body follows, as writeParcelable wrote it; surface is
                    // read before rect.
                    Surface surface = (0 != data.readInt()) ? Surface.CREATOR.createFromParcel(data) : null;
                    Rect rect = (0 != data.readInt()) ? Rect.CREATOR.createFromParcel(data) : null;
                    this.setSurfaceSize(playerKey, surface, rect);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_redrawSurface: {
                    data.enforceInterface(DESCRIPTOR);
                    int playerKey = data.readInt();
                    Rect rect = (0 != data.readInt()) ? Rect.CREATOR.createFromParcel(data) : null;
                    this.redrawSurface(playerKey, rect);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_start: {
                    data.enforceInterface(DESCRIPTOR);
                    int playerKey = data.readInt();
                    this.start(playerKey);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    int playerKey = data.readInt();
                    this.stop(playerKey);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    int playerKey = data.readInt();
                    this.pause(playerKey);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resume: {
                    data.enforceInterface(DESCRIPTOR);
                    int playerKey = data.readInt();
                    int play = data.readInt();
                    this.resume(playerKey, play);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_seek: {
                    data.enforceInterface(DESCRIPTOR);
                    int playerKey = data.readInt();
                    int time = data.readInt();
                    int play = data.readInt();
                    this.seek(playerKey, time, play);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_release: {
                    data.enforceInterface(DESCRIPTOR);
                    int playerKey = data.readInt();
                    this.release(playerKey);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_suspend: {
                    data.enforceInterface(DESCRIPTOR);
                    int playerKey = data.readInt();
                    this.suspend(playerKey);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dmpExecute: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    // Same flag rule for RemoteParameter: a 0 flag hands the implementation a null
                    // parameter.
                    RemoteParameter parameter = (0 != data.readInt()) ? RemoteParameter.CREATOR.createFromParcel(data) : null;
                    String _result = this.dmpExecute(type, parameter);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_downloadExecute: {
                    data.enforceInterface(DESCRIPTOR);
                    int int1 = data.readInt();
                    int int2 = data.readInt();
                    String str1 = data.readString();
                    String str2 = data.readString();
                    String _result = this.downloadExecute(int1, int2, str1, str2);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getParameter: {
                    data.enforceInterface(DESCRIPTOR);
                    int playerKey = data.readInt();
                    int functionType = data.readInt();
                    RemoteParameter _result = this.getParameter(playerKey, functionType);
                    reply.writeNoException();
                    // A null result is sent as just a 0 flag; otherwise a 1 flag and the body,
                    // written with the return-value flag since it is a result rather than an
                    // argument.
                    if (_result == null) {
                        reply.writeInt(0);
                    } else {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    return true;
                }
                case TRANSACTION_setParameter: {
                    data.enforceInterface(DESCRIPTOR);
                    int playerKey = data.readInt();
                    int functionType = data.readInt();
                    RemoteParameter value = (0 != data.readInt()) ? RemoteParameter.CREATOR.createFromParcel(data) : null;
                    int _result = this.setParameter(playerKey, functionType, value);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_log: {
                    data.enforceInterface(DESCRIPTOR);
                    // Fields are read as level, tag, file, line, msg, matching the Proxy's write
                    // order exactly.
                    int level = data.readInt();
                    String tag = data.readString();
                    String file = data.readString();
                    int line = data.readInt();
                    String msg = data.readString();
                    this.log(level, tag, file, line, msg);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sqmExecuteNew: {
                    data.enforceInterface(DESCRIPTOR);
                    // The parameter is the only argument, read behind the usual 0/1 flag.
                    SQMExecuteParameter parameter = (0 != data.readInt()) ? SQMExecuteParameter.CREATOR.createFromParcel(data) : null;
                    String _result = this.sqmExecuteNew(parameter);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_sqmExecute: {
                    data.enforceInterface(DESCRIPTOR);
                    int int1 = data.readInt();
                    int key = data.readInt();
                    String str1 = data.readString();
                    String str2 = data.readString();
                    String _result = this.sqmExecute(int1, key, str1, str2);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getVideoWidthByBitrate: {
                    data.enforceInterface(DESCRIPTOR);
                    int playerKey = data.readInt();
                    int level = data.readInt();
                    // level goes straight to the implementation; neither side checks its range.
                    int _result = this.getVideoWidthByBitrate(playerKey, level);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getVideoHeightByBitrate: {
                    data.enforceInterface(DESCRIPTOR);
                    int playerKey = data.readInt();
                    int level = data.readInt();
                    int _result = this.getVideoHeightByBitrate(playerKey, level);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }
            // Codes not listed fall to Binder's own handling, which serves the framework's
            // built-in transactions and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sending side: every method builds a request with obtain, writes its arguments in the
         * order onTransact reads them, sends it through call and, when a value is due, reads it
         * and recycles the reply.
         */
        private static class Proxy implements IRegistMediaPlay {
            /**
             * The remote binder that all requests go to; asBinder returns it.
             */
            private IBinder mRemote;

            /**
             * Only the binder is kept, so the Proxy holds no other state between calls.
             */
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Each request starts with the interface token that enforceInterface checks on the
             * other side; the parcel comes from the pool and call recycles it.
             */
            private static Parcel obtain() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * A null parcelable travels as a 0 flag, any other as 1 and its body.
             */
            private static void writeParcelable(Parcel data, Parcelable value) {
                if (value == null) {
                    data.writeInt(0);
                } else {
                    data.writeInt(1);
                    // Flags 0 mark the value as an argument, unlike getParameter's reply on the
                    // Stub side, which uses the return-value flag.
                    value.writeToParcel(data, 0);
                }
            }

            /**
             * Sends the call and gives the reply, past any exception the remote side wrote; the
             * caller recycles the reply.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flag 0 makes the call two-way: transact blocks until the Stub has written
                    // its reply, even for void methods.
                    mRemote.transact(code, data, reply, 0);
                    // readException rethrows an exception the Stub side wrote into the reply and
                    // returns quietly after writeNoException, leaving the reply positioned at the
                    // result.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    // On failure the reply is recycled here because the caller never gets it; on
                    // success the caller owns it and must recycle it.
                    reply.recycle();
                    throw e;
                } finally {
                    // The request is recycled in every case, so callers must not touch their data
                    // parcel after call.
                    data.recycle();
                }
            }

            @Override
            public int createMediaPlayer(String libPath, int powerFlag, String url, IMediaPlayCallBack callBack) throws RemoteException {
                Parcel _data = obtain();
                _data.writeString(libPath);
                _data.writeInt(powerFlag);
                _data.writeString(url);
                // A null callback becomes a null binder rather than an error.
                _data.writeStrongBinder(callBack == null ? null : callBack.asBinder());
                Parcel _reply = call(Stub.TRANSACTION_createMediaPlayer, _data);
                // Recycling in finally returns the reply to the pool whether or not reading
                // succeeds.
                try {
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public void setMediaUrl(int playerKey, String url) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(playerKey);
                _data.writeString(url);
                // Void calls recycle the reply at once; remote errors still surface because call
                // has already run readException.
                call(Stub.TRANSACTION_setMediaUrl, _data).recycle();
            }

            @Override
            public void prepare(int playerKey) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(playerKey);
                call(Stub.TRANSACTION_prepare, _data).recycle();
            }

            @Override
            public void setSurfaceSize(int playerKey, Surface surface, Rect rect) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(playerKey);
                // Surface then rect, each behind a 0/1 flag, in the order onTransact reads them.
                writeParcelable(_data, surface);
                writeParcelable(_data, rect);
                call(Stub.TRANSACTION_setSurfaceSize, _data).recycle();
            }

            @Override
            public void redrawSurface(int playerKey, Rect rect) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(playerKey);
                writeParcelable(_data, rect);
                call(Stub.TRANSACTION_redrawSurface, _data).recycle();
            }

            @Override
            public void start(int playerKey) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(playerKey);
                call(Stub.TRANSACTION_start, _data).recycle();
            }

            @Override
            public void stop(int playerKey) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(playerKey);
                call(Stub.TRANSACTION_stop, _data).recycle();
            }

            @Override
            public void pause(int playerKey) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(playerKey);
                call(Stub.TRANSACTION_pause, _data).recycle();
            }

            @Override
            public void resume(int playerKey, int play) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(playerKey);
                _data.writeInt(play);
                call(Stub.TRANSACTION_resume, _data).recycle();
            }

            @Override
            public void seek(int playerKey, int time, int play) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(playerKey);
                _data.writeInt(time);
                _data.writeInt(play);
                // time and play follow playerKey in the order the seek case reads them.
                call(Stub.TRANSACTION_seek, _data).recycle();
            }

            @Override
            public void release(int playerKey) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(playerKey);
                call(Stub.TRANSACTION_release, _data).recycle();
            }

            @Override
            public void suspend(int playerKey) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(playerKey);
                call(Stub.TRANSACTION_suspend, _data).recycle();
            }

            @Override
            public String dmpExecute(int type, RemoteParameter parameter) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(type);
                writeParcelable(_data, parameter);
                Parcel _reply = call(Stub.TRANSACTION_dmpExecute, _data);
                try {
                    // The result is read as a String, which is null if the implementation returned
                    // null.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public String downloadExecute(int int1, int int2, String str1, String str2) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(int1);
                _data.writeInt(int2);
                _data.writeString(str1);
                _data.writeString(str2);
                Parcel _reply = call(Stub.TRANSACTION_downloadExecute, _data);
                try {
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public RemoteParameter getParameter(int playerKey, int functionType) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(playerKey);
                _data.writeInt(functionType);
                Parcel _reply = call(Stub.TRANSACTION_getParameter, _data);
                try {
                    // Mirrors the Stub's encoding: a 0 flag gives null, anything else a body built
                    // by RemoteParameter.CREATOR.
                    return (0 != _reply.readInt()) ? RemoteParameter.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public int setParameter(int playerKey, int functionType, RemoteParameter value) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(playerKey);
                _data.writeInt(functionType);
                writeParcelable(_data, value);
                Parcel _reply = call(Stub.TRANSACTION_setParameter, _data);
                try {
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public void log(int level, String tag, String file, int line, String msg) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(level);
                _data.writeString(tag);
                _data.writeString(file);
                _data.writeInt(line);
                _data.writeString(msg);
                call(Stub.TRANSACTION_log, _data).recycle();
            }

            @Override
            public String sqmExecuteNew(SQMExecuteParameter parameter) throws RemoteException {
                Parcel _data = obtain();
                writeParcelable(_data, parameter);
                Parcel _reply = call(Stub.TRANSACTION_sqmExecuteNew, _data);
                try {
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public String sqmExecute(int int1, int key, String str1, String str2) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(int1);
                _data.writeInt(key);
                _data.writeString(str1);
                _data.writeString(str2);
                Parcel _reply = call(Stub.TRANSACTION_sqmExecute, _data);
                try {
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public int getVideoWidthByBitrate(int playerKey, int level) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(playerKey);
                _data.writeInt(level);
                Parcel _reply = call(Stub.TRANSACTION_getVideoWidthByBitrate, _data);
                try {
                    // The reply holds just the int the Stub wrote after its no-exception marker.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public int getVideoHeightByBitrate(int playerKey, int level) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(playerKey);
                _data.writeInt(level);
                Parcel _reply = call(Stub.TRANSACTION_getVideoHeightByBitrate, _data);
                try {
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                }
            }
        }
    }
}

/*
 * Defines a four-call Binder interface through which playback events reach another process, with a
 * Stub that receives transactions and a Proxy that sends them. A caller gets an instance from
 * asInterface: in the same process it is the local Stub subclass, otherwise a Proxy around the
 * IBinder. Each Proxy method writes the interface token, then the int arguments in order, then a
 * 0/1 flag followed by the RemoteParameter when one is present. It then makes a blocking transact
 * and reads any remote exception and, for the boolean calls, a 1/0 result. Stub.onTransact reads
 * the same fields in the same order and calls the implementation, so both sides must keep the
 * field order and the transaction codes identical.
 */
package com.huawei.remoteplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMediaPlayCallBack extends IInterface {

    /**
     * Interface definition of a callback to be invoked to communicate some
     * important events during playing media.
     */
    void callBack(int playerId, int what, RemoteParameter param) throws RemoteException;

    /**
     * Called to indicate an info or a warning.
     */
    boolean onInfo(int playerId, int what, int extra, RemoteParameter obj) throws RemoteException;

    /**
     * Called to indicate an error.
     */
    boolean onError(int playerId, int what, int extra, RemoteParameter obj) throws RemoteException;

    /**
     * Takes no arguments; the Proxy sends only the interface token and reads back one boolean.
     */
    boolean isClientAlive() throws RemoteException;

    public static abstract class Stub extends Binder implements IMediaPlayCallBack {
        /**
         * Written by every Proxy call and checked by enforceInterface in onTransact; it also keys
         * queryLocalInterface, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.remoteplayer.IMediaPlayCallBack";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and identify the call on the wire, so a
         * peer using different numbers would dispatch to the wrong method.
         */
        static final int TRANSACTION_callBack = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_onInfo = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_isClientAlive = (IBinder.FIRST_CALL_TRANSACTION + 3);

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering itself under DESCRIPTOR lets queryLocalInterface find this object, which
            // is how asInterface avoids a Proxy for in-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IMediaPlayCallBack interface,
         * generating a proxy if needed.
         */
        public static IMediaPlayCallBack asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder lives in this process, so calls go straight to
            // the object without marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IMediaPlayCallBack))) {
                return ((IMediaPlayCallBack) iin);
            }
            return new IMediaPlayCallBack.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's interface-name query with DESCRIPTOR.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_callBack: {
                    // Throws SecurityException if the caller's token is not DESCRIPTOR, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int playerId;
                    playerId = data.readInt();
                    int what;
                    what = data.readInt();
                    RemoteParameter param;
                    // Reads the presence flag written by the Proxy: 0 means the sender passed
                    // null, and any other value means a RemoteParameter follows in the parcel.
                    if (((0 != data.readInt()))) {
                        param = RemoteParameter.CREATOR.createFromParcel(data);
                    } else {
                        param = null;
                    }
                    this.callBack(playerId, what, param);
                    // Marks success so that the Proxy's readException returns normally; callBack
                    // writes nothing after it.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int playerId;
                    playerId = data.readInt();
                    int what;
                    what = data.readInt();
                    int extra;
                    extra = data.readInt();
                    RemoteParameter param;
                    if (((0 != data.readInt()))) {
                        param = RemoteParameter.CREATOR.createFromParcel(data);
                    } else {
                        param = null;
                    }
                    boolean _result = this.onInfo(playerId, what, extra, param);
                    reply.writeNoException();
                    // The boolean crosses as an int, 1 for true and 0 for false, matching the
                    // Proxy's nonzero test.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int playerId;
                    playerId = data.readInt();
                    int what;
                    what = data.readInt();
                    int extra;
                    extra = data.readInt();
                    RemoteParameter param;
                    if (((0 != data.readInt()))) {
                        param = RemoteParameter.CREATOR.createFromParcel(data);
                    } else {
                        param = null;
                    }
                    boolean _result = this.onError(playerId, what, extra, param);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isClientAlive: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isClientAlive();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that turns each interface call into a parcel sent through the
         * wrapped IBinder.
         */
        private static class Proxy implements IMediaPlayCallBack {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void callBack(int playerId, int what, RemoteParameter param) throws RemoteException {
                // Both parcels come from the pool and are returned in the finally block, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerId);
                    _data.writeInt(what);
                    // Writes 0 for null, or 1 followed by the parameter's fields, matching what
                    // onTransact expects.
                    if ((param == null)) {
                        _data.writeInt(0);
                    } else {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    }
                    // Flags 0 makes a two-way call: this thread blocks until the receiver's
                    // onTransact returns.
                    mRemote.transact(Stub.TRANSACTION_callBack, _data, _reply, 0);
                    // Rethrows an exception that the receiver reported in place of
                    // writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean onInfo(int playerId, int what, int extra, RemoteParameter obj) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerId);
                    _data.writeInt(what);
                    _data.writeInt(extra);
                    if ((obj == null)) {
                        _data.writeInt(0);
                    } else {
                        _data.writeInt(1);
                        obj.writeToParcel(_data, 0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onInfo, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int is true, e.g. a reply of 1 yields true and 0 yields false.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean onError(int playerId, int what, int extra, RemoteParameter obj) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerId);
                    _data.writeInt(what);
                    _data.writeInt(extra);
                    if ((obj == null)) {
                        _data.writeInt(0);
                    } else {
                        _data.writeInt(1);
                        obj.writeToParcel(_data, 0);
                    }
                    // Uses the onError code, so the receiver dispatches to onError even though the
                    // parcel layout is the same as onInfo's.
                    mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isClientAlive() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments are sent beyond the token; if the receiving process has died,
                    // transact throws a RemoteException (DeadObjectException) rather than
                    // returning false.
                    mRemote.transact(Stub.TRANSACTION_isClientAlive, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}

/*
 * Binder IPC contract for a remote task service: cancel, pause, create, add, move, resume and
 * delete tasks, plus queries for a task's state and the task count. Stub is the receiving side:
 * onTransact matches a transaction code, reads the arguments, calls the abstract method and writes
 * a no-exception marker and then the result. Proxy2 is the calling side and writes the interface
 * token and arguments in the same order the matching case reads them, so both halves must change
 * together. asInterface joins them, returning the local Stub inside its own process and a Proxy2
 * over the IBinder elsewhere. Parcelable values travel behind an int flag, 0 for null and 1 for
 * present.
 */
package com.ixneren.content.aidl;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface RemoteService extends IInterface {

    /**
     * Services extend this and implement the interface methods; for calls from other processes the
     * Binder calls onTransact on a binder thread.
     */
    public static abstract class Stub extends android.os.Binder implements com.ixneren.content.aidl.RemoteService {
        /**
         * Every Proxy2 call writes this first, and enforceInterface checks it in each case and
         * throws SecurityException on a mismatch; it is also the reply to INTERFACE_TRANSACTION.
         */
        private static final java.lang.String DESCRIPTOR = "com.ixneren.content.aidl.IRemoteService";

        /**
         * Each code links one Proxy2 method to one onTransact case; a peer built with different
         * numbers would run the wrong method or fall through to the default branch.
         */
        static final int TRANSACTION_cancelTask = 1;
        static final int TRANSACTION_pauseTask = 2;
        static final int TRANSACTION_addTaskFromObject = 3;
        static final int TRANSACTION_createTask = 4;
        static final int TRANSACTION_addTask = 5;
        static final int TRANSACTION_addTaskWithPath = 6;
        static final int TRANSACTION_moveTask = 7;
        static final int TRANSACTION_resumeTask = 8;
        static final int TRANSACTION_deleteTask = 9;
        static final int TRANSACTION_getTaskState = 10;
        static final int TRANSACTION_getTaskCount = 11;

        /**
         * attachInterface registers this object under DESCRIPTOR, so queryLocalInterface in the
         * same process returns it, and that is what lets asInterface skip the proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface is a RemoteService is returned
         * as it is, so its calls are direct Java calls with no parceling. Any other binder is
         * wrapped in a new Proxy2 that marshals every call.
         */
        public static com.ixneren.content.aidl.RemoteService asInterface(android.os.IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof RemoteService)) {
                // The instanceof test also sends a local object of some other type down the proxy
                // path.
                return new Stub.Proxy2(iBinder);
            }
            return (RemoteService) localInterface;
        }

        @Override
        public android.os.IBinder asBinder() {
            // A Stub is its own binder, so passing it across processes hands out this object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // There is no enforceInterface here because a descriptor query carries no
                    // token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_cancelTask: {
                    // Consumes the token Proxy2 wrote first; it has to run before any readString
                    // so that the reads that follow start at the first argument.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String taskId = data.readString();
                    int _result = cancelTask(taskId);
                    // writeNoException comes before the result because Proxy2 calls readException
                    // before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                case TRANSACTION_pauseTask: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String taskId = data.readString();
                    java.lang.String reason = data.readString();
                    // The two strings are read in the order Proxy2 wrote them, taskId then reason;
                    // swapping the reads would hand each value to the other parameter.
                    int _result = pauseTask(taskId, reason);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                case TRANSACTION_addTaskFromObject: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadTask task = null;
                    // Flag 0 means the caller passed null, and the implementation then receives
                    // null.
                    if (data.readInt() != 0) {
                        task = DownloadTask.CREATOR.createFromParcel(data);
                    }
                    int _result = addTaskFromObject(task);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // After the result the task is written back with its own flag, so Proxy2 can
                    // copy any changes the implementation made into the caller's object; the order
                    // result, flag, task must match Proxy2's reads.
                    if (task != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks this copy as an outgoing result
                        // rather than an argument.
                        task.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case TRANSACTION_createTask: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String taskId = data.readString();
                    java.lang.String reason = data.readString();
                    int _result = createTask(taskId, reason);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                case TRANSACTION_addTask: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String serializedTask = data.readString();
                    java.lang.String fileName = data.readString();
                    // Named flags2 because onTransact already has a parameter called flags.
                    int flags2 = data.readInt();
                    int _result = addTask(serializedTask, fileName, flags2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                case TRANSACTION_addTaskWithPath: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String serializedTask = data.readString();
                    java.lang.String fileName = data.readString();
                    java.lang.String path = data.readString();
                    int flags2 = data.readInt();
                    // Reads three strings and then the int, in the same order the addTaskWithPath
                    // proxy writes them.
                    int _result = addTaskWithPath(serializedTask, fileName, path, flags2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                case TRANSACTION_moveTask: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String taskId = data.readString();
                    int _result = moveTask(taskId);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                case TRANSACTION_resumeTask: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String taskId = data.readString();
                    int _result = resumeTask(taskId);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                case TRANSACTION_deleteTask: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String taskId = data.readString();
                    int _result = deleteTask(taskId);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                case TRANSACTION_getTaskState: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String taskId = data.readString();
                    DownloadState _result = getTaskState(taskId);
                    reply.writeNoException();
                    // A null state goes out as a single 0 flag, and Proxy2 turns that back into
                    // null.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case TRANSACTION_getTaskCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getTaskCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side for a binder in another process. Each method takes data and reply parcels
         * from the pool and recycles both in finally, so they are returned even when transact or
         * readException throws.
         */
        private static class Proxy2 implements com.ixneren.content.aidl.RemoteService {
            private android.os.IBinder remote;

            Proxy2(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the wrapped remote binder rather than this proxy, so the result can be
                // passed back to asInterface or sent across processes.
                return remote;
            }

            @Override
            public int cancelTask(java.lang.String taskId) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    // The token must be the first thing written, since enforceInterface reads it
                    // before any argument.
                    data.writeInterfaceToken(com.ixneren.content.aidl.RemoteService.Stub.DESCRIPTOR);
                    data.writeString(taskId);
                    // Flag 0 makes the call synchronous: transact blocks until the remote
                    // onTransact has written the reply.
                    remote.transact(com.ixneren.content.aidl.RemoteService.Stub.TRANSACTION_cancelTask, data, reply, 0);
                    // Throws the exception, if any, that the remote process reported in place of
                    // the no-exception marker; only after this is the int result read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int pauseTask(java.lang.String taskId, java.lang.String reason) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(com.ixneren.content.aidl.RemoteService.Stub.DESCRIPTOR);
                    data.writeString(taskId);
                    data.writeString(reason);
                    remote.transact(com.ixneren.content.aidl.RemoteService.Stub.TRANSACTION_pauseTask, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int addTaskFromObject(com.ixneren.content.aidl.DownloadTask downloadTask) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(com.ixneren.content.aidl.RemoteService.Stub.DESCRIPTOR);
                    // Writes 1 followed by the task, or 0 alone for null, matching the flag read
                    // in onTransact.
                    if (downloadTask != null) {
                        data.writeInt(1);
                        // Flag 0 is used here, against PARCELABLE_WRITE_RETURN_VALUE on the reply
                        // side, because this copy is an argument and not a return value.
                        downloadTask.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(com.ixneren.content.aidl.RemoteService.Stub.TRANSACTION_addTaskFromObject, data, reply, 0);
                    reply.readException();
                    int _result = reply.readInt();
                    // The reply carries the task back after the result; readFromParcel loads it
                    // into the caller's own object, so the caller sees the service's changes just
                    // as with a same-process call.
                    if (reply.readInt() != 0) {
                        downloadTask.readFromParcel(reply);
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int createTask(java.lang.String taskId, java.lang.String fileName) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(com.ixneren.content.aidl.RemoteService.Stub.DESCRIPTOR);
                    data.writeString(taskId);
                    data.writeString(fileName);
                    remote.transact(com.ixneren.content.aidl.RemoteService.Stub.TRANSACTION_createTask, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int addTask(java.lang.String serializedTask, java.lang.String fileName, int flags) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(com.ixneren.content.aidl.RemoteService.Stub.DESCRIPTOR);
                    data.writeString(serializedTask);
                    data.writeString(fileName);
                    data.writeInt(flags);
                    remote.transact(com.ixneren.content.aidl.RemoteService.Stub.TRANSACTION_addTask, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int addTaskWithPath(java.lang.String taskId, java.lang.String url, java.lang.String path, int flags) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(com.ixneren.content.aidl.RemoteService.Stub.DESCRIPTOR);
                    data.writeString(taskId);
                    data.writeString(url);
                    data.writeString(path);
                    data.writeInt(flags);
                    remote.transact(com.ixneren.content.aidl.RemoteService.Stub.TRANSACTION_addTaskWithPath, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int moveTask(java.lang.String taskId) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(com.ixneren.content.aidl.RemoteService.Stub.DESCRIPTOR);
                    data.writeString(taskId);
                    remote.transact(com.ixneren.content.aidl.RemoteService.Stub.TRANSACTION_moveTask, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int resumeTask(java.lang.String taskId) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(com.ixneren.content.aidl.RemoteService.Stub.DESCRIPTOR);
                    data.writeString(taskId);
                    remote.transact(com.ixneren.content.aidl.RemoteService.Stub.TRANSACTION_resumeTask, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int deleteTask(java.lang.String taskId) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(com.ixneren.content.aidl.RemoteService.Stub.DESCRIPTOR);
                    data.writeString(taskId);
                    remote.transact(com.ixneren.content.aidl.RemoteService.Stub.TRANSACTION_deleteTask, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public com.ixneren.content.aidl.DownloadState getTaskState(java.lang.String taskId) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(taskId);
                    remote.transact(Stub.TRANSACTION_getTaskState, data, reply, 0);
                    reply.readException();
                    DownloadState _result = null;
                    // A value of 0 means the service returned null, so null is returned without
                    // reading any further.
                    int hasValue = reply.readInt();
                    if (hasValue != 0) {
                        // CREATOR reads the state that the getTaskState case wrote with
                        // PARCELABLE_WRITE_RETURN_VALUE.
                        _result = DownloadState.CREATOR.createFromParcel(reply);
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getTaskCount() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    // The token is sent even with no arguments, because the onTransact case
                    // enforces it.
                    data.writeInterfaceToken(com.ixneren.content.aidl.RemoteService.Stub.DESCRIPTOR);
                    remote.transact(com.ixneren.content.aidl.RemoteService.Stub.TRANSACTION_getTaskCount, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

    // ── Interface methods ────────────────────────────────────────────────────

    int addTaskFromObject(DownloadTask task) throws android.os.RemoteException;

    /**
     * When reached through Proxy2, each method can throw RemoteException if the binder call fails,
     * and the int results are passed back unchanged from the implementation.
     */
    int createTask(String task, String fileName) throws android.os.RemoteException;

    int addTask(String task, String fileName, int id) throws android.os.RemoteException;

    int cancelTask(String task) throws android.os.RemoteException;

    /**
     * The arguments travel as three strings followed by the int, in the declared order.
     */
    int addTaskWithPath(String task, String fileName, String path, int id) throws android.os.RemoteException;

    int pauseTask(String task, String reason) throws android.os.RemoteException;

    int moveTask(String task) throws android.os.RemoteException;

    int resumeTask(String task) throws android.os.RemoteException;

    int deleteTask(String task) throws android.os.RemoteException;

    /**
     * May return null; the proxy rebuilds the state from the reply only when the flag is nonzero.
     */
    DownloadState getTaskState(String task) throws android.os.RemoteException;

    int getTaskCount() throws android.os.RemoteException;
}

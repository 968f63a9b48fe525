package com.cysanor.norvorio;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NorvoRioService2 extends IInterface {

    void recordEvent(String bookId, int index, String bookName, String bookCover, int bookStatus) throws RemoteException;

    void saveRecord(String bookId, String bookName, String bookCover, int bookStatus) throws RemoteException;

    String getTitle() throws RemoteException;

    String getAuthor() throws RemoteException;

    String getCover() throws RemoteException;

    int getDuration() throws RemoteException;

    int getPosition() throws RemoteException;

    int getState() throws RemoteException;

    void seekTo(int progress) throws RemoteException;

    void resume() throws RemoteException;

    void skipNext() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void setIndex(int index) throws RemoteException;

    void setSpeed(int speed) throws RemoteException;

    String getAlbum() throws RemoteException;

    String getUrl() throws RemoteException;

    String getChapterId() throws RemoteException;

    int getProgress() throws RemoteException;

    String getLyric() throws RemoteException;

    void updateInfo(String bookId, String bookName, String bookCover, String chapterId, String chapterName) throws RemoteException;

    void release() throws RemoteException;

    void setRange(int index, int payStatus) throws RemoteException;

    // names the callers use for the calls above
    default String getPlayingBookId() throws RemoteException {
        return getChapterId();
    }

    default String getCurrentBookId() throws RemoteException {
        return getChapterId();
    }

    default String getChapterName() throws RemoteException {
        return getAuthor();
    }

    default int getCurrentPosition() throws RemoteException {
        return getPosition();
    }

    default int getBufferPercent() throws RemoteException {
        return getState();
    }

    default int getSpeed() throws RemoteException {
        return getProgress();
    }

    default void play() throws RemoteException {
        stop();
    }

    default void play(String bookId, String bookName, String bookCover, int bookStatus) throws RemoteException {
        saveRecord(bookId, bookName, bookCover, bookStatus);
    }

    default void play(String bookId, String bookName, String bookCover, String chapterId, String chapterName) throws RemoteException {
        updateInfo(bookId, bookName, bookCover, chapterId, chapterName);
    }

    default void playNext() throws RemoteException {
        resume();
    }

    default void playPrevious() throws RemoteException {
        skipNext();
    }

    default void refreshPayStatus() throws RemoteException {
        release();
    }

    default void reload() throws RemoteException {
        release();
    }

    abstract class Stub extends android.os.Binder implements NorvoRioService2 {
        private static final String DESCRIPTOR = "com.cysanor.norvorio.NorvoRioService2";

        static final int TRANSACTION_recordEvent = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_saveRecord = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getTitle = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getAuthor = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getCover = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getDuration = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getPosition = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getState = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_seekTo = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_resume = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_skipNext = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_setIndex = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setSpeed = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getAlbum = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getUrl = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getChapterId = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_getProgress = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getLyric = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_updateInfo = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_setRange = IBinder.FIRST_CALL_TRANSACTION + 23;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static NorvoRioService2 asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface instanceof NorvoRioService2) {
                return (NorvoRioService2) localInterface;
            }
            return new Stub.Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_recordEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    String bookId = data.readString();
                    int index = data.readInt();
                    String bookName = data.readString();
                    String bookCover = data.readString();
                    int bookStatus = data.readInt();
                    recordEvent(bookId, index, bookName, bookCover, bookStatus);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_saveRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    String bookId = data.readString();
                    String bookName = data.readString();
                    String bookCover = data.readString();
                    int bookStatus = data.readInt();
                    saveRecord(bookId, bookName, bookCover, bookStatus);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTitle: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getTitle();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getAuthor: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getAuthor();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getCover: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getCover();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getDuration: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getDuration();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getPosition();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getState: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_seekTo: {
                    data.enforceInterface(DESCRIPTOR);
                    int progress = data.readInt();
                    seekTo(progress);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resume: {
                    data.enforceInterface(DESCRIPTOR);
                    resume();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_skipNext: {
                    data.enforceInterface(DESCRIPTOR);
                    skipNext();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isPlaying: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isPlaying();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    int index = data.readInt();
                    setIndex(index);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSpeed: {
                    data.enforceInterface(DESCRIPTOR);
                    int speed = data.readInt();
                    setSpeed(speed);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAlbum: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getAlbum();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getUrl();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getChapterId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getChapterId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getProgress();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getLyric: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getLyric();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_updateInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String bookId = data.readString();
                    String bookName = data.readString();
                    String bookCover = data.readString();
                    String chapterId = data.readString();
                    String chapterName = data.readString();
                    updateInfo(bookId, bookName, bookCover, chapterId, chapterName);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_release: {
                    data.enforceInterface(DESCRIPTOR);
                    release();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRange: {
                    data.enforceInterface(DESCRIPTOR);
                    int index = data.readInt();
                    int payStatus = data.readInt();
                    setRange(index, payStatus);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements NorvoRioService2 {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void recordEvent(String bookId, int index, String bookName, String bookCover, int bookStatus) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(bookId);
                    data.writeInt(index);
                    data.writeString(bookName);
                    data.writeString(bookCover);
                    data.writeInt(bookStatus);
                    remote.transact(TRANSACTION_recordEvent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void saveRecord(String bookId, String bookName, String bookCover, int bookStatus) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(bookId);
                    data.writeString(bookName);
                    data.writeString(bookCover);
                    data.writeInt(bookStatus);
                    remote.transact(TRANSACTION_saveRecord, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getTitle() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getTitle, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAuthor() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAuthor, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getCover() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCover, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getDuration() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDuration, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPosition, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getState, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void seekTo(int progress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(progress);
                    remote.transact(TRANSACTION_seekTo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resume() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_resume, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void skipNext() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_skipNext, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_pause, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isPlaying, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setIndex(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    remote.transact(TRANSACTION_setIndex, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSpeed(int speed) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(speed);
                    remote.transact(TRANSACTION_setSpeed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAlbum() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAlbum, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getUrl() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getUrl, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getChapterId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getChapterId, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getProgress() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getProgress, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getLyric() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getLyric, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateInfo(String bookId, String bookName, String bookCover, String chapterId, String chapterName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(bookId);
                    data.writeString(bookName);
                    data.writeString(bookCover);
                    data.writeString(chapterId);
                    data.writeString(chapterName);
                    remote.transact(TRANSACTION_updateInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_release, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setRange(int index, int payStatus) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    data.writeInt(payStatus);
                    remote.transact(TRANSACTION_setRange, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}

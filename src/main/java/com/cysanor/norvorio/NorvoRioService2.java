/*
 * Defines a remote control contract for a book and chapter audio player, together with its Binder
 * plumbing. Stub is the service-side base: its onTransact decodes each incoming Parcel by
 * transaction code and calls the matching abstract method. Stub.Proxy is the client side: it
 * writes the interface token and the arguments into a Parcel and sends them through
 * IBinder.transact. asInterface chooses between the two, returning the local object when caller
 * and service share a process and a proxy otherwise. Each call works only while both sides agree
 * on its code, the order of its arguments and the layout of its reply.
 */
package com.cysanor.norvorio;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NorvoRioService2 extends IInterface {

    /**
     * Sent under TRANSACTION_playAt in the order bookId, index, bookName, bookCover, bookStatus;
     * the proxy and onTransact must both keep that order.
     */
    void playAt(String bookId, int index, String bookName, String bookCover, int bookStatus) throws RemoteException;

    /**
     * This four-argument overload travels as TRANSACTION_playBook. The three play overloads are
     * told apart on the wire only by their codes.
     */
    void play(String bookId, String bookName, String bookCover, int bookStatus) throws RemoteException;

    String getBookName() throws RemoteException;

    String getChapterName() throws RemoteException;

    String getAudioUrl() throws RemoteException;

    int getDuration() throws RemoteException;

    int getCurrentPosition() throws RemoteException;

    int getBufferPercent() throws RemoteException;

    void seekTo(int progress) throws RemoteException;

    void playNext() throws RemoteException;

    void playPrevious() throws RemoteException;

    void pause() throws RemoteException;

    /**
     * The no-argument play uses TRANSACTION_play, a code separate from the two play overloads that
     * take book fields.
     */
    void play() throws RemoteException;

    /**
     * Crosses the process boundary as an int: the service writes 1 or 0, and the proxy treats any
     * nonzero value as true.
     */
    boolean isPlaying() throws RemoteException;

    /**
     * setSpeedIndex and setSpeed each take a single int but use separate codes, so swapping the
     * two codes would silently call the other method.
     */
    void setSpeedIndex(int index) throws RemoteException;

    void setSpeed(int speed) throws RemoteException;

    String getBookCover() throws RemoteException;

    String getDefaultText() throws RemoteException;

    String getBookId() throws RemoteException;

    int getSpeedIndex() throws RemoteException;

    String getChapterId() throws RemoteException;

    /**
     * This five-string overload is dispatched under TRANSACTION_playLocalFile and carries chapter
     * id and name instead of a status int.
     */
    void play(String bookId, String bookName, String bookCover, String chapterId, String chapterName) throws RemoteException;

    void reload() throws RemoteException;

    /**
     * Index is written before payStatus, and onTransact reads them in the same order.
     */
    void setChapterPayStatus(int index, int payStatus) throws RemoteException;

    /**
     * Subclasses supply the player methods; this class turns incoming Binder transactions into
     * calls on them, and its nested Proxy does the reverse for remote callers.
     */
    abstract class Stub extends android.os.Binder implements NorvoRioService2 {
        /**
         * One string with three uses: attachInterface registers it, the proxy writes it as the
         * token at the head of every call, and enforceInterface checks it on arrival. Changing it
         * on one side only makes every call fail the token check.
         */
        private static final String DESCRIPTOR = "com.cysanor.norvorio.NorvoRioService2";

        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION; for example getDuration is
         * FIRST_CALL_TRANSACTION + 5. A sender built with different values would reach a different
         * method, so new calls take the next free offset instead of shifting existing ones.
         */
        static final int TRANSACTION_playAt = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Despite the name, this code dispatches to the four-argument play.
         */
        static final int TRANSACTION_playBook = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getBookName = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getChapterName = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getAudioUrl = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getDuration = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getCurrentPosition = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getBufferPercent = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_seekTo = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_playNext = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_playPrevious = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_play = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_setSpeedIndex = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setSpeed = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getBookCover = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getDefaultText = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getBookId = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_getSpeedIndex = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getChapterId = IBinder.FIRST_CALL_TRANSACTION + 20;
        /**
         * Despite the name, this code dispatches to the five-string play, not to anything that
         * opens a file.
         */
        static final int TRANSACTION_playLocalFile = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_reload = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_setChapterPayStatus = IBinder.FIRST_CALL_TRANSACTION + 23;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface finds
         * it when the caller is in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, so callers must check the result before use.
         */
        public static NorvoRioService2 asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // Non-null only when the binder is a local object attached under this exact
            // descriptor; a binder from another process yields null here.
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface instanceof NorvoRioService2) {
                return (NorvoRioService2) localInterface;
            }
            // Wraps the remote binder so every method call becomes a Parcel round trip; each call
            // of asInterface builds a new wrapper.
            return new Stub.Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so passing it to the system exposes this object to
            // remote callers.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query with the bare descriptor string, without a token
                // check and without an exception header.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_playAt: {
                    // Must come first: it consumes the token at the head of the Parcel so the
                    // following reads line up, and it rejects a caller whose token does not match
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String bookId = data.readString();
                    int index = data.readInt();
                    String bookName = data.readString();
                    String bookCover = data.readString();
                    int bookStatus = data.readInt();
                    playAt(bookId, index, bookName, bookCover, bookStatus);
                    // The proxy calls readException before anything else, so this header must be
                    // written even when nothing is returned.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playBook: {
                    data.enforceInterface(DESCRIPTOR);
                    String bookId = data.readString();
                    String bookName = data.readString();
                    String bookCover = data.readString();
                    int bookStatus = data.readInt();
                    // Reads four fields with no index, matching what the four-argument proxy
                    // method writes.
                    play(bookId, bookName, bookCover, bookStatus);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBookName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getBookName();
                    reply.writeNoException();
                    // The result is written after the exception header because the proxy reads the
                    // header first, then the string.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getChapterName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getChapterName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getAudioUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getAudioUrl();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getDuration: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getDuration();
                    reply.writeNoException();
                    // Ints are written after the header too; getCurrentPosition and
                    // getBufferPercent below follow the same layout.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getCurrentPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getCurrentPosition();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getBufferPercent: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getBufferPercent();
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
                case TRANSACTION_playNext: {
                    data.enforceInterface(DESCRIPTOR);
                    playNext();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playPrevious: {
                    data.enforceInterface(DESCRIPTOR);
                    playPrevious();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_play: {
                    data.enforceInterface(DESCRIPTOR);
                    play();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isPlaying: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isPlaying();
                    reply.writeNoException();
                    // Booleans are sent as 1 or 0 since the reply is read back with readInt.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setSpeedIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    int index = data.readInt();
                    setSpeedIndex(index);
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
                case TRANSACTION_getBookCover: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getBookCover();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getDefaultText: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getDefaultText();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getBookId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getBookId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSpeedIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getSpeedIndex();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getChapterId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getChapterId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_playLocalFile: {
                    data.enforceInterface(DESCRIPTOR);
                    String bookId = data.readString();
                    String bookName = data.readString();
                    String bookCover = data.readString();
                    String chapterId = data.readString();
                    String chapterName = data.readString();
                    // Five strings in the order bookId, bookName, bookCover, chapterId,
                    // chapterName, matching the proxy's writes.
                    play(bookId, bookName, bookCover, chapterId, chapterName);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reload: {
                    data.enforceInterface(DESCRIPTOR);
                    reload();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setChapterPayStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int index = data.readInt();
                    int payStatus = data.readInt();
                    // index is read before payStatus; reversing either side would swap the two
                    // values without any error.
                    setChapterPayStatus(index, payStatus);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any code not listed here, including ones from a mismatched sender, falls back to
            // Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation; its only state is the remote binder, and every method is a
         * blocking round trip through it.
         */
        private static class Proxy implements NorvoRioService2 {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than itself, so handing this object on
                // passes the real connection.
                return remote;
            }

            @Override
            public void playAt(String bookId, int index, String bookName, String bookCover, int bookStatus) throws RemoteException {
                // Both Parcels come from the platform pool, and the finally block returns them
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first because onTransact's enforceInterface reads it before
                    // any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(bookId);
                    data.writeInt(index);
                    data.writeString(bookName);
                    data.writeString(bookCover);
                    data.writeInt(bookStatus);
                    // Flags of 0 make the call synchronous: transact blocks until the service has
                    // run onTransact and filled the reply.
                    remote.transact(TRANSACTION_playAt, data, reply, 0);
                    // Rethrows an exception the service reported in the reply header; otherwise it
                    // only consumes that header.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void play(String bookId, String bookName, String bookCover, int bookStatus) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(bookId);
                    data.writeString(bookName);
                    data.writeString(bookCover);
                    data.writeInt(bookStatus);
                    // Uses TRANSACTION_playBook, the code that onTransact maps to this
                    // four-argument overload.
                    remote.transact(TRANSACTION_playBook, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getBookName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getBookName, data, reply, 0);
                    reply.readException();
                    // The string is read before the finally block recycles the reply, so the
                    // returned value survives the recycle.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getChapterName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getChapterName, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAudioUrl() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAudioUrl, data, reply, 0);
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
                    // The int return is read after the exception header, the same layout
                    // onTransact writes for getDuration.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCurrentPosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCurrentPosition, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getBufferPercent() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getBufferPercent, data, reply, 0);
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
                    // The single int argument follows the token, as onTransact reads it for
                    // seekTo.
                    data.writeInt(progress);
                    remote.transact(TRANSACTION_seekTo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playNext() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Calls without arguments send only the token; playPrevious, pause and play
                    // below do the same.
                    remote.transact(TRANSACTION_playNext, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playPrevious() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_playPrevious, data, reply, 0);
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
            public void play() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_play, data, reply, 0);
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
                    // Any nonzero int is taken as true, matching the 1 or 0 the service writes.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSpeedIndex(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // setSpeedIndex and setSpeed send the same one-int layout and differ only in
                    // their code.
                    data.writeInt(index);
                    remote.transact(TRANSACTION_setSpeedIndex, data, reply, 0);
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
            public String getBookCover() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getBookCover, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDefaultText() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDefaultText, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getBookId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getBookId, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getSpeedIndex() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSpeedIndex, data, reply, 0);
                    reply.readException();
                    // Read as an int after the header, the same layout as the service's
                    // getSpeedIndex reply.
                    return reply.readInt();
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
            public void play(String bookId, String bookName, String bookCover, String chapterId, String chapterName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(bookId);
                    data.writeString(bookName);
                    data.writeString(bookCover);
                    data.writeString(chapterId);
                    data.writeString(chapterName);
                    // Sent under TRANSACTION_playLocalFile, which onTransact routes back to the
                    // five-string play.
                    remote.transact(TRANSACTION_playLocalFile, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reload() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A token-only request; the reply carries only the exception header.
                    remote.transact(TRANSACTION_reload, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setChapterPayStatus(int index, int payStatus) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    // payStatus is written after index, the order onTransact reads them.
                    data.writeInt(payStatus);
                    remote.transact(TRANSACTION_setChapterPayStatus, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}

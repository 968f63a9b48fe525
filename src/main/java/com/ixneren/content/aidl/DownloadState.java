/*
 * A Parcelable snapshot of one download: book and chapter ids, a total (max), a count done
 * (progress) and a status of waiting, downloading or paused. writeToParcel and the Parcel
 * constructor handle the five fields in the same order, which CREATOR relies on to rebuild an
 * instance. Reordering one side without the other would put values into the wrong fields. Several
 * getters are aliases: getTotalCount and getTotal return max, while getDownloadedCount and
 * getCurrent return progress.
 */
package com.ixneren.content.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadState implements Parcelable {
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSED = 2;

    public String bookId;
    public String chapterId;
    public int max;
    public int progress;
    /**
     * A newly created instance starts out as waiting.
     */
    public int status = STATUS_WAITING;

    public DownloadState() {
    }

    /**
     * Reads strings, then ints, in exactly the order that writeToParcel writes them.
     */
    protected DownloadState(Parcel in) {
        bookId = in.readString();
        chapterId = in.readString();
        max = in.readInt();
        progress = in.readInt();
        status = in.readInt();
    }

    public static final Creator<DownloadState> CREATOR = new Creator<DownloadState>() {
        @Override
        public DownloadState createFromParcel(Parcel in) {
            return new DownloadState(in);
        }

        @Override
        public DownloadState[] newArray(int size) {
            return new DownloadState[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookId);
        dest.writeString(chapterId);
        dest.writeInt(max);
        dest.writeInt(progress);
        dest.writeInt(status);
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotalCount() {
        return max;
    }

    public int getTotal() {
        return max;
    }

    public int getDownloadedCount() {
        return progress;
    }

    public int getCurrent() {
        return progress;
    }

    /**
     * A status other than 0, 1 or 2 makes all three of these checks return false.
     */
    public boolean isWaiting() {
        return status == STATUS_WAITING;
    }

    public boolean isDownloading() {
        return status == STATUS_DOWNLOADING;
    }

    public boolean isPaused() {
        return status == STATUS_PAUSED;
    }
}

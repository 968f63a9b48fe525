/*
 * Android service that starts a book sync and schedules an update alarm each time it is started.
 */
package com.ixneren.bookshelf.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ixneren.bookshelf.util.BookUpdateUtils;
import com.ixneren.reader.ui.widget.BootBroadcastReceiver;
import com.cysanor.common.utils.LogUtils;

public class BookUpdateService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and runs only through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogUtils.logErrorTag("zhongp", "onStartCommand: sync。。。。。" + System.currentTimeMillis());
        // Starts the sync with argument 1 before scheduling the alarm, so each start both syncs
        // now and sets up the alarm again.
        BookSyncManager.startSync(1);
        BookUpdateUtils.scheduleUpdateAlarm(this, BootBroadcastReceiver.class);
        // START_STICKY asks the system to recreate the service after it is killed. onStartCommand
        // is then called again, possibly with a null intent.
        return START_STICKY;
    }
}

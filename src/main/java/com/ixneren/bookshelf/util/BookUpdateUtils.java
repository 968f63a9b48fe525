/*
 * Static helpers for book updates. They start and stop the update service, arm a one-shot wake-up
 * broadcast a day ahead, and post the update notification that opens the index screen. The methods
 * share no state and can be called in any order.
 */
package com.ixneren.bookshelf.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.service.BookUpdateService;
import com.ixneren.reader.ui.IndexActivity;
import com.cysanor.common.utils.LogUtils;

public class BookUpdateUtils {

    /**
     * 书籍更新 启动服务
     *
     * @param context
     */
    public static void startUpdateService(Context context) {
        // Any exception from starting the service is caught and dropped, so the caller gets no
        // sign that the start did not happen.
        try {
            Intent intent = new Intent(context, BookUpdateService.class);
            context.startService(intent);
        } catch (Exception e) {

        }
    }

    /**
     * 书籍更新 停止服务
     *
     * @param context
     */
    public static void stopUpdateService(Context context) {
        Intent intent = new Intent(context, BookUpdateService.class);
        context.stopService(intent);
    }

    public static void scheduleUpdateAlarm(Context context, Class<?> cls) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, which is 24 hours.
        long anHour = 24 * 60 * 60 * 1000;// 24小时
        Intent i = new Intent(context, cls);
        i.setAction("com.timer.service.BookUpdateService.action");
        // The same component, action and request code 0 give back the same PendingIntent on every
        // call, so a new alarm replaces the one already pending instead of adding a second.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
        // From KitKat on, plain set() may be batched and delivered late, so setExact is used there
        // to fire at the requested time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + anHour, pi);
        } else {
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + anHour, pi);
        }
    }

    /**
     * @param title    标题
     * @param bookName 书名
     * @param count    书本数量
     */
    public static void showUpdateNotification(Context mContext, String title, String bookName, int count) {
        LogUtils.logDebugTag("BookUpdateNotifyUtils", "sendDefaultNotice: 收到同步通知 ");
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
        // Ongoing stops the user from swiping the notification away, and setAutoCancel removes it
        // once tapped.
        mBuilder.setOngoing(true);
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent resultIntent = new Intent(mContext, IndexActivity.class);
        resultIntent.putExtra("notify_key", "notify");
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // With request code 1 and FLAG_UPDATE_CURRENT, repeated calls reuse one PendingIntent and
        // refresh its extras.
        PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, 1, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A fixed id replaces the previous update notification rather than stacking. For bookName
        // "X" and count 3 the text is "《X》等3" followed by the tip string.
        mNotificationManager.notify(R.string.app_name,
                mBuilder.setContentTitle(title)
                        .setContentText("《" + bookName + "》等" + count + mContext.getResources().getString(R.string.txt_book_update_tip))
                        .setContentIntent(mPendingIntent).setSmallIcon(R.drawable.logo).setAutoCancel(true).build());
    }
}

/*
 * Builds one status-bar notification around a custom RemoteViews layout and re-posts it under a
 * single fixed id as a download moves on. The constructor sets the icon, ticker and a tap action
 * that opens the download manager screen. The show methods change the title text and progress bar
 * on the same RemoteViews and then post the notification again, so each call replaces what the
 * user sees. cancel removes it by the same id.
 */
package com.cysanor.common.download.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.cysanor.common.CommonApp;
import com.cysanor.common.CommonResources;
import com.cysanor.common.activity.DownloadManagerActivity;

/**
 * 下载通知栏控件显示
 */
public class DownloadingNotification extends Notification {

    /**
     * A string resource id is reused as the notify id; since it is constant, every notify and
     * cancel call here targets the same single notification.
     */
    public static final int NOTIFICATION_ID = CommonResources.StringRes.download_notification;
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    private Context context;

    public DownloadingNotification() {
        context = CommonApp.getAppContext();
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        remoteViews = new RemoteViews(context.getPackageName(), CommonResources.LayoutIds.common_wgt_download_notification_layout);

        // The notification shows this layout; the show methods later edit remoteViews in place and
        // re-post, so the change reaches the status bar only through those notify calls.
        contentView = remoteViews;
        icon = CommonResources.DrawableRes.logo;
        when = System.currentTimeMillis();
        // Tapping the notification dismisses it.
        flags = Notification.FLAG_AUTO_CANCEL;
        tickerText = context.getString(CommonResources.StringRes.download_notification);

        Intent downloadHelper = new Intent(context, DownloadManagerActivity.class);
        downloadHelper.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_UPDATE_CURRENT reuses any existing PendingIntent with request code 2 and refreshes
        // its intent.
        contentIntent = PendingIntent.getActivity(context, 2, downloadHelper,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 显示正在下载进度条
     */
    public void showProgress(String fileName, long max, long downloaded) {
        remoteViews.setTextViewText(CommonResources.IdRes.wgt_downloading_title_view,
                context.getString(CommonResources.StringRes.txt_downloading, fileName));
        // Stays 0 when max is 0 or negative, which also avoids dividing by zero.
        long progress = 0;
        if (max > 0) {
            // Scales to a 0..1000 range, e.g. max 2000 and downloaded 500 gives 0.5 * 500 + 0.5 =
            // 250.5, which rounds to 251.
            progress = Math.round((1000.0f / max) * downloaded + 0.5f);
        }
        remoteViews.setViewVisibility(CommonResources.IdRes.wgt_downloading_progress, View.VISIBLE);
        // The bar's maximum of 1000 matches the scale above; false makes it a determinate bar.
        remoteViews.setProgressBar(CommonResources.IdRes.wgt_downloading_progress, 1000, (int) progress, false);
        notificationManager.notify(NOTIFICATION_ID, this);
    }

    /**
     * 显示下载完成
     */
    public void showFinished(String fileName) {
        remoteViews.setTextViewText(CommonResources.IdRes.wgt_downloading_title_view,
                context.getString(CommonResources.StringRes.txt_download_finish, fileName));
        // The bar is hidden once the download ends; showProgress makes it visible again.
        remoteViews.setViewVisibility(CommonResources.IdRes.wgt_downloading_progress, View.GONE);
        notificationManager.notify(NOTIFICATION_ID, this);
    }

    /**
     * 显示下载失败
     */
    public void showFailed(String fileName) {
        remoteViews.setTextViewText(CommonResources.IdRes.wgt_downloading_title_view,
                context.getString(CommonResources.StringRes.txt_download_fail, fileName));
        remoteViews.setViewVisibility(CommonResources.IdRes.wgt_downloading_progress, View.GONE);
        notificationManager.notify(NOTIFICATION_ID, this);
    }

    /**
     * 取消Notification显示
     */
    public void cancel() {
        notificationManager.cancel(NOTIFICATION_ID);
    }

}

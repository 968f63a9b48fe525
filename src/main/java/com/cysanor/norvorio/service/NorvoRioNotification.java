/*
 * Keeps a custom notification in step with the owning service's playback state. The constructor
 * builds a RemoteViews layout and installs it as the notification's content view and icon. The
 * pause, error, preparing and chapter-completed events each redraw the title, the chapter and the
 * play/pause image from the service, then repost the notification; the other events change
 * nothing.
 */
package com.cysanor.norvorio.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.widget.RemoteViews;

import com.app.resources.Resources2.Drawable2;
import com.app.resources.Resources2.Id;
import com.app.resources.Resources2.Layout2;
import com.cysanor.common.event.PlayerEventDispatcher;

/**
 * 说明：
 * 跟新播放器Noti状态的处理类
 * <p/>
 * 处理播放上通知栏的逻辑
 */
@SuppressWarnings("deprecation")
public class NorvoRioNotification extends Notification implements PlayerEventDispatcher.PlayerEventListener {
    private static final String TAG = NorvoRioNotification.class.getSimpleName();
    /**
     * One RemoteViews instance is reused, so each redraw mutates it in place before reposting.
     */
    private RemoteViews remoteViews;
    private NotificationManager notificationManager;
    private Service service;

    /**
     * The service must be a NorvoRioService, because updateView casts it on every redraw and would
     * throw ClassCastException otherwise.
     */
    public NorvoRioNotification(Service service) {
        this.service = service;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        remoteViews = new RemoteViews(service.getPackageName(), Layout2.wgt_voice_book_notifaction_layout);
        // contentView and icon are inherited public Notification fields; setting them directly is
        // the deprecated API covered by the suppression above.
        this.contentView = remoteViews;
        this.icon = Drawable2.voice_inform_logo;
    }

    /**
     * 刷新通知栏的标题、章节和播放/暂停图标
     */
    private void updateView() {
        remoteViews.setTextViewText(Id.wgt_tts_notifi_title_view, ((NorvoRioService) service).getCurrentTitle());
        remoteViews.setTextViewText(Id.wgt_tts_notifi_chapter_view, ((NorvoRioService) service).getCurrentChapter());
        if (((NorvoRioService) service).isPlaying()) {
            remoteViews.setImageViewResource(Id.vb_paly_stop_notifi_opt_view, Drawable2.voice_inform_pause);
        } else {
            remoteViews.setImageViewResource(Id.vb_paly_stop_notifi_opt_view, Drawable2.voice_inform_play);
        }
        // The fixed id 100001 makes each call replace the earlier notification rather than add
        // another.
        notificationManager.notify(100001, this);
    }

    @Override
    public void onPlayerPaused() {
        updateView();
    }

    @Override
    public void onPlayError() {
        updateView();
    }

    @Override
    public void onPlayerPreparing() {
        updateView();
    }

    @Override
    public void onChapterCompleted() {
        updateView();
    }

    @Override
    public void onPlayerPlaying() {

    }

    @Override
    public void onChapterListReloaded(int index) {

    }

    @Override
    public void onBufferingChanged(int index) {

    }

    @Override
    public void onNeedPay(int pageIndex) {

    }

    @Override
    public void onPlayerPrepared(String message) {

    }
}

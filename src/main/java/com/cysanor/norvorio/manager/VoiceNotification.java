/*
 * Keeps one ongoing audiobook notification per process for NorvoRioService, with a custom layout
 * showing the book title, the chapter and a play/pause icon, plus quit, play-pause and next
 * buttons. getInstance builds the shared object and its button intents, and show must be called
 * next: it builds the Notification, posts it through refresh, registers the button receiver and
 * subscribes to player events. Button taps come back as broadcasts to NotificationReceiver, which
 * drives the service and re-posts, and some player events also re-post. dismiss undoes show and
 * drops the shared instance, so a later getInstance starts fresh.
 */
package com.cysanor.norvorio.manager;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.app.resources.Resources2.Drawable2;
import com.app.resources.Resources2.Id;
import com.app.resources.Resources2.Layout2;
import com.cysanor.common.event.PlayerEventDispatcher;
import com.cysanor.common.utils.ActionRouter;
import com.cysanor.norvorio.service.NorvoRioService;

public class VoiceNotification {
    private final NorvoRioService service;
    private final NotificationManager notificationManager;
    /**
     * Shared instance; set by getInstance and cleared by dismiss.
     */
    private static VoiceNotification instance;
    /**
     * Fixed id, so every notify replaces the same notification and cancel removes it.
     */
    private int notificationId = 100001;

    /**
     * Template layout with the click intents attached; refresh works on a clone of it, so text and
     * icons are set on a fresh copy each time.
     */
    private final RemoteViews remoteViews;
    private String channelId = "voice";
    /**
     * Stays null until show builds it; refresh and the receiver both depend on it.
     */
    private Notification notification = null;

    private final NotificationReceiver receiver;
    private final IntentFilter intentFilter;
    private final PendingIntent contentIntent;
    /**
     * Re-posts the notification when preparing starts, playback pauses, an error occurs or a
     * chapter ends; the other events leave it unchanged.
     */
    PlayerEventDispatcher.PlayerEventListener playerListener = new PlayerEventDispatcher.PlayerEventListener() {

        @Override
        public void onPlayerPreparing() {
            refresh();
        }

        @Override
        public void onNeedPay(int index) {
        }

        @Override
        public void onPlayerPlaying() {
        }

        @Override
        public void onPlayerPaused() {
            refresh();
        }

        @Override
        public void onBufferingChanged(int y) {
        }

        @Override
        public void onPlayerPrepared(String message) {
        }

        @Override
        public void onPlayError() {
            refresh();
        }

        @Override
        public void onChapterCompleted() {
            refresh();
        }

        @Override
        public void onChapterListReloaded(int type) {
        }
    };

    private VoiceNotification(NorvoRioService service) {
        this.service = service;
        //获取通知管理器
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        remoteViews = new RemoteViews(service.getPackageName(), Layout2.wgt_voice_book_notifaction_layout);
        receiver = new NotificationReceiver();

        // Matches exactly the three actions that the button intents below send.
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.cysanor.norvorio.service.LivingNorvoRioService.quit");
        intentFilter.addAction("com.cysanor.norvorio.service.LivingNorvoRioService.starttoquit");
        intentFilter.addAction("com.cysanor.norvorio.service.LivingNorvoRioService.next");

        // FLAG_CANCEL_CURRENT voids any earlier quit PendingIntent with the same request code and
        // makes a new one, while the other buttons update theirs in place.
        Intent exitIntent = new Intent("com.cysanor.norvorio.service.LivingNorvoRioService.quit");
        //有则删除之前的，重头创建新的
        PendingIntent pendingIntent = PendingIntent.getBroadcast(service, 0, exitIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(Id.vb_quit_notifi_opt_view, pendingIntent);

        Intent starttoquitIntent = new Intent("com.cysanor.norvorio.service.LivingNorvoRioService.starttoquit");
        // Each intent uses its own request code (0, 1, 2, and 3 for the content intent), so none
        // of them replaces another's PendingIntent.
        PendingIntent startPendingIntent = PendingIntent.getBroadcast(service, 1, starttoquitIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(Id.vb_paly_stop_notifi_opt_view, startPendingIntent);

        Intent nextIntent = new Intent("com.cysanor.norvorio.service.LivingNorvoRioService.next");
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(service, 2, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(Id.vb_next_notifi_opt_view, nextPendingIntent);
        // Tapping the body of the notification opens the activity given by ActionRouter's launch
        // intent.
        contentIntent = PendingIntent.getActivity(service, 3, ActionRouter.getLaunchIntent(service, "enterance", ""), PendingIntent.FLAG_UPDATE_CURRENT);

    }

    /**
     * The service argument is used only when no instance exists; later calls return the existing
     * object with its original service.
     */
    public static VoiceNotification getInstance(NorvoRioService service) {
        if (VoiceNotification.instance == null) {
            VoiceNotification.instance = new VoiceNotification(service);
        }
        return VoiceNotification.instance;

    }

    /**
     * Builds a new Notification on each call; on Android O and later the channel must exist first,
     * so createChannel runs before the builder.
     */
    public void show() {
        //给Notification对象设置属性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(channelId, "听书状态", NotificationManager.IMPORTANCE_DEFAULT);
            notification = new NotificationCompat.Builder(service, channelId)
                    .setSmallIcon(Drawable2.voice_inform_logo)
                    .setCustomContentView(remoteViews)
                    .setContentIntent(contentIntent)
                    .build();
        } else {
            // Before O there are no channels, so the builder gets a null channel id and an
            // explicit timestamp.
            notification = new NotificationCompat.Builder(service, null)
                    .setSmallIcon(Drawable2.voice_inform_logo)
                    .setWhen(System.currentTimeMillis())
                    .setCustomContentView(remoteViews)
                    .setContentIntent(contentIntent)
                    .build();
        }

        if (notification != null) {
            //设置为持续
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            refresh();
            // The receiver and the listener are added only after the first post has gone out.
            service.registerReceiver(receiver, intentFilter);
            PlayerEventDispatcher.getInstance().add(playerListener);
        }
    }


    /**
     * Unsubscribes, removes the notification, then unregisters. Unregistering a receiver that is
     * not registered throws, and the catch lets dismiss finish when show never ran. Clearing
     * instance makes the next getInstance build a new object.
     */
    public void dismiss() {
        PlayerEventDispatcher.getInstance().remove(playerListener);
        notificationManager.cancel(notificationId);
        try {
            service.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = null;
    }

    /**
     * Requires notification to have been built by show. Title, chapter and playing state are read
     * from the service at call time, so this must run after any state change it should show.
     */
    private void refresh() {
        RemoteViews views = remoteViews.clone();
        //设置听书名
        views.setTextViewText(Id.wgt_tts_notifi_title_view, service.getCurrentTitle());
        //设置章节
        views.setTextViewText(Id.wgt_tts_notifi_chapter_view, service.getCurrentChapter());

        //设置播放图标
        if (service.isPlaying()) {
            views.setImageViewResource(Id.vb_paly_stop_notifi_opt_view, Drawable2.voice_inform_pause);
        } else {
            views.setImageViewResource(Id.vb_paly_stop_notifi_opt_view, Drawable2.voice_inform_play);
        }
        // Puts the filled clone on the built notification in place of the builder's content view;
        // notify with the same id then updates it in place.
        notification.contentView = views;
        //发起通知
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Only called on API 26 and later, where NotificationChannel exists; creating a channel whose
     * id already exists does not add a second one.
     */
    @TargetApi(26)
    private void createChannel(String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Handles the three button actions, and ignores broadcasts while the service or the
     * notification is null.
     */
    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (null != service && null != notification) {
                // Quit pauses playback if it is running and then removes the notification; it does
                // not stop the service itself.
                if ("com.cysanor.norvorio.service.LivingNorvoRioService.quit".equals(action)) {
                    if (service.isPlaying()) {
                        service.pause();
                    }
                    dismiss();
                } else if ("com.cysanor.norvorio.service.LivingNorvoRioService.starttoquit".equals(action)) {
                    // Play-pause toggles between pause and resume, then refreshes so the icon
                    // matches the new state.
                    if (service.isPlaying()) {
                        service.pause();
                    } else {
                        service.resume();
                    }
                    refresh();
                } else if ("com.cysanor.norvorio.service.LivingNorvoRioService.next".equals(action)) {
                    // Next delegates to the service, then refreshes with the title and chapter
                    // that the service reports right after the call.
                    service.playNext();
                    refresh();
                }
            }

        }
    }


}

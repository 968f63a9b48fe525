/*
 * Ongoing notification for text-to-speech reading that shows the book title, the chapter text, a
 * pause/play button and a quit button, and turns button taps into speech-engine commands. The
 * constructor builds the custom RemoteViews and PendingIntents, and show posts the notification
 * and registers the broadcast receiver once. update and the state-change hooks rewrite the views
 * and repost under the same id, and dismiss cancels the notification and unregisters the receiver.
 * Button taps arrive as broadcasts whose actions are prefixed with the package name and are
 * handled by the inner receiver. Tapping the notification body opens ReadActivity with viewAction
 * set.
 */
package com.ixneren.reader.ui.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.ReadActivity;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.cread.baidu.tts.TtsManager;
import com.cysanor.common.utils.LogUtils;

@SuppressWarnings("deprecation")
public class TtsReadNotification extends Notification {
	private static final String TAG = TtsReadNotification.class.getSimpleName();
	/**
	 * Prefixing the actions with the package name keeps these broadcasts apart from other
	 * applications'; viewAction is public and is set on the intent that opens ReadActivity.
	 */
	private static final String stopAction = GlobalApp.getInstance().getPackageName() + ".tts.ACTON_STOP";
	private static final String optAction = GlobalApp.getInstance().getPackageName() + ".tts.ACTION_OPT";
	public static final String viewAction = GlobalApp.getInstance().getPackageName() + ".tts.ACTION_VIEW";
	private RemoteViews remoteViews;
	private Context context;
	private NotificationManager notificationManager;
	private TtsActionReceiver receiver;
	private IntentFilter filter;
    private boolean registered = false;// 判断广播是否注册
	private ShelfItemBook book;

	public TtsReadNotification(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.wgt_tts_read_notifaction_layout);
		remoteViews.setImageViewResource(R.id.wgt_tts_notifi_opt_view, R.drawable.icon_tts_notifi_pause);
		this.contentView = remoteViews;
		this.icon = R.drawable.logo;
		this.when = System.currentTimeMillis();
		// FLAG_NO_CLEAR keeps clear-all from removing the notification, so it goes away through
		// dismiss.
		this.flags = Notification.FLAG_NO_CLEAR;
		this.tickerText = "";

		receiver = new TtsActionReceiver();
		filter = new IntentFilter();
		filter.addAction(stopAction);
		filter.addAction(optAction);

		// 注册退出按钮点击事件
		remoteViews.setOnClickPendingIntent(R.id.wgt_tts_notifi_quit_view, PendingIntent.getBroadcast(context, 0,
				new Intent(stopAction), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		// 注册暂停／播放按钮点击事件
		remoteViews.setOnClickPendingIntent(R.id.wgt_tts_notifi_opt_view, PendingIntent.getBroadcast(context, 1,
				new Intent(optAction), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // 注册让通知转到阅读界面上去
        Intent intent = new Intent(this.context, ReadActivity.class);
        intent.setAction(TtsReadNotification.viewAction);
        // Request codes 0, 1 and 2 keep the three PendingIntents distinct; FLAG_UPDATE_CURRENT
        // reuses a matching existing PendingIntent and gives it this intent's extras.
        this.contentIntent = PendingIntent.getActivity(this.context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * 显示通知并注册按钮广播
	 */
	public void show() {
		// The string resource id serves as the notification id, so every notify here and in
		// updateNotification replaces the same entry, and cancel in dismiss removes it.
		notificationManager.notify(R.string.plugin_tts, this);
        // Prevents a second registerReceiver when show is called again; dismiss clears the flag.
        if (!registered) {
            this.context.registerReceiver(receiver, this.filter);// 动态注册广播过滤器
        }
        registered = true;
	}

	/**
	 * 更新通知中的书名和章节信息
	 * 
	 * @param book
	 *            当前朗读的书
	 * @param chapterInfo
	 *            章节信息
	 */
	public void update(ShelfItemBook book, String chapterInfo) {
		this.book = book;
		// With no book or an empty book name, the title falls back to the app name plus a fixed
		// suffix; the chapter line uses the same fallback when chapterInfo is empty.
		remoteViews.setTextViewText(R.id.wgt_tts_notifi_title_view, this.book == null || TextUtils.isEmpty(this.book.getName()) ? this.context
				.getString(R.string.app_name) + "语音朗读" : this.book.getName());
        remoteViews.setTextViewText(R.id.wgt_tts_notifi_chapter_view,
                TextUtils.isEmpty(chapterInfo) ? context.getString(R.string.app_name) + "语音朗读" : chapterInfo);
		updateNotification();
	}

	public void onPlayStateChanged() {
		updateNotification();
	}

	public void onPauseStateChanged() {
		updateNotification();
	}

	private void updateNotification() {
		// State 0 shows the pause icon and every other state shows the play icon. The constructor
		// also sets the pause icon, so a new notification shows pause until this runs.
		if (TtsManager.getInstance().getState() == 0) {
			// 播放中显示暂停按钮
			remoteViews.setImageViewResource(R.id.wgt_tts_notifi_opt_view, R.drawable.icon_tts_notifi_pause);
		} else {
			// 其他状态显示播放按钮
			remoteViews.setImageViewResource(R.id.wgt_tts_notifi_opt_view, R.drawable.icon_tts_notifi_play);
		}
		// Exceptions from posting are logged and swallowed, so a play-state change never
		// propagates them to the caller.
		try {
			notificationManager.notify(R.string.plugin_tts, this);
		} catch (Exception e) {
			LogUtils.logDebug(TAG, "TTS ERROR");
			e.printStackTrace();
		}
	}

	public void dismiss() {
		notificationManager.cancel(R.string.plugin_tts);
        // unregisterReceiver throws when the receiver is not registered, for example on a second
        // dismiss or a dismiss before show. The exception is caught, and registered is reset
        // either way.
        try {//语音播放或退出调用多次处理
            this.context.unregisterReceiver(receiver); // 注销注册
        } catch (Exception e) {
            e.printStackTrace();
        }
        registered = false;
	}

	class TtsActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// 得到意图的Action
			String action = intent.getAction();
			LogUtils.logWarn(TAG, "action: " + action);
			// 判断点击的是那个按钮
			if (stopAction.equals(action)) {
				TtsManager.getInstance().release();
				// toggleMenu is only called when the context that built this notification is the
				// ReadActivity itself.
				if(TtsReadNotification.this.context != null && TtsReadNotification.this.context instanceof  ReadActivity){
					((ReadActivity) TtsReadNotification.this.context).toggleMenu();
				}
			} else {

				// TTS加载缓冲不处理，防止通知状态下，状态混乱
				if (optAction.equals(action) && TtsManager.getInstance().getState() != 2) {
					// State 0 pauses and any other state except 2 resumes, matching the icon
					// chosen in updateNotification.
					if (TtsManager.getInstance().getState() == 0) {
						TtsManager.getInstance().pause();
					} else {
						TtsManager.getInstance().resume();
					}
				}
			}
		}
	}
}

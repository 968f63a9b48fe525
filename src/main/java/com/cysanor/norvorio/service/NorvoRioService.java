/*
 * Runs the audiobook player as a started, bindable Android service. It owns two MediaPlayer
 * instances: one streams chapter URLs and the other plays bundled asset files. The previous player
 * is released before a new one is prepared. Requests arrive in three ways: through
 * PlaybackServiceBinder (returned from onBind), through the PlaybackEventHub control listener, and
 * from phone-call and screen-off events. Book and chapter data are read back through the binder.
 * Each state change is announced to both PlayerEventDispatcher and PlayStateManager. onCreate
 * registers the listeners, the receiver and the hub callback, and onDestroy undoes each of them.
 */
package com.cysanor.norvorio.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cysanor.common.event.PlayerEventDispatcher;
import com.cysanor.common.event.PlayStateManager;
import com.cysanor.common.utils.DeviceUtils;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.StringUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.voice.VoiceEventReporter;
import com.cysanor.common.voice.VoicePrefs;
import com.cysanor.norvorio.activity.lockscreen.LockScreenActivity;
import com.cysanor.norvorio.listener.CallStateListener;
import com.cysanor.norvorio.manager.AudioFocusManager;
import com.cysanor.norvorio.manager.PlaybackEventHub;
import com.cysanor.norvorio.manager.PlaybackEventHub.PlaybackControlListener;
import com.cysanor.norvorio.manager.PlaybackSessionManager;
import com.cysanor.norvorio.manager.VoiceServiceHolder;

import java.io.IOException;

public class NorvoRioService extends Service {

    private CallStateListener callStateListener;

    private PlaybackServiceBinder binder;

    private TelephonyManager telephonyManager;

    private BroadcastReceiver eventReceiver;

    /**
     * onlinePlayer is the one that resume, pause, seek, speed, duration and position act on;
     * localPlayer is only started by its own prepared callback and is otherwise only stopped and
     * released.
     */
    private MediaPlayer onlinePlayer, localPlayer;

    /**
     * Start offset in milliseconds, stored while preparing and applied in onPrepared, because a
     * seek is only useful once the stream is prepared.
     */
    private long seekPosition;

    /**
     * Speed multipliers chosen by speedIndex; setSpeedIndex clamps any index into 0..3.
     */
    private float[] speedSteps = new float[]{1.0f, 1.25f, 1.75f, 2.0f};

    /**
     * speedIndex outlives each player and is reapplied in every onPrepared; lastReportPosition is
     * the playback position in milliseconds at the last minute-step save; bufferPercent is the
     * latest buffering percentage from the online player.
     */
    private int speedIndex = 0, lastReportPosition, bufferPercent;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("播放服务状态", "启动服务==" + System.identityHashCode(this));
        // Registers this instance so other components can reach the running service.
        VoiceServiceHolder.getInstance().setService(this);
        registerListeners();
        // The binder must exist before any play, pause or destroy path runs, since those read book
        // and chapter data through it.
        binder = new PlaybackServiceBinder(this);
        AudioFocusManager.getInstance(this).init();

        PlaybackEventHub.getInstance().addListener(controlListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d("播放服务状态", "onStartCommand服务==" + System.identityHashCode(this));
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not read, so a null redelivery is harmless.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LogUtils.d("播放服务状态", "结束服务===" + System.identityHashCode(this));
        try {
            // Runs before the players are released: getCurrentPosition reads onlinePlayer, and
            // after release it would report 0.
            VoiceEventReporter.report(87, binder.getBookId(), StringUtils.valueOf(getCurrentPosition(1)), "");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (telephonyManager != null && callStateListener != null) {
            // LISTEN_NONE detaches the call-state listener registered in registerListeners.
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
        if (eventReceiver != null) {
            unregisterReceiver(eventReceiver);
            eventReceiver = null;
        }
        // Each player is stopped, released and nulled so later calls such as isPlaying see no
        // player.
        if (onlinePlayer != null) {
            onlinePlayer.stop();
            onlinePlayer.release();
            onlinePlayer = null;
        }
        if (localPlayer != null) {
            localPlayer.stop();
            localPlayer.release();
            localPlayer = null;
        }
        PlaybackSessionManager.getInstance(this).release();
        AudioFocusManager.getInstance(this).release();

        // Detaching the listener stops the hub from calling into a destroyed service.
        PlaybackEventHub.getInstance().removeListener(controlListener);
        super.onDestroy();
    }

    /**
     * Called once from onCreate; each registration here is undone in onDestroy.
     */
    private void registerListeners() {
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        callStateListener = new CallStateListener(this);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        eventReceiver = new PlaybackEventReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);


        // The receiver is registered at runtime, so it only receives these broadcasts while the
        // service is alive.
        registerReceiver(eventReceiver, intentFilter);
    }

    /**
     * 播放在线音频
     */
    public void playOnlineUrl(final boolean autoNext, String url, long position) {
        LogUtils.d("播放服务", "当前播放链接---" + url);
        // An empty URL is reported as an error to both notifiers and leaves any current player
        // untouched.
        if (TextUtils.isEmpty(url)) {
            PlayerEventDispatcher.getInstance().notifyPlayError();
            PlayStateManager.getInstance().notifyError();
            LogUtils.d("播放服务", "当前播放链接损坏");
            ToastUtils.show("请求数据失败，请稍后重试！");
            return;
        }
        try {
            // Reports an event with the chapter's pay status; the binder getters can throw
            // RemoteException, which is caught below.
            VoiceEventReporter.report(86, binder.getBookId(), binder.getChapterId(), "{章节状态：" + binder.getChapterStatus() + "}");

            // Both earlier players are released first, so an asset prompt or a previous chapter
            // stops before the new stream is prepared.
            if (localPlayer != null) {
                LogUtils.d("播放服务", "正在清空上次本地播放资源");
                localPlayer.stop();
                localPlayer.release();
                localPlayer = null;
            }
            if (onlinePlayer != null) {
                onlinePlayer.stop();
                LogUtils.d("播放服务", "正在清空上次播放资源");
                onlinePlayer.release();
                onlinePlayer = null;
            }
            onlinePlayer = new MediaPlayer();
            //设置播放的类型
            onlinePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Listeners are attached before prepareAsync so the prepared and error callbacks of
            // this new player are in place; autoNext is captured for the completion callback.
            setupOnlinePlayerListeners(autoNext);
            onlinePlayer.setDataSource(url);
            //异步进行准备
            onlinePlayer.prepareAsync();
            // prepareAsync returns at once and onPrepared runs later, so the offset is already
            // stored when that callback reads it.
            seekPosition = position;
            PlayerEventDispatcher.getInstance().onPreparing();
            LogUtils.d("播放服务", "播放准备中。。。");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放本地音频
     */
    public void playLocalFile(int status, String url) {
        // Saves the playback record through the binder before anything else, even when the URL
        // turns out to be empty.
        binder.resetPlayback();
        LogUtils.d("播放服务", "当前播放本地提示链接---" + url);

        if (TextUtils.isEmpty(url)) {
            LogUtils.d("播放服务", "当前播放本地提示链接为空");
            return;
        }
        try {
            if (onlinePlayer != null) {
                // While the stream is still playing, the asset is not played; the status only
                // picks the toast. For example, status 2 shows the waiting-for-update message and
                // the stream keeps playing.
                if (onlinePlayer.isPlaying()) {
                    if (status == 1) {
                        ToastUtils.show("当前为最后一集");
                    } else if (status == 2) {
                        ToastUtils.show("等待更新中。。。");
                    } else {
                        ToastUtils.show("下集需要收费！");
                    }
                } else {
                    // A prepared but idle stream is released before the asset is opened, so the
                    // two players are never prepared together on this path.
                    onlinePlayer.stop();
                    onlinePlayer.release();
                    onlinePlayer = null;
                    // The url is an asset path; openFd throws IOException when the asset is
                    // missing, after the online player has already been released.
                    AssetFileDescriptor fileDescriptor = getAssets().openFd(url);

                    if (localPlayer != null) {
                        LogUtils.d("播放服务", "正在清空上次本地播放资源");
                        localPlayer.stop();
                        localPlayer.release();
                        localPlayer = null;
                    }
                    localPlayer = new MediaPlayer();
                    localPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    setupLocalPlayerListeners();

                    // Offset and length are passed because the descriptor can point into a larger
                    // file that holds several assets.
                    localPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    //异步进行准备
                    localPlayer.prepareAsync();

                    LogUtils.d("播放服务", "播放准备中。。。");
                }
            } else {
                // With no online player, the same asset steps run without a status check.
                AssetFileDescriptor fileDescriptor = getAssets().openFd(url);
                if (localPlayer != null) {
                    LogUtils.d("播放服务", "正在清空上次本地播放资源");
                    localPlayer.stop();
                    localPlayer.release();
                    localPlayer = null;
                }

                localPlayer = new MediaPlayer();

                localPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                setupLocalPlayerListeners();

                localPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());

                localPlayer.prepareAsync();

                LogUtils.d("播放服务", "播放准备中。。。");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The local player starts as soon as it is prepared, without requesting audio focus, and its
     * completion reports a stop rather than a chapter completion.
     */
    private void setupLocalPlayerListeners() {
        localPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtils.d("播放服务", "准备完成-开始本地音频播放");
                localPlayer.start();
            }
        });
        localPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtils.d("播放服务", "本地音频播放完成");
                PlayerEventDispatcher.getInstance().onPlayCompleted();
                PlayStateManager.getInstance().notifyStopped();

            }
        });
    }

    /**
     * 设置播放的监听事件
     */
    private void setupOnlinePlayerListeners(final boolean autoNext) {
        /**
         * 当调用MediaPlayer.prepareAsync() 方法后，执行该方法
         */
        onlinePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback only proceeds with audio focus; if focus is denied, the toast is shown
                // and the prepared player stays idle.
                if (AudioFocusManager.getInstance(NorvoRioService.this).requestFocus()) {
                    LogUtils.d("播放服务", "准备完成-开始播放");

                    // Seeks to the stored offset and then calls resume, which requests focus
                    // again, starts the player and announces the start.
                    seekTo((int) seekPosition);
                    resume();
                    // setPlaybackParams exists only from API 23, so the stored speed is reapplied
                    // only there and on devices not flagged as unsupported.
                    if (!DeviceUtils.isSpeedUnsupported() && Build.VERSION.SDK_INT >= 23) {
                        setSpeedIndex(speedIndex);
                    }
                    String url = "";
                    String bookId = "";
                    try {
                        url = binder.getBookCover();
                        bookId = binder.getBookId();
                        // Remembers the cover and book id as the last played book; on
                        // RemoteException the cover is blanked while bookId keeps whatever was
                        // read.
                        saveLastPlayed(url, bookId);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        url = "";
                    }
                    PlayerEventDispatcher.getInstance().onPlayPrepared(url);
                    PlayStateManager.getInstance().notifyPrepared(bookId, url);
                } else {

                    ToastUtils.show("请关闭别的播放器");
                }
            }
        });
        /**
         * 播放错误监听事件
         */
        onlinePlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            /**
             * @param what what是错误类型的代码
             * @param extra 具体错误的代码
             */
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Unknown and server-died errors notify at once; for any other what code, the
                // extra code decides.
                if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) { // 未知错误
                    LogUtils.d("播放服务", "媒体未知错误");
                    ToastUtils.show("请求数据失败，请稍后重试！");
                    PlayerEventDispatcher.getInstance().notifyPlayError();
                    PlayStateManager.getInstance().notifyError();
                } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) { // 服务器错误
                    LogUtils.d("播放服务", "媒体错误服务器死亡");
                    ToastUtils.show("请求数据失败，请稍后重试！");
                    PlayerEventDispatcher.getInstance().notifyPlayError();
                    PlayStateManager.getInstance().notifyError();

                } else {

                    switch (extra) {
                        // IO, malformed and unsupported fall through to one break, and timed-out
                        // breaks too; all four reach the shared notification below, while any
                        // other extra returns without notifying.
                        case MediaPlayer.MEDIA_ERROR_IO: // IO 错误
                            LogUtils.d("播放服务", "本地文件或网络相关错误");
                        case MediaPlayer.MEDIA_ERROR_MALFORMED: // 比特流编码标准或文件不符合相关规范
                            LogUtils.d("播放服务", "比特流不符合相关的编码标准和文件规范");
                        case MediaPlayer.MEDIA_ERROR_UNSUPPORTED: // 媒体的编码不支持
                            LogUtils.d("播放服务", "框架不支持该功能");
                            break;
                        case MediaPlayer.MEDIA_ERROR_TIMED_OUT: // 一些操作超时
                            break;
                        default:
                            LogUtils.d("播放服务", "未知错误2-what--" + what + ",,,,,extra--" + extra);
                            return true;
                    }
                    LogUtils.d("播放服务", "一些操作超时");
                    ToastUtils.show("请求数据失败，请稍后重试！");
                    PlayerEventDispatcher.getInstance().notifyPlayError();
                    PlayStateManager.getInstance().notifyError();

                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        /**
         * 当播放完毕后，触发该事件
         */
        onlinePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtils.d("播放服务", "播放完成");
                // With autoNext the next chapter is requested through the binder; otherwise the
                // binder's playback data is cleared and completion is announced.
                if (autoNext) {
                    playNext();
                } else {
                    if (binder != null) {
                        binder.onPlaybackCompleted();
                    }
                    PlayerEventDispatcher.getInstance().onPlayCompleted();
                    PlayStateManager.getInstance().notifyCompleted();
                }
            }
        });

        onlinePlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            /**
             * @param what 信息类型的代码
             * @param extra 具体信息的代码
             */
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {

                // Only buffering start and end are forwarded, as 1 and 2; other info codes are
                // ignored.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        // what=701,extra=0时表示开始缓冲
                        LogUtils.d("播放服务", "播放卡顿");
                        PlayerEventDispatcher.getInstance().onBufferingChanged(1);

                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        // what=702,extra=0时表示结束缓冲
                        LogUtils.d("播放服务", "播放结束卡顿");
                        PlayerEventDispatcher.getInstance().onBufferingChanged(2);
                        break;
                }

                return true;
            }
        });

        onlinePlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mdiaPlayer, int i) {
                // The percentage is only stored here; the binder reads it on demand through
                // getBufferPercent.
                bufferPercent = i;
            }
        });


    }

    /**
     * Writes each preference only when its value changed; the keys are shared with whatever reads
     * the last-played book.
     */
    private void saveLastPlayed(String url, String bookId) {
        String prevUrl = VoicePrefs.getInstance(this).getString("voice_book_cove");
        if (!prevUrl.equals(url)) {
            VoicePrefs.getInstance(this).putString("voice_book_cove", url);
        }
        String prevBookId = VoicePrefs.getInstance(this).getString("voice_book_bookId");
        if (!prevBookId.equals(bookId)) {
            VoicePrefs.getInstance(this).putString("voice_book_bookId", bookId);
        }


    }

    /**
     * 继续播放
     */
    public void resume() {
        // Does nothing without an online player; focus is requested on every resume, and a refusal
        // leaves the player paused.
        if (onlinePlayer != null) {
            if (AudioFocusManager.getInstance(NorvoRioService.this).requestFocus()) {
                onlinePlayer.start();
                PlaybackSessionManager.getInstance(this).onPlayStarted();
                PlayerEventDispatcher.getInstance().onPlayStarted();
                PlayStateManager.getInstance().notifyStarted();
            } else {
                ToastUtils.show("请关闭别的播放器");
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (onlinePlayer != null) {
            // After pausing, the record is saved and an event is reported with the current
            // position.
            onlinePlayer.pause();
            PlayerEventDispatcher.getInstance().onPlayPaused();
            PlayStateManager.getInstance().notifyStopped();
            binder.resetPlayback();
            try {
                VoiceEventReporter.report(87, binder.getBookId(), StringUtils.valueOf(getCurrentPosition(1)), "");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setVolume(float left, float right) {
        if (onlinePlayer != null) {
            onlinePlayer.setVolume(left, right);
        }
    }

    public int getDuration() {
        // Returns 0 whenever the stream is not playing, including while paused.
        if (onlinePlayer != null && isPlaying()) {
            return onlinePlayer.getDuration();
        }
        return 0;
    }

    /**
     * 获取当前播放位置，moduleId 为 1 时每隔一分钟记录一次进度
     */
    public int getCurrentPosition(int moduleId) {
        // Records a step each time playback passes 60 s beyond the last step. Trace: last step at
        // 60000, position 130000; the gap of 70000 is at least 60000, so with moduleId 1 the
        // record is saved and the step becomes 130000.
        int position = 0;
        if (onlinePlayer != null) {
            position = onlinePlayer.getCurrentPosition();
            // Inside the first minute the step resets to 0, so after a seek back to the start,
            // counting begins again.
            if (position == 0 || position < 60 * 1000) {
                lastReportPosition = 0;
            }
            if (position - lastReportPosition >= 60 * 1000) {
                if (moduleId == 1) {
                    binder.resetPlayback();
                }
                // The step advances for every moduleId, but only moduleId 1 saves.
                lastReportPosition = position;
            }
        }
        return position;
    }

    /**
     * Package-private so that PlaybackServiceBinder, in the same package, can expose it.
     */
    int getBufferPercent() {
        return bufferPercent;
    }

    void seekTo(int progress) {
        if (onlinePlayer != null) {
            onlinePlayer.seekTo(progress);
        }
    }

    /**
     * 判断是否正在播放
     */
    public boolean isPlaying() {
        return onlinePlayer != null ? onlinePlayer.isPlaying() : false;
    }

    public void setSpeedIndex(int index) {
        try {
            // Clamps into the table: 7 becomes 3 (2.0x) and -1 becomes 0 (1.0x).
            index = Math.min(index, speedSteps.length - 1);
            index = Math.max(index, 0);

            // On unsupported devices the index falls back to 0, so onPrepared will not try the
            // speed again.
            if (DeviceUtils.isSpeedUnsupported() || Build.VERSION.SDK_INT < 23) {
                speedIndex = 0;
                ToastUtils.show("当前手机不支持！");
                return;
            }
            speedIndex = index;
            float speed = speedSteps[speedIndex];
            if (isPlaying()) {
                // A non-zero speed set on a paused player makes it play, so the not-playing branch
                // pauses right after; the playing branch pauses and starts again.
                onlinePlayer.setPlaybackParams(onlinePlayer.getPlaybackParams().setSpeed(speed));
                onlinePlayer.pause();
                onlinePlayer.start();
            } else if (onlinePlayer != null) {
                onlinePlayer.setPlaybackParams(onlinePlayer.getPlaybackParams().setSpeed(speed));
                onlinePlayer.pause();
            }
        } catch (IllegalStateException e) {
            ToastUtils.show("请初始化后操作！");
        } catch (IllegalArgumentException e) {
            LogUtils.d("播放服务", e.getMessage());
        }
    }

    public int getSpeedIndex() {
        return speedIndex;
    }

    /**
     * 获取当前播放的标题
     */
    public String getCurrentTitle() {
        // Returns the binder's chapter name, or an empty string if the remote call fails.
        String title = "";
        try {
            title = binder.getChapterName();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return title;
    }


    /**
     * 获取当前播放的书名
     */
    public String getCurrentChapter() {
        // Returns the binder's book name, or an empty string if the remote call fails.
        String chapter = "";
        try {
            chapter = binder.getBookName();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return chapter;
    }

    /**
     * Chapter changes are delegated to the binder's data manager, which picks the next URL and
     * calls back into this service.
     */
    public void playNext() {
        try {
            binder.playNext();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void playPrevious() {
        try {
            binder.playPrevious();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * An outgoing call pauses the stream; screen-off during streaming opens the lock screen.
     */
    class PlaybackEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if (intent.getAction() == Intent.ACTION_NEW_OUTGOING_CALL) {
                pause();
            } else if (intent.getAction() == Intent.ACTION_SCREEN_OFF) {
                // 锁屏广播
                if (onlinePlayer != null && onlinePlayer.isPlaying()) {
                    Intent intentStart = new Intent(NorvoRioService.this, LockScreenActivity.class);
                    // NEW_TASK is needed to start an activity from a service context;
                    // EXCLUDE_FROM_RECENTS keeps the lock screen out of the recent-apps list.
                    intentStart.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentStart);
                }
            }
        }
    }

    /**
     * Hub callbacks: toggle chooses pause or resume from the online player's state, and next and
     * previous go through the binder.
     */
    PlaybackControlListener controlListener = new PlaybackControlListener() {
        @Override
        public void onTogglePlay() {
            if (isPlaying()) {
                pause();
            } else {
                resume();
            }
        }

        @Override
        public void onNext() {
            playNext();
        }

        @Override
        public void onPrevious() {
            playPrevious();
        }
    };
}

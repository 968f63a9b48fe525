/*
 * Shows a full-screen media player over the lock screen and keeps it in sync with the bound
 * playback service. Once the service connects, updateViewData fills in the cover, titles, duration
 * and play state, then slideStopTouch starts the progress loop. In that loop message 1 goes
 * through the handler, and updateProgress refreshes the seek bar and times and posts message 1
 * again one second later. The service and presenter callbacks switch the play icon and the loading
 * spinner. Clicks and seek-bar drags are sent to the service, and onDestroy clears pending
 * messages so the loop ends.
 */
package com.cysanor.norvorio.activity.lockscreen;

import android.graphics.Color;
import android.os.Build;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.resources.Resources2;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.event.PlayerEventDispatcher;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.norvorio.NorvoRioService2;
import com.cysanor.norvorio.activity.lockscreen.view.LockScreenView;
import com.cysanor.norvorio.activity.lockscreen.handler.LockScreenHandler;
import com.cysanor.norvorio.activity.lockscreen.presenter.LockScreenPresenter;
import com.cysanor.norvorio.base.BaseVoiceActivity;

public class LockScreenActivity extends BaseVoiceActivity implements View.OnClickListener, LockScreenView {
    private ImageView coverImage;
    private TextView nameText;
    private TextView authorText;
    private SeekBar seekBar;
    private TextView playTimeText;
    private TextView totalTimeText;
    private TextView descriptionText;
    private ImageView playButton;
    private ProgressBar progressBar;
    private ImageView prevButton;
    private ImageView nextButton;
    /**
     * Carries the repeating message 1. It is null before initData and after onDestroy, so every
     * scheduling path checks it first.
     */
    private LockScreenHandler handler;
    @Override
    public BasePresenter onCreatePresenter() {
        return newPresenter();
    }

    @Override
    public int getLayout() {
        final Window window = getWindow();
        // Lets the window appear above the keyguard and dismiss it, so the player can be used
        // without unlocking first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the content is laid out behind the status and navigation bars,
            // and both bars are made transparent below.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setNavigationBarColor(Color.TRANSPARENT);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        return Resources2.Layout2.activity_lock_screen;
    }

    @Override
    public boolean getIsSuspension() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the back key so it cannot close the lock-screen player; every other key goes to
        // the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        LogUtils.logErrorTag("锁屏","初始化--initData");
        bindViews();
        // Created after bindViews, because slideStopTouch and updateProgress touch the views as
        // soon as the handler delivers messages.
        handler = new LockScreenHandler(this);
    }

    @Override
    protected void onDestroy() {
        LogUtils.logErrorTag("锁屏","初始化--onDestroy");
        if(handler != null){
            // Drops any pending progress message, and nulling the field makes later
            // scheduleMessage or slideStopTouch calls do nothing.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        PlayerEventDispatcher.getInstance().remove(playerListener);
        super.onDestroy();
    }
    /**
     * Track length cached by updateViewData. It is the seek bar's maximum and the cap for the
     * reported position in updateProgress.
     */
    private int duration;
    /**
     * Does nothing until the service is bound. If a RemoteException is thrown partway, the fields
     * set before it stay updated and the progress loop is not restarted.
     */
    public void updateViewData() {
        NorvoRioService2 service = voiceService;
        try {
            if (service != null){
                // Content is loaded at this point, so the loading spinner is hidden.
                progressBar.setVisibility(View.INVISIBLE);
                String coverUrl = service.getBookCover();
                ImageLoader2.getInstance().loadWithPlaceholder(this, coverUrl, coverImage, Resources2.Drawable2.ic_default_cover,
                        Resources2.Drawable2.ic_default_cover);
                nameText.setText(service.getChapterName());
                authorText.setText(service.getDefaultText());
                duration = service.getDuration();

                seekBar.setMax(duration);
                totalTimeText.setText(NetworkUtils.formatTime(duration));

                if(service.isPlaying()) playButton.setBackgroundResource(Resources2.Drawable2.selector_player_pause);
                else playButton.setBackgroundResource(Resources2.Drawable2.selector_player_start);
                // Restarts the one-second progress loop right away, so the time and seek bar match
                // the newly loaded track.
                slideStopTouch();
                LogUtils.logErrorTag("锁屏","initViewData--发送消息");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onServiceConnected() {
        LogUtils.logErrorTag("锁屏","链接服务成功");
        updateViewData();
    }

    public LockScreenPresenter newPresenter() {
        return new LockScreenPresenter(this);
    }
    @Override
    public void onMessage(String text) {
        updateViewData();
    }

    @Override
    public void onPageChanged(int index) {
        // Page index 1 shows the spinner; any other index hides it.
        progressBar.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onRefresh() {
        // A refresh resets the button to the paused (start) icon.
        onPaused();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if(progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPaused() {
        playButton.setBackgroundResource(Resources2.Drawable2.selector_player_start);
    }

    @Override
    public void onPlaying() {
        playButton.setBackgroundResource(Resources2.Drawable2.selector_player_pause);
    }

    @Override
    public void onIndexChanged(int index) {

    }

    @Override
    public void onLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void slideStopTouch() {
        LogUtils.logErrorTag("触摸","停止触摸");
        // Any pending message 1 is removed before one is sent at once, so only one is ever queued.
        // Nothing is sent while the activity is finishing.
        if(handler != null && !isFinishing()){
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void slideStartTouch() {
        LogUtils.logErrorTag("触摸","开始触摸");
        // Cancels the queued message without sending a new one, so progress updates stop until
        // slideStopTouch runs.
        if(handler != null){
            handler.removeMessages(1);
        }
    }

    public void updateProgress() {
        try {
            int currentPosition = voiceService.getCurrentPosition();
            LogUtils.logErrorTag("锁屏","updataProgress--currentPosition=="+currentPosition);
            // Caps the position at the cached duration, so the time text never passes the total.
            // For example, a position of 120500 with a duration of 120000 shows 120000.
            if (currentPosition > duration) currentPosition = duration;
            playTimeText.setText(NetworkUtils.formatTime(currentPosition));
            seekBar.setProgress(currentPosition);
            int buffering = voiceService.getBufferPercent();
            LogUtils.logErrorTag("锁屏","updataProgress--buffering=="+buffering);
            // The buffer percentage is scaled to the seek bar's range. With a max of 200000 and 45
            // percent buffered, the secondary progress is 45 * 200000 / 100 = 90000.
            seekBar.setSecondaryProgress(buffering * seekBar.getMax() / 100);
        } catch (RemoteException e) {
            e.printStackTrace();
            LogUtils.logErrorTag("锁屏","updataProgress--RemoteException");
        }
        LogUtils.logErrorTag("锁屏","updataProgress--继续发送消息");
        // Runs even after a RemoteException, so the loop keeps polling until the activity finishes
        // or the handler is cleared.
        scheduleMessage(1);
    }

    // 绑定View
    private void bindViews() {
        // The ids come from the activity_lock_screen layout returned by getLayout. All views must
        // be found before the listeners below are attached.
        coverImage = findViewById(Resources2.Id.voice_lock_screen_cover);
        nameText = findViewById(Resources2.Id.voice_lock_screen_name);
        authorText = findViewById(Resources2.Id.voice_lock_screen_author);
        seekBar = findViewById(Resources2.Id.sb_play_panel_pro);
        playTimeText = findViewById(Resources2.Id.tv_play_panel_play_time);
        totalTimeText = findViewById(Resources2.Id.tv_play_panel_all_time);
        descriptionText = findViewById(Resources2.Id.tv_play_panel_text);
        playButton = findViewById(Resources2.Id.voice_lock_screen_start_play);
        progressBar = findViewById(Resources2.Id.voice_lock_screen_progressBar);
        prevButton = findViewById(Resources2.Id.iv_play_panel_before);
        nextButton = findViewById(Resources2.Id.iv_play_panel_next);

        playButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtils.logErrorTag("锁屏","sb监听--继续发送消息");
                // Only user drags seek the service. Programmatic setProgress calls in
                // updateProgress also land here and are ignored.
                if (fromUser) {
                    try {
                        if (voiceService != null) voiceService.seekTo(progress);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // Restarts the progress loop right after the seek, so the display shows the
                    // new position without waiting for the next tick.
                    slideStopTouch();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }




    @Override
    public void onClick(View view) {
        if(view.getId() == Resources2.Id.voice_lock_screen_start_play){
            // Taps are refused while the service is unbound or while the spinner shows that a
            // track is still loading.
            if(voiceService == null)ToastUtils.showShort("正在准备资源！");
            else if(progressBar.getVisibility() == View.VISIBLE) ToastUtils.showShort("正在准备播放...");
            else {
                try {
                    if (voiceService.isPlaying()) {
                        voiceService.pause();
                        // The icon changes at once instead of waiting for the onPaused or
                        // onPlaying callback.
                        playButton.setBackgroundResource(Resources2.Drawable2.selector_player_start);
                    } else {
                        voiceService.play();
                        playButton.setBackgroundResource(Resources2.Drawable2.selector_player_pause);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else if(view.getId() == Resources2.Id.iv_play_panel_before){
            // Previous and next only forward to the service. The new track's details arrive later
            // through the service callbacks.
            if(voiceService == null)ToastUtils.showShort("正在准备资源！");
            else {
                try {
                    voiceService.playPrevious();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else if(view.getId() == Resources2.Id.iv_play_panel_next){
            if(voiceService == null)ToastUtils.showShort("正在准备资源！");
            else {
                try {
                    voiceService.playNext();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void scheduleMessage(int what){
        if(handler != null && !isFinishing()){
            // Removing the same message first keeps a single pending tick, and the 1000 ms delay
            // sets the refresh rate of the progress display.
            handler.removeMessages(what);
            handler.sendEmptyMessageDelayed(what,1000);
        }
    }

}

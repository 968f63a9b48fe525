package com.cysanor.norvorio.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.event.PlayerEventDispatcher;
import com.cysanor.norvorio.NorvoRioService2;
import com.cysanor.norvorio.util.VoiceServiceHelper;

public abstract class BaseVoiceActivity extends BaseActivity {

    protected NorvoRioService2 voiceService;

    private boolean serviceBound;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            voiceService = NorvoRioService2.Stub.asInterface(service);
            BaseVoiceActivity.this.onServiceConnected();
            initViews();
            initView();
            onSetupView();
            loadData();
            reloadData();
            onVoiceKeyWordReady();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            voiceService = null;
        }
    };

    // player events: message = prepared, pageChanged = buffering (1 start, 2 end), refresh = paused, resume = playing,
    // start = stopped on an error, finish = chapter completed, stop = preparing, selected = needs paying, indexChanged = list reloaded
    protected final PlayerEventDispatcher.PlayerEventListener playerListener = new PlayerEventDispatcher.PlayerEventListener() {
        @Override
        public void onMessage(String message) {
            onPrepared();
            BaseVoiceActivity.this.onMessage(message);
            onVoicePrepared(message);
            onPlayStarted(message);
            onPlayFinished(message);
            onKeywordChanged(message);
        }

        @Override
        public void onPageChanged(int page) {
            if (page == 1) {
                onLoading();
            }
            BaseVoiceActivity.this.onPageChanged(page);
            onVoiceLoading(page);
        }

        @Override
        public void onRefresh() {
            BaseVoiceActivity.this.onRefresh();
            onVoicePaused();
            onPlayPaused();
            onPlayStopped();
            refreshVoiceResults();
        }

        @Override
        public void onResume() {
            onPlaying();
            onVoiceResumed();
            onPlayStarted();
            syncPlayState();
            refreshVoiceSearch();
        }

        @Override
        public void onStart() {
            onPaused();
            onVoiceStopped();
            onPlayStopped();
            onPlayError();
            reloadVoiceResults();
        }

        @Override
        public void onFinish() {
            onPaused();
            onVoiceCompleted();
            onPlayCompleted();
            onPlayStopped();
            refreshBookResults();
        }

        @Override
        public void onStop() {
            onLoading();
        }

        @Override
        public void onSelected(int selected) {
            onVoiceNeedPay(selected);
        }

        @Override
        public void onIndexChanged(int index) {
            BaseVoiceActivity.this.onIndexChanged(index);
            onVoiceReleased(index);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerEventDispatcher.getInstance().add(playerListener);
        VoiceServiceHelper.startAndBind(this, serviceConnection);
        serviceBound = true;
    }

    @Override
    protected void onDestroy() {
        PlayerEventDispatcher.getInstance().remove(playerListener);
        if (serviceBound) {
            VoiceServiceHelper.unbind(this, serviceConnection);
            serviceBound = false;
        }
        voiceService = null;
        super.onDestroy();
    }

    protected void onServiceConnected() {
    }

    // steps the screens run once the service is bound
    protected void initViews() {
    }

    protected void initView() {
    }

    protected void onSetupView() {
    }

    protected void loadData() {
    }

    protected void reloadData() {
    }

    protected void onVoiceKeyWordReady() {
    }

    // player hooks, named as each screen uses them
    public void onPrepared() {
    }

    public void onLoading() {
    }

    public void onPlaying() {
    }

    public void onPaused() {
    }

    public void onMessage(String message) {
    }

    public void onPageChanged(int page) {
    }

    public void onRefresh() {
    }

    public void onIndexChanged(int index) {
    }

    public void onVoicePrepared(String message) {
    }

    public void onVoiceLoading(int state) {
    }

    public void onVoicePaused() {
    }

    public void onVoiceResumed() {
    }

    public void onVoiceStopped() {
    }

    public void onVoiceCompleted() {
    }

    public void onVoiceNeedPay(int index) {
    }

    public void onVoiceReleased(int status) {
    }

    public void onPlayStarted(String message) {
    }

    public void onPlayStarted() {
    }

    public void onPlayFinished(String message) {
    }

    public void onPlayPaused() {
    }

    public void onPlayStopped() {
    }

    public void onPlayError() {
    }

    public void onPlayCompleted() {
    }

    public void syncPlayState() {
    }

    public void onKeywordChanged(String message) {
    }

    public void refreshVoiceSearch() {
    }

    public void refreshVoiceResults() {
    }

    public void reloadVoiceResults() {
    }

    public void refreshBookResults() {
    }
}

/*
 * An activity base that registers a player-event listener for its whole lifetime and binds the
 * voice service in onCreate. When the connection arrives, it runs the setup hooks in a fixed
 * order. Each player event is forwarded to several overridable hooks, all empty by default, so a
 * subclass overrides only the names it uses. Pause, error and chapter completion all reach
 * onPlayStopped by default. onDestroy removes the listener, unbinds and clears the service
 * reference.
 */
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

    /**
     * Null until the connection arrives, and again after a disconnect or onDestroy, so check it
     * before use.
     */
    protected NorvoRioService2 voiceService;

    /**
     * Guards the unbind so onDestroy unbinds at most once.
     */
    private boolean serviceBound;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            voiceService = NorvoRioService2.Stub.asInterface(service);
            // The setup hooks run here rather than in onCreate, so they see a non-null
            // voiceService. They run again if the system reconnects the service after a
            // disconnect.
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
            // Only the reference is dropped; the binding stays and serviceBound remains true.
            voiceService = null;
        }
    };

    // player events: buffering changed carries 1 when buffering starts and 2 when it ends; a play error leaves the book stopped;
    // chapter list reloaded carries 1 when the list came back and 2 when the request failed.
    // Each event calls its hook under each of the screens' naming sets (lock screen, detail, home, lists, search).
    protected final PlayerEventDispatcher.PlayerEventListener playerListener = new PlayerEventDispatcher.PlayerEventListener() {
        // The same message goes unchanged to every hook, in this order.
        @Override
        public void onPlayerPrepared(String message) {
            onPrepared();
            BaseVoiceActivity.this.onMessage(message);
            onVoicePrepared(message);
            clearLoading(message);
            onPlayStarted(message);
            onPlayFinished(message);
            onKeywordChanged(message);
        }

        @Override
        public void onBufferingChanged(int page) {
            BaseVoiceActivity.this.onPageChanged(page);
            onVoiceLoading(page);
        }

        @Override
        public void onPlayerPaused() {
            // A pause reaches onPlayPaused, whose default forwards to onPlayStopped.
            BaseVoiceActivity.this.onRefresh();
            onVoicePaused();
            onLoadMore();
            onPlayPaused();
            refreshVoiceResults();
        }

        @Override
        public void onPlayerPlaying() {
            onPlaying();
            onVoiceResumed();
            loadMore();
            onPlayStarted();
            syncPlayState();
            refreshVoiceSearch();
        }

        @Override
        public void onPlayError() {
            // An error calls onPaused and onVoiceStopped, then onPlayError, whose default forwards
            // to onPlayStopped.
            onPaused();
            onVoiceStopped();
            clearPlayState();
            // The qualified call targets the activity's onPlayError; unqualified, it would resolve
            // to this listener method and recurse.
            BaseVoiceActivity.this.onPlayError();
            reloadVoiceResults();
        }

        @Override
        public void onChapterCompleted() {
            // Completion also calls onPaused, so a screen that overrides only onPaused treats a
            // finished chapter like a pause.
            onPaused();
            onVoiceCompleted();
            reloadAll();
            onPlayCompleted();
            refreshBookResults();
        }

        @Override
        public void onPlayerPreparing() {
            // Preparing maps only to onLoading.
            onLoading();
        }

        @Override
        public void onNeedPay(int selected) {
            onVoiceNeedPay(selected);
        }

        @Override
        public void onChapterListReloaded(int index) {
            BaseVoiceActivity.this.onIndexChanged(index);
            onVoiceReleased(index);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is added before binding, so player events can reach the hooks while
        // voiceService is still null.
        PlayerEventDispatcher.getInstance().add(playerListener);
        VoiceServiceHelper.startAndBind(this, serviceConnection);
        // Set as soon as startAndBind returns, so onDestroy unbinds.
        serviceBound = true;
    }

    @Override
    protected void onDestroy() {
        // Stops player events reaching this activity once teardown starts.
        PlayerEventDispatcher.getInstance().remove(playerListener);
        if (serviceBound) {
            VoiceServiceHelper.unbind(this, serviceConnection);
            serviceBound = false;
        }
        // Cleared here because unbinding does not trigger onServiceDisconnected.
        voiceService = null;
        super.onDestroy();
    }

    /**
     * Runs first after connection, before the setup steps.
     */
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

    /**
     * Receives the value from onChapterListReloaded.
     */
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

    /**
     * Receives the value from onNeedPay.
     */
    public void onVoiceNeedPay(int index) {
    }

    public void onVoiceReleased(int status) {
    }

    public void clearLoading(String message) {
    }

    public void loadMore() {
    }

    public void onLoadMore() {
    }

    public void reloadAll() {
    }

    public void clearPlayState() {
    }

    /**
     * The string overload is called on prepared and the no-arg overload on playing.
     */
    public void onPlayStarted(String message) {
    }

    public void onPlayStarted() {
    }

    public void onPlayFinished(String message) {
    }

    // a pause, an error and a completed chapter all leave the book not playing, unless the screen tells them apart
    public void onPlayPaused() {
        onPlayStopped();
    }

    /**
     * The shared not-playing handler. An override of onPlayPaused, onPlayError or onPlayCompleted
     * that skips super bypasses it.
     */
    public void onPlayStopped() {
    }

    public void onPlayError() {
        onPlayStopped();
    }

    public void onPlayCompleted() {
        onPlayStopped();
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

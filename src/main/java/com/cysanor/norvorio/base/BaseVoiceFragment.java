/*
 * A fragment base that registers a player listener from onCreate to onDestroy and binds the voice
 * service through its host activity. Unlike the activity base, it only stores the service
 * reference when connected and runs no setup from the connection. View creation inflates the
 * subclass layout, binds views, creates the presenter, and then runs initView and initData. Five
 * player events map to overridable hooks and the rest are ignored.
 */
package com.cysanor.norvorio.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.event.PlayerEventDispatcher;
import com.cysanor.norvorio.NorvoRioService2;
import com.cysanor.norvorio.util.VoiceServiceHelper;

import butterknife.ButterKnife;

public abstract class BaseVoiceFragment extends Fragment {

    protected BasePresenter presenter;

    /**
     * The connection arrives asynchronously, so this can still be null while initView and initData
     * run.
     */
    protected NorvoRioService2 voiceService;

    private boolean serviceBound;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            voiceService = NorvoRioService2.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            voiceService = null;
        }
    };

    // player events as in BaseVoiceActivity; the fragment acts on prepared, playing, paused, play error and chapter completed
    private final PlayerEventDispatcher.PlayerEventListener playerListener = new PlayerEventDispatcher.PlayerEventListener() {
        @Override
        public void onPlayerPrepared(String message) {
            // The prepared message arrives as the bookId parameter of onPlayLoadFinished.
            onPlayLoadFinished(message);
        }

        @Override
        public void onPlayerPlaying() {
            // Names differ from the events: playing goes to refreshStopPlayState, paused to
            // onPlayerStateChanged, error to onPlayStopped and completion to refreshPlayState.
            refreshStopPlayState();
        }

        @Override
        public void onPlayerPaused() {
            onPlayerStateChanged();
        }

        @Override
        public void onPlayError() {
            onPlayStopped();
        }

        @Override
        public void onChapterCompleted() {
            refreshPlayState();
        }

        // Buffering, need-pay, chapter-list and preparing events do nothing here.
        @Override
        public void onBufferingChanged(int page) {
        }

        @Override
        public void onNeedPay(int selected) {
        }

        @Override
        public void onChapterListReloaded(int index) {
        }

        @Override
        public void onPlayerPreparing() {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerEventDispatcher.getInstance().add(playerListener);
        // The binding is made on the host activity, so onDestroy unbinds through getActivity() as
        // well; both calls need the fragment attached.
        VoiceServiceHelper.startAndBind(getActivity(), serviceConnection);
        serviceBound = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // Views are injected before initPresenter, initView and initData run, so those steps can
        // use them.
        ButterKnife.bind(this, rootView);
        // Each onCreateView call assigns a fresh presenter.
        presenter = initPresenter();
        initView();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        PlayerEventDispatcher.getInstance().remove(playerListener);
        if (serviceBound) {
            VoiceServiceHelper.unbind(getActivity(), serviceConnection);
            serviceBound = false;
        }
        voiceService = null;
        super.onDestroy();
    }

    /**
     * A subclass supplies the presenter, the layout id and the two init steps.
     */
    protected abstract BasePresenter initPresenter();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public void onPlayLoadFinished(String bookId) {
    }

    public void refreshPlayState() {
    }

    public void onPlayerStateChanged() {
    }

    public void refreshStopPlayState() {
    }

    public void onPlayStopped() {
    }
}

/*
 * Process-wide relay from list items to a single registered home screen view. Callers get the
 * singleton and call a forwarding method, which passes the event to the registered
 * VoiceHomeDataView or drops it when none is registered. A screen receives events only after
 * register. Because the singleton keeps a strong reference to the view, the view stays reachable
 * until it is unregistered or replaced.
 */
package com.norvorio.home.manager;

import com.norvorio.home.bean.VoiceJpBangdanBookBean;

public class HomeRefreshManager {

    private static HomeRefreshManager instance;

    /**
     * At most one view is held; each register call overwrites the earlier one without notice.
     */
    private VoiceHomeDataView view;

    public interface VoiceHomeDataView {
        void checkPlayState(boolean isStopPlayState);

        void refreshOrRemoveCard(int position);

        void onMoreClick(int type, int keyId, String name, int position, int showIconFlag);

        void onChangeBatchClick(int keyId, int randomKey, int position, String name);

        void onBookPlayClick(VoiceJpBangdanBookBean book, String source, boolean play);
    }

    /**
     * The synchronized lazy check means concurrent first calls still share one instance.
     */
    public static synchronized HomeRefreshManager getInstance() {
        if (instance == null) {
            instance = new HomeRefreshManager();
        }
        return instance;
    }

    public void register(VoiceHomeDataView view) {
        this.view = view;
    }

    /**
     * Clears only when the same instance is passed, so a late unregister from an old screen cannot
     * remove a newer screen registered after it.
     */
    public void unregister(VoiceHomeDataView view) {
        if (this.view == view) {
            this.view = null;
        }
    }

    public void changeBatch(int keyId, int randomKey, int position, String name) {
        if (view != null) {
            view.onChangeBatchClick(keyId, randomKey, position, name);
        }
    }

    public void openMore(int type, int keyId, String name, int position, int showIconFlag) {
        if (view != null) {
            view.onMoreClick(type, keyId, name, position, showIconFlag);
        }
    }

    public void refreshItem(int position) {
        if (view != null) {
            view.refreshOrRemoveCard(position);
        }
    }

    /**
     * false does nothing; true asks the view to recheck play state, always passing false as
     * isStopPlayState.
     */
    public void setNeedRefresh(boolean needRefresh) {
        if (needRefresh && view != null) {
            view.checkPlayState(false);
        }
    }

    public void playBook(VoiceJpBangdanBookBean book, String source, boolean play) {
        if (view != null) {
            view.onBookPlayClick(book, source, play);
        }
    }
}

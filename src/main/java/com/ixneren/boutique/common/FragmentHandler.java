/*
 * Routes messages to a BoutiqueNewFragment that it holds only weakly, so queued messages do not
 * keep the fragment alive, and messages that arrive after it has been collected are dropped. what
 * 1 shows the home data, what 2 shows the no-network empty view and then queues what 3, and what 3
 * stops the pull-to-refresh indicator. Any other code is ignored.
 */
package com.ixneren.boutique.common;

import android.os.Handler;
import android.os.Message;

import com.ixneren.boutique.bean.BaseBoutiqueInfo;
import com.ixneren.boutique.fragment.BoutiqueNewFragment;
import com.ixneren.boutique.view.EmptyView;

import java.lang.ref.WeakReference;

/**
 * 精选精品页面
 */
public class FragmentHandler extends Handler {

    private final WeakReference<BoutiqueNewFragment> fragmentRef;

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * creates it, so messages are handled on that thread.
     */
    public FragmentHandler(BoutiqueNewFragment fragment){
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        BoutiqueNewFragment fragment = fragmentRef.get();
        if (fragment == null){
            return;
        }

        switch (msg.what){
            case 1: //handpickFrag_SetData
                // msg.obj must be a BaseBoutiqueInfo, or the cast throws a ClassCastException.
                BaseBoutiqueInfo info = (BaseBoutiqueInfo) msg.obj;
                fragment.showHome(info);
                break;
            case 2: //handpickFrag_NetError
                fragment.evEmptyView.showType(EmptyView.EmptyViewType.NO_NET);
                // This step is queued rather than done inline, so the indicator stops on a later
                // pass of the looper, after the empty view is shown.
                sendEmptyMessage(3);
                break;
            case 3: //handpickFrag_HideLoad
                if (fragment.tabCompetitiveRefreshLayout.isRefreshing()) {
                    fragment.tabCompetitiveRefreshLayout.setRefreshing(false);
                }
                break;
        }
    }
}

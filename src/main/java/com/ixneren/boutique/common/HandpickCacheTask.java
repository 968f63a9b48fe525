/*
 * Runnable that either stores a BaseBoutiqueInfo in the fragment's cache under "handpick_cache" or
 * reads it back and reports the result through the fragment's handler. On a read, pending handler
 * work is dropped first, then a what=1 message carrying the info or an empty what=2 message is
 * sent.
 */
package com.ixneren.boutique.common;

import android.os.Handler;
import android.os.Message;

import com.ixneren.boutique.bean.BaseBoutiqueInfo;
import com.ixneren.boutique.fragment.BoutiqueNewFragment;

import java.lang.ref.WeakReference;

/**
 * 数据缓存及读取
 */
public class HandpickCacheTask extends Object implements Runnable {

    /**
     * Weak, so the task keeps no fragment alive.
     */
    private WeakReference<BoutiqueNewFragment> fragmentRef;
    private BaseBoutiqueInfo info;
    /**
     * Any value other than 2 or 3 makes run do nothing.
     */
    private int messageType;

    /**
     * @param messageType messageType: 2 put -> Handpick_Cache; 3 get <- Handpick_Cache
     */
    public HandpickCacheTask(BoutiqueNewFragment fragment, BaseBoutiqueInfo info, int messageType) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.info = info;
        this.messageType = messageType;
    }

    @Override
    public void run() {
        // Fragment already collected: nothing to cache or notify.
        if (fragmentRef.get() == null)
            return;
        BoutiqueNewFragment fragment = fragmentRef.get();
        switch (messageType) {
            case 2:
                // The constructor's info is stored; case 3 below shadows it with the cached value.
                fragment.cache.put("handpick_cache", info);
                break;
            case 3:
                BaseBoutiqueInfo info = (BaseBoutiqueInfo) fragment.cache.get("handpick_cache");
                Handler handler = fragment.handler;
                if (handler == null) {
                    return;
                }
                if (info == null) {//如果缓存尚未建立
                    // Clearing every queued callback and message before sending keeps an older
                    // queued result from being handled after this one.
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessage(2);//showNetError
                    return;
                }
                handler.removeCallbacksAndMessages(null);
                Message message = new Message();
                message.what = 1;
                message.obj = info;
                handler.sendMessage(message);//showView
                break;
        }
    }
}

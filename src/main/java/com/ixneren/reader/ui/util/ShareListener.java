/*
 * A share-event listener for the Umeng social SDK. When a share starts, it runs the optional
 * action on a new thread. When the share completes, it unregisters itself from the service it was
 * given. Both switches over the media have only a default branch, so the media and the status code
 * change nothing else.
 */
package com.ixneren.reader.ui.util;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ShareListener implements SocializeListeners.SnsPostListener {

    private SHARE_MEDIA shareMedia;

    private Runnable startAction;
    private UMSocialService socialService;

    public ShareListener(Runnable startAction, SHARE_MEDIA media, UMSocialService service) {
        this.startAction = startAction;
        this.shareMedia = media;
        this.socialService = service;
    }

    public void setShareMedia(SHARE_MEDIA shareMedia) {
        this.shareMedia = shareMedia;
    }

    @Override
    public void onStart() {
        if (startAction != null) {
            // The action runs off the calling thread, so it must not touch views directly.
            new Thread(startAction).start();
        }
        if (shareMedia == null) return;
        switch (shareMedia) {
            default:
                break;
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int stCode, SocializeEntity entity) {
        if (stCode == 200) {
            switch (media) {
                default:
                    break;
            }
        }
        // Unregistering happens whatever the status code is, whether the share succeeded with 200
        // or not.
        if (socialService != null) {
            socialService.unregisterListener(this);
        }
    }
}

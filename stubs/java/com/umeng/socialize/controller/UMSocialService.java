// Stand-in for the Umeng social SDK 4.x (not available): login, user info and share; each reports that it is not available.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
    /** Status code handed to listeners: the platform is not available. */
    public static final int ST_NOT_AVAILABLE = -1;

    private final SocializeConfig config = new SocializeConfig();

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onError(new SocializeException(platform + " login is not available"), platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onComplete(ST_NOT_AVAILABLE, null);
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onComplete(platform, ST_NOT_AVAILABLE, new SocializeEntity());
        }
    }

    public void setShareMedia(BaseShareContent content) {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareBoardListener(SocializeListeners.UMShareBoardListener listener) {
    }

    public void unregisterListener(SocializeListeners.SnsPostListener listener) {
    }
}

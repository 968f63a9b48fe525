// Stand-in for the Umeng social SDK 4.x (not available): platform settings of a service; nothing is enabled by them.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public void setPlatforms(SHARE_MEDIA... platforms) {
    }

    public void setSsoHandler(UMSsoHandler handler) {
    }
}

// Stand-in for the Umeng social SDK 4.x (not available): the share/login platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QZONE, SINA, QQ, SMS, TENCENT
}

// Stand-in for the Umeng social SDK 4.x (not available): share content for Tencent Weibo.
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
    public TencentWbShareContent(String content) {
    }
}

// Stand-in for the Umeng social SDK 4.x (not available): what a share carries (title, text, link, image).
package com.umeng.socialize.media;

public class BaseShareContent {
    public void setTitle(String title) {
    }

    public void setShareContent(String content) {
    }

    public void setTargetUrl(String url) {
    }

    public void setShareImage(UMImage image) {
    }
}

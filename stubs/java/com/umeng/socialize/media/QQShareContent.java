// Stand-in for the Umeng social SDK 4.x (not available): share content for one platform.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}

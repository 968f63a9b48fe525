// Stand-in for the Umeng social SDK 4.x (not available): Tencent Weibo handler, registers nothing.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}

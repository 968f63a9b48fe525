// Stand-in for the Umeng social SDK 4.x (not available): SMS share handler, registers nothing.
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
}

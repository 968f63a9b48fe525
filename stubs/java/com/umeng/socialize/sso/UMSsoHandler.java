// Stand-in for the Umeng social SDK 4.x (not available): base of the platform handlers; registering one enables nothing.
package com.umeng.socialize.sso;

public class UMSsoHandler {
    public void addToSocialSDK() {
    }
}

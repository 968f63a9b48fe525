// Stand-in for the Umeng social SDK 4.x (not available): hands out the (unavailable) social service.
package com.umeng.socialize.controller;

public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}

// Stand-in for the Umeng social SDK 4.x (not available): WeChat handler, registers nothing.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private final Context mContext;

    public UMWXHandler(Context context, String appId, String appSecret) {
        mContext = context;
    }

    public boolean isClientInstalled() {
        try {
            mContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setRefreshTokenAvailable(boolean available) {
    }

    public void showCompressToast(boolean show) {
    }

    public void setToCircle(boolean toCircle) {
    }
}

/*
 * Runs a WeChat login through the Umeng social SDK. login ends with onAppNotInstalled when the
 * WeChat package is not installed. Otherwise it registers a WeChat handler with refresh tokens
 * turned off and starts OAuth. Once authorization completes with a non-empty uid, fetchUserInfo
 * requests the profile from the same controller and reports it through onLoginSuccessDetailed.
 * Auth errors and a missing uid call onLoginFailed, while a cancel calls nothing.
 */
package com.ixneren.thirdlogin.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixneren.thirdlogin.LoginService;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

public class WXLoginImpl implements LoginService {

    private static final String TAG = WXLoginImpl.class.getSimpleName();
    private Context context;

    public WXLoginImpl(Context context) {
        this.context = context;
    }

    @Override
    public void login(final Context context, final LoginCallback callback) {
        String appId = CommonParams.wxAppId;
        String appSecret = CommonParams.wxAppSecret;

        // Checked before the handler is built, so nothing is registered with the SDK when WeChat
        // is not installed.
        if (!NetworkUtils.isAppInstalled(context, "com.tencent.mm")) {
            if (callback != null) {
                callback.onAppNotInstalled();
            }
            return;
        }

        // 添加微信支持
        UMWXHandler wxHandler = new UMWXHandler(context, appId, appSecret);
        // Set before addToSocialSDK so the handler is registered with refresh tokens already
        // turned off.
        wxHandler.setRefreshTokenAvailable(false);
        wxHandler.addToSocialSDK();
        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        mController.doOauthVerify(context, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                if (callback != null) {
                    callback.onLoginFailed();
                }
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                // A null bundle or an empty uid counts as failure. The uid only gates the profile
                // request; the user is then identified by openid and unionid from the profile.
                if (value == null || TextUtils.isEmpty(value.getString("uid"))) {
                    if (callback != null) {
                        callback.onLoginFailed();
                    }
                } else {
                    final String uid = value.getString("uid");
                    fetchUserInfo(context, mController, callback);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }


        });
    }

    /**
     * 获取用户信息
     *
     * @param controller 操作类
     */
    private static void fetchUserInfo(final Context context, final UMSocialService controller, final LoginCallback callback) {
        // Unlike the QQ flow, no uid is passed along, so every identity field reported here comes
        // from the profile map.
        controller.getPlatformInfo(context, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
                LogUtils.logError(TAG, "getPlatformInfo onStart");
            }

            @Override
            public void onComplete(int status, Map<String, Object> map) {
                // 性别 1 为男，否则为女
                String openid = (String) map.get("openid");
                // Each value is cast to String, so a key that is absent gives null, while a value
                // of another type throws ClassCastException.
                String unionid = (String) map.get("unionid");
                String name = (String) map.get("nickname");
                String iconurl = (String) map.get("headimgurl");
                String country = (String) map.get("country");
                String province = (String) map.get("province");
                String city = (String) map.get("city");

                // A missing sex entry becomes 0. The cast unboxes an Integer, so a value stored as
                // any other type throws ClassCastException.
                int sexCode = map.get("sex") == null ? 0 : (int) map.get("sex");
                // Worked values: 1 gives 男, while 2, 0 or an absent entry all give 女.
                String sex = sexCode == 1 ? "男" : "女";
                if (callback != null) {
                    // Arguments go in this order: openid, unionid, name, icon URL, sex label,
                    // country, province, city.
                    callback.onLoginSuccessDetailed(openid, unionid, name, iconurl, sex, country, province, city);
                }

            }
        });
    }
}

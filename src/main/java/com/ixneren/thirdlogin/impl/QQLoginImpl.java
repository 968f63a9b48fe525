/*
 * Runs a QQ login through the Umeng social SDK in two asynchronous steps. login stops with
 * onAppNotInstalled when the QQ package is not installed. Otherwise it registers a QQ SSO handler,
 * requests OAuth and, on a completed authorization carrying a non-empty uid, passes that uid to
 * fetchUserInfo. fetchUserInfo asks the same controller for the profile and reports the uid, name,
 * gender and two avatar URLs through onLoginSuccess. A cancelled authorization calls nothing, and
 * an empty profile only shows a toast.
 */
package com.ixneren.thirdlogin.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.thirdlogin.LoginService;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;

import java.util.Map;

/**
 * QQ登录操作
 */

public class QQLoginImpl implements LoginService {
    private static final String TAG = QQLoginImpl.class.getSimpleName();
    private Context context;

    public QQLoginImpl(Context context) {
        this.context = context;

    }

    /**
     * The Context passed here must be an Activity, because the handler construction casts it and
     * throws ClassCastException for anything else.
     */
    @Override
    public void login(final Context context, final LoginCallback callback) {
        String appId = CommonParams.tencentAppId;
        String appKey = CommonParams.tencentAppKey;
        // Checked before any SDK setup, so a device without QQ never reaches the OAuth request.
        if (!NetworkUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
            if (callback != null) {
                callback.onAppNotInstalled();
            }
            return;
        }
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context, appId,
                appKey);
        // Registered before doOauthVerify so the QQ handler is in place when authorization starts.
        qqSsoHandler.addToSocialSDK();
        // This same controller is handed to fetchUserInfo, so the profile request goes through the
        // object that just completed authorization.
        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        mController.doOauthVerify(context, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {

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
                // A null bundle and an empty uid both count as failure, so fetchUserInfo only ever
                // runs with a usable uid.
                if (value == null || TextUtils.isEmpty(value.getString("uid"))) {
                    if (callback != null) {
                        callback.onLoginFailed();
                    }
                } else {
                    final String uid = value.getString("uid");
                    // The uid from the authorization bundle, not from the profile map, is the one
                    // that reaches onLoginSuccess.
                    fetchUserInfo(context, uid, mController, callback);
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
     * @param uid        QQ登录识别码
     */
    private static void fetchUserInfo(final Context context, final String uid,
                                      final UMSocialService controller, final LoginCallback callback) {
        // Only the callback passed in hears the result. Progress goes to the error log, and the
        // outcome arrives in onComplete.
        controller.getPlatformInfo(context, SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
                LogUtils.logError(TAG, "getPlatformInfo onStart");
            }

            @Override
            public void onComplete(int status, Map<String, Object> map) {

                // A null or empty profile only shows the oauth_fail toast and never calls the
                // callback, so a caller waiting on it gets no reply.
                if (map == null || map.size() == 0) {
                    ToastUtils.showShort(context.getResources().getString(R.string.oauth_fail));
                } else {
                    // Each value is cast to String, so a key that is absent gives null, while a
                    // value of another type throws ClassCastException.
                    String userName = (String) map.get("screen_name");
                    String gender = (String) map.get("gender");
                    String avatar = (String) map.get("profile_image_url");

                    // This stays empty when the avatar URL has no "/100" segment, so
                    // onLoginSuccess can receive an empty mini avatar.
                    String miniAvatar = "";
                    if (avatar.contains("/100")) {
                        // Every "/100" occurrence is replaced. For example, a URL ending in
                        // ".../100" yields a mini avatar ending in ".../40".
                        miniAvatar = avatar.replace("/100", "/40");
                    }

                    if (callback != null) {
                        // Arguments go in this order: uid, name, gender, mini avatar, then the
                        // full avatar.
                        callback.onLoginSuccess(uid, userName, gender, miniAvatar, avatar);
                    }
                }
            }
        });
    }


}

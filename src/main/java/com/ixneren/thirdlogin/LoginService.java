package com.ixneren.thirdlogin;

import android.content.Context;

public interface LoginService {
    void login(Context context, LoginCallback callback);

    interface LoginCallback {

        /**
         * 登录成功的回调
         *
         * @param openId   第三方用户标识
         * @param nickName 昵称
         * @param sex      性别
         * @param smallUrl 小头像
         * @param bigUrl   大头像
         */
        void onLoginSuccess(String openId, String nickName, String sex, String smallUrl, String bigUrl);

        /**
         * 登录成功的回调
         *
         * @param openid        第三方应用分配的用户唯一标示
         * @param unionid       微信开发者帐号+应用统一的用户唯一标示
         * @param name          昵称
         * @param iconurl       头像
         * @param gender        性别
         * @param country       所在国家
         * @param province      所在省份
         * @param city          所在城市
         */
        void onLoginSuccessDetailed(String openid, String unionid, String name, String iconurl,
                                    String gender, String country, String province, String city);
        /**
         * 登录失败的回调
         */
        void onLoginFailed();

        /**
         * 应用未安装
         */
        void onAppNotInstalled();

    }
}

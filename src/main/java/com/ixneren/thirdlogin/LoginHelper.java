/*
 * Starts a third-party login. It gets a service of the given type from the shared factory and runs
 * it, and tells the callback the login failed when no service comes back.
 */
package com.ixneren.thirdlogin;

import android.content.Context;

/**
 * 登录工具类
 */

public class LoginHelper {
    /**
     * 开始登录  如果登录方式为空 抛出空异常
     *
     * @param loginType 登录类型 {@link LoginType}
     */
    public static void startLogin(Context context, LoginType loginType, LoginService.LoginCallback callback) {
        LoginService loginService = LoginFactory.getInstance(context).createLoginImpl(loginType);
        if (loginService != null) {
            loginService.login(context, callback);
        } else {
            if (callback != null) {
                callback.onLoginFailed();
            }
        }
    }


}

/*
 * Keeps one process-wide factory that is created lazily and builds a new QQ or WeChat LoginService
 * on each request. Each service gets the Context that was supplied when the factory was first
 * created.
 */
package com.ixneren.thirdlogin;

import android.content.Context;

import com.ixneren.thirdlogin.impl.QQLoginImpl;
import com.ixneren.thirdlogin.impl.WXLoginImpl;

/**
 * 生产登录实例
 */

public class LoginFactory {

    /**
     * Marked volatile so a thread passing the first null check never sees a partly built factory.
     */
    public static volatile LoginFactory instance;

    public static LoginFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginFactory.class) {
                if (instance == null) {
                    // Later calls that pass another Context still get this instance, holding its
                    // first Context.
                    instance = new LoginFactory(context);
                }
            }
        }
        return instance;
    }

    private LoginService loginImpl;

    private Context context;

    private LoginFactory(Context context) {
        this.context = context;
    }

    public LoginService createLoginImpl(LoginType loginType) {
        switch (loginType) {
            case QQ_LOGIN:
                loginImpl = new QQLoginImpl(context);
                break;
            case WX_LOGIN:
                loginImpl = new WXLoginImpl(context);
                break;

        }

        // If loginType matches neither case, loginImpl is left unchanged, so the previously built
        // service, or null, is returned. A null loginType throws NullPointerException at the
        // switch.
        return loginImpl;
    }

}

/*
 * Lists the two login kinds, tagged 1 for QQ_LOGIN and 2 for WX_LOGIN.
 */
package com.ixneren.thirdlogin;

public enum LoginType {
    QQ_LOGIN(1),
    WX_LOGIN(2);

    private int loginType;

    LoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }

}

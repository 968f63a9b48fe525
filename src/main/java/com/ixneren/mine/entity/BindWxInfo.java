/*
 * Holds only the linked account's nickname string, read from the server JSON.
 */
package com.ixneren.mine.entity;

// bound WeChat account
public class BindWxInfo {
    private String nickname;

    public String getNickname() {
        return nickname;
    }
}

/*
 * Holds only the linked account's nickname, filled from the server JSON.
 */
package com.ixneren.mine.entity;

// bound QQ account
public class BindQqInfo {
    private String nickname;

    public String getNickname() {
        return nickname;
    }
}

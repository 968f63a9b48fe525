package com.ixneren.mine.entity;

// bound WeChat account
public class BindWxInfo {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}

package com.ixneren.mine.entity;

// gift for binding a phone
public class BindRewardInfo {
    private int reward;

    public int getReward() {
        return reward;
    }
}

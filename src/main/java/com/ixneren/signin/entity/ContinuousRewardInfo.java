package com.ixneren.signin.entity;

// Gson bean: the streak reward just claimed (vouchers, copper reward, validity text)
public class ContinuousRewardInfo {
    private int voucherCount;
    private int reward;
    private String expireDate;

    public int getVoucherCount() {
        return voucherCount;
    }

    public int getReward() {
        return reward;
    }

    public String getExpireDate() {
        return expireDate;
    }
}

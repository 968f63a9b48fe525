/*
 * Lists recharge kinds, each with the integer code that getRechargeType hands to a payment.
 */
package com.ixneren.pay;

/**
 * 充值类型
 */

public enum RechargeEnum {

    Default_Recharge(0),
    SignIn_Recharge(1), // 签到充值
    SignUp_Recharge(2), // 首次注册充值
    Task_Recharge(3), // 任务充值
    Vip_Recharge(4); // VIP充值

    private int rechargeType;

    RechargeEnum(int type) {
        this.rechargeType = type;
    }

    public int getRechargeType() {
        return rechargeType;
    }
}

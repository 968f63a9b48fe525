/*
 * Holds one user's profile and balances as plain mutable fields with getters and setters. Being
 * Serializable, a whole instance can be written to a stream. Before any data fills it, a fresh
 * instance reads as id "0", non-VIP, and 0 for every int field.
 */
package com.ixneren.mine.entity;

import java.io.Serializable;

// The user's account as the server returns it (/user/initInfo, /user/getBaseInfo); kept in memory, prefs and a disk cache
public class AccountInfo implements Serializable {
    /**
     * Defaults to "0" rather than null, so an instance built without server data still has a
     * non-null id.
     */
    private String id = "0";
    private String idSign;
    private String name;
    private String nickName;
    private String tel;
    private String email;
    private String logo;
    private String birthDay;
    private String qq;
    private String weibo;
    private String wx;
    private int sex;
    private int isSetPwd;
    private int amount;
    private int coupon;
    /**
     * Kept as the raw server string and read only by getVipFlag. Any value other than "1",
     * including "0", null or "2", reads as non-VIP.
     */
    private String vipFlag = "0";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdSign() {
        return idSign;
    }

    public void setIdSign(String idSign) {
        this.idSign = idSign;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIsSetPwd() {
        return isSetPwd;
    }

    public void setIsSetPwd(int isSetPwd) {
        this.isSetPwd = isSetPwd;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    /** VIP when the server's flag is "1". */
    public boolean getVipFlag() {
        // Calling equals on the literal keeps a null flag from throwing, so after setVipFlag(null)
        // this returns false.
        return "1".equals(vipFlag);
    }

    /**
     * Takes a String while the getter returns a boolean, so the pair is not symmetric: setting "1"
     * reads back as true, not as "1".
     */
    public void setVipFlag(String vipFlag) {
        this.vipFlag = vipFlag;
    }
}

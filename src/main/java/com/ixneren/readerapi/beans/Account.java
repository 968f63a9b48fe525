/*
 * Holds a signed-in user's profile and turns it into and back from a JSON string keyed by the
 * short names in the J_ constants. toJsonString writes the string and instance reads it back. Both
 * refuse an account whose uid is not positive, so every stored record carries a real id. copy
 * gives a field-for-field duplicate through Object.clone.
 */
package com.ixneren.readerapi.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class Account implements Serializable, Cloneable {

    /**
     * JSON keys shared by toJsonString and instance; renaming one stops instance from reading
     * strings written under the old key.
     */
    private static final String J_ID = "uid";
    private static final String J_NAME = "uname";
    private static final String J_PWD = "pwd";
    private static final String J_AMOUNT = "amount";
    private static final String J_EMAIL = "mail";
    private static final String J_TEL = "tel";
    private static final String J_HEAD = "head";
    private static final String J_NICK = "nname";
    private static final String J_LEVEL = "level";
    private static final String J_VIP = "vip";
    private static final String J_SIGN_ID = "idSign";

    /**
     * isVip counts only the value 1 as VIP; instance uses 0 when the key is absent.
     */
    private static final int VIP_YES = 1;
    private static final int VIP_NO = 0;

    private String headUrl;
    private String nickName;
    private int uid;
    private String userName;
    private String tel;
    private String email;
    private String password;
    private int amount;
    private int level;
    private int vip;
    private String idSign;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Falls back to userName when the nickname is null or empty and stores that value in the
     * field, so a later toJsonString writes the user name under the nickname key.
     */
    public String getNickName() {
        if (TextUtils.isEmpty(nickName)) {
            nickName = userName;
        }
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * 是否是VIP用户
     *
     * @return true, 是VIP用户, false, 不是VIP用户.
     */
    public boolean isVip() {
        // Any value other than 1, such as 2 or -1, gives false.
        return vip == VIP_YES;
    }

    public String getIdSign() {
        return idSign;
    }

    public void setIdSign(String idSign) {
        this.idSign = idSign;
    }

    /**
     * Returns null when uid is 0 or negative, or when building the object throws. putOpt leaves
     * out null values, so an account with no email has no mail key, and instance then reads the
     * email back as an empty string rather than null.
     */
    public String toJsonString() {
        if (uid > 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt(J_ID, uid);
                jsonObject.putOpt(J_NAME, userName);
                jsonObject.putOpt(J_PWD, password);
                jsonObject.putOpt(J_LEVEL, level);
                jsonObject.putOpt(J_HEAD, headUrl);
                jsonObject.putOpt(J_NICK, nickName);
                jsonObject.putOpt(J_AMOUNT, amount);
                jsonObject.putOpt(J_EMAIL, email);
                jsonObject.putOpt(J_TEL, tel);
                jsonObject.putOpt(J_VIP, vip);
                jsonObject.putOpt(J_SIGN_ID, idSign);
                return jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Account instance(String json) {
        try {
            // A malformed string throws here and the catch turns it into null; a missing or
            // non-positive uid also leaves account null.
            JSONObject jsonObject = new JSONObject(json);
            Account account = null;
            if (jsonObject.has(J_ID)) {
                int userId = jsonObject.optInt(J_ID, -1);
                if (userId > 0) {
                    account = new Account();
                    account.setUid(userId);
                    account.setUserName(jsonObject.optString(J_NAME));
                    account.setHeadUrl(jsonObject.optString(J_HEAD));
                    account.setNickName(jsonObject.optString(J_NICK));
                    // Defaults for absent keys: level 1, vip 0, amount 0, and optString gives an
                    // empty string for each missing text field.
                    account.setLevel(jsonObject.optInt(J_LEVEL, 1));
                    account.setPassword(jsonObject.optString(J_PWD));
                    account.setEmail(jsonObject.optString(J_EMAIL));
                    account.setAmount(jsonObject.optInt(J_AMOUNT));
                    account.setTel(jsonObject.optString(J_TEL));
                    account.setVip(jsonObject.optInt(J_VIP, 0));
                    account.setIdSign(jsonObject.optString(J_SIGN_ID));
                }
            }
            return account;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Shallow copy that shares the same String references, which is enough because every field is
     * a String or an int. Returns null only if clone throws, and Cloneable on this class prevents
     * that.
     */
    public Account copy() {
        Account account = null;
        try {
            account = (Account) clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return account;
    }
}

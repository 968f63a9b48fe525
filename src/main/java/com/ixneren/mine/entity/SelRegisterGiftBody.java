package com.ixneren.mine.entity;

// answer of the registration gift query
public class SelRegisterGiftBody {
    private String retCode;
    private String retInfo;

    public String getRetCode() {
        return retCode;
    }

}

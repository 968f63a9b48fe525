package com.ixneren.mine.entity;

// uploaded avatar
public class SubHeaderInfo {
    private String logo;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}

package com.ixneren.mine.entity;

// "about us" entry
public class AboutInfo {
    private String appIntroduction;
    private String tel;
    private String qq;
    private String serviceTime;
    private String pcWebsite;
    private String copyright;

    public String getAppIntroduction() {
        return appIntroduction;
    }

    public String getTel() {
        return tel;
    }

    public String getQq() {
        return qq;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getPcWebsite() {
        return pcWebsite;
    }

    public String getCopyright() {
        return copyright;
    }

}

package com.norvorio.home.bean;

public class VoiceItemChangeBean {
    private String retCode;
    private String retInfo;
    private VoiceJpBangdan result;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    public VoiceJpBangdan getResult() {
        return result;
    }

    public void setResult(VoiceJpBangdan result) {
        this.result = result;
    }
}

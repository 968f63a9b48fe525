package com.norvorio.voicedetail.entity;

public class BaseVoiceDetailInfo {
    private String retCode;
    private String retInfo;
    private VoiceDetailInfo result;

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

    public VoiceDetailInfo getResult() {
        return result;
    }

    public void setResult(VoiceDetailInfo result) {
        this.result = result;
    }
}

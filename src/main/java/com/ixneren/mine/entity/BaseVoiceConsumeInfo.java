package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseVoiceConsumeInfo {
    private String retCode;
    private String retInfo;
    private VoiceConsumePageInfo result;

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

    public VoiceConsumePageInfo getResult() {
        return result;
    }

    public void setResult(VoiceConsumePageInfo result) {
        this.result = result;
    }
}

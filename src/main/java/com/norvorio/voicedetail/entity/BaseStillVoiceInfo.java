package com.norvorio.voicedetail.entity;

import java.util.List;

public class BaseStillVoiceInfo {
    private String retCode;
    private String retInfo;
    private List<StillVoiceInfo> result;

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

    public List<StillVoiceInfo> getResult() {
        return result;
    }

    public void setResult(List<StillVoiceInfo> result) {
        this.result = result;
    }
}

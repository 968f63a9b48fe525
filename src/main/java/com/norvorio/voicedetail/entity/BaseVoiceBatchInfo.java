package com.norvorio.voicedetail.entity;

import java.util.List;

public class BaseVoiceBatchInfo {
    private String retCode;
    private String retInfo;
    private List<ChapterInfo> result;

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

    public List<ChapterInfo> getResult() {
        return result;
    }

    public void setResult(List<ChapterInfo> result) {
        this.result = result;
    }
}

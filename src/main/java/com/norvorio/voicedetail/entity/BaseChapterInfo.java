package com.norvorio.voicedetail.entity;

public class BaseChapterInfo {
    private String retCode;
    private String retInfo;
    private ChapterPageInfo result;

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

    public ChapterPageInfo getResult() {
        return result;
    }

    public void setResult(ChapterPageInfo result) {
        this.result = result;
    }
}

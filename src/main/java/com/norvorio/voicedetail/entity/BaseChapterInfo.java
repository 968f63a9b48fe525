/*
 * Carries one response: a return code, a return message, and a result that is one ChapterPageInfo
 * page of chapters; all three have getters only.
 */
package com.norvorio.voicedetail.entity;

public class BaseChapterInfo {
    private String retCode;
    private String retInfo;
    private ChapterPageInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public ChapterPageInfo getResult() {
        return result;
    }
}

/*
 * Carries one response whose result is a plain list of ChapterInfo chapters, without the paging
 * counts that ChapterPageInfo adds; getters only.
 */
package com.norvorio.voicedetail.entity;

import java.util.List;

public class BaseVoiceBatchInfo {
    private String retCode;
    private String retInfo;
    private List<ChapterInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public List<ChapterInfo> getResult() {
        return result;
    }
}

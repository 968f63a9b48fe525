/*
 * Minimal response holding a string retCode, an int result and a retInfo that has no getter.
 */
package com.norvorio.download.entity;

public class BaseChapterStatusInfo {
    private String retCode;
    private String retInfo;
    private int result;

    public String getRetCode() {
        return retCode;
    }

    public int getResult() {
        return result;
    }
}

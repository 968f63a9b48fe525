/*
 * Pairs a retCode and retInfo status with a single PresetWordInfo result rather than a list.
 */
package com.ixneren.search.entity;

public class BasePresetWordInfo {
    private String retCode;
    private String retInfo;
    private PresetWordInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public PresetWordInfo getResult() {
        return result;
    }
}

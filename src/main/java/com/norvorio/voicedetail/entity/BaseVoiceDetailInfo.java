/*
 * Carries one response whose result is a single VoiceDetailInfo for one book, beside a return code
 * and message; getters only.
 */
package com.norvorio.voicedetail.entity;

public class BaseVoiceDetailInfo {
    private String retCode;
    private String retInfo;
    private VoiceDetailInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public VoiceDetailInfo getResult() {
        return result;
    }
}

/*
 * Carries one response whose result is a list of StillVoiceInfo books, beside a return code and
 * message; there are getters only, no setters.
 */
package com.norvorio.voicedetail.entity;

import java.util.List;

public class BaseStillVoiceInfo {
    private String retCode;
    private String retInfo;
    private List<StillVoiceInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public List<StillVoiceInfo> getResult() {
        return result;
    }
}

/*
 * Server reply whose result is one VoiceConsumePageInfo page of purchase rows. The code and the
 * message also have getters.
 */
package com.ixneren.mine.entity;

// Gson bean of the server answer
public class BaseVoiceConsumeInfo {
    private String retCode;
    private String retInfo;
    private VoiceConsumePageInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public VoiceConsumePageInfo getResult() {
        return result;
    }
}

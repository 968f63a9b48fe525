/*
 * Response wrapping one VoiceJpBangdan section as its result, with string retCode and retInfo.
 */
package com.norvorio.home.bean;

public class VoiceItemChangeBean {
    private String retCode;
    private String retInfo;
    private VoiceJpBangdan result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public VoiceJpBangdan getResult() {
        return result;
    }
}

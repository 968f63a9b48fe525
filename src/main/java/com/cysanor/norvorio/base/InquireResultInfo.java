/*
 * An immutable pair of a chapter id and that chapter's voice duration, fixed at construction.
 */
package com.cysanor.norvorio.base;

public class InquireResultInfo {
    public InquireResultInfo(String chapterId, long voiceDuration) {
        this.chapterId = chapterId;
        this.voiceDuration = voiceDuration;
    }

    private String chapterId;
    private long voiceDuration;

    public String getChapterId() {
        return chapterId;
    }

    public long getVoiceDuration() {
        return voiceDuration;
    }
}

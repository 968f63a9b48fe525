/*
 * Pairs a piece of text with an utterance id through plain accessors. Neither field is checked or
 * defaulted, so both start as null.
 */
package com.ixneren.tts.jar;

public class SpeechBag {
    private String text;
    private String utteranceId;

    public String getText() {
        return this.text;
    }

    public String getUtteranceId() {
        return this.utteranceId;
    }

    public void setText(String str) {
        this.text = str;
    }

    public void setUtteranceId(String str) {
        this.utteranceId = str;
    }
}

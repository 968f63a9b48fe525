/*
 * Immutable holder for a speaker id.
 */
package com.ixneren.tts.jar;

public class Speaker {
    private final String mId;

    public Speaker(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}

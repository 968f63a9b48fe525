/*
 * One message in a feedback thread. fbType tells the senders apart, and only its value 0 is named
 * above. customername and comment are plain strings.
 */
package com.ixneren.mine.entity;

// feedback thread entry (fbType 0 = user)
public class ReplyInfo {
    private int fbType;
    private String customername;
    private String comment;

    public int getFbType() {
        return fbType;
    }

    public String getCustomername() {
        return customername;
    }

    public String getComment() {
        return comment;
    }
}

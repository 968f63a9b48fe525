/*
 * Feedback entry made of read-only fields, with no setters. state is an int code: only the value 2
 * is named above. imgs is null when the JSON omits it, so check it before iterating the picture
 * list.
 */
package com.ixneren.mine.entity;

import java.io.Serializable;
import java.util.List;

// user feedback (state 2 = answered) with the addresses of its pictures
public class ProblemInfo implements Serializable {
    private String id;
    private String comment;
    private String createTime;
    private int state;
    private List<String> imgs;

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getState() {
        return state;
    }

    public List<String> getImgs() {
        return imgs;
    }

}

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

    public void setId(String id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<String> getImgs() {
        return imgs;
    }

}

/*
 * Holds a list of volumes together with a book id, a code, a count kept as a string, an ntime
 * string and an int isRed value. bookId, code and count can only be written through this class,
 * while volumes, ntime and isRed can also be read.
 */
package com.ixneren.readerapi.entity;

import java.io.Serializable;
import java.util.List;

public class VolumeListBean implements Serializable {
    private String bookId;
    private int code;
    private String count;
    private String ntime;
    private int isRed;
    private List<Volume> volumes;

    public List<Volume> getVolumes() {
        return volumes;
    }

    public void setVolumes(List<Volume> volumes) {
        this.volumes = volumes;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getNtime() {
        return ntime;
    }

    public void setNtime(String ntime) {
        this.ntime = ntime;
    }

    public int getIsRed() {
        return isRed;
    }

    public void setIsRed(int isRed) {
        this.isRed = isRed;
    }
}

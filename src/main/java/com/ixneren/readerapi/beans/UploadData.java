/*
 * ORMLite row in t_usetime for one report record: an upload type string, a chapter ID and a save
 * time, keyed by a generated integer ID.
 */
package com.ixneren.readerapi.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 上报所需的类
 *
 */
@DatabaseTable(tableName = "t_usetime")
public class UploadData implements Serializable {
    /**
     * ORMLite assigns this on insert, so a new object holds 0 until it has been created in the
     * table.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String uploadtype;
    /**
     * Defaults to the creation time of the object in epoch milliseconds; setSaveTime overrides it.
     */
    @DatabaseField
    private long saveTime = System.currentTimeMillis();
    @DatabaseField
    private String chapterid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUploadtype() { return uploadtype; }

    public void setUploadtype(String uploadtype) { this.uploadtype = uploadtype; }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

}

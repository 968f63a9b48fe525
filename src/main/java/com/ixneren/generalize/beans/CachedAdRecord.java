/*
 * ORMLite entity for table t_generalize, one row per cached item holding a position, a data
 * string, a save time and a minute count, read and written through the plain getters and setters
 * below.
 */
package com.ixneren.generalize.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_generalize")
public class CachedAdRecord {

    /**
     * Assigned by the database when a row is inserted; no accessor exposes it here.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int position;
    @DatabaseField
    private String data;
    @DatabaseField
    private long saveTime;
    @DatabaseField
    private int activeMinutes;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public int getActiveMinutes() {
        return activeMinutes;
    }

    public void setActiveMinutes(int activeMinutes) {
        this.activeMinutes = activeMinutes;
    }
}

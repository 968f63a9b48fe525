/*
 * An ORMLite row for one statistics event, with fields pft, action, did, msg and jsonstring plus a
 * creation timestamp; toJson gives the form that is sent.
 */
package com.cysanor.common.report;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计日志条目，先存库再由 LogReporter 批量上报
 */
@DatabaseTable(tableName = "t_log_item")
public class LogItem {

    @DatabaseField(columnName = "_id", generatedId = true)
    private int id;

    @DatabaseField
    private String pft;

    @DatabaseField
    private String action;

    @DatabaseField
    private String did;

    @DatabaseField
    private String msg;

    @DatabaseField
    private String jsonstring;

    @DatabaseField
    private long time;

    /**
     * The timestamp is the epoch milliseconds at construction, not when the row is saved or sent;
     * ORMLite also uses this constructor when it reads rows, then overwrites time with the stored
     * value.
     */
    public LogItem() {
        time = System.currentTimeMillis();
    }

    public LogItem(String pft, String action) {
        this();
        this.pft = pft;
        this.action = action;
    }

    public void setPft(String pft) {
        this.pft = pft;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setJsonstring(String jsonstring) {
        this.jsonstring = jsonstring;
    }

    /**
     * The JSON leaves out the _id column, and any null field is absent, because JSONObject.put
     * with a null value removes the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("pft", pft);
        json.put("action", action);
        json.put("did", did);
        json.put("msg", msg);
        json.put("jsonstring", jsonstring);
        json.put("time", time);
        return json;
    }

    @Override
    public String toString() {
        return "LogItem{pft=" + pft + ", action=" + action + ", did=" + did + ", msg=" + msg
                + ", jsonstring=" + jsonstring + ", time=" + time + "}";
    }
}

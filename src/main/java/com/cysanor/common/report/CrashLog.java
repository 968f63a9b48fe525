package com.cysanor.common.report;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 崩溃日志，仅在 wifi 下由 LogReporter 上报
 */
@DatabaseTable(tableName = "t_crash_log")
public class CrashLog {

    @DatabaseField(columnName = "_id", generatedId = true)
    private int id;

    @DatabaseField
    private String timeDate;

    @DatabaseField
    private String msg;

    public CrashLog() {
    }

    public CrashLog(String timeDate, String msg) {
        this.timeDate = timeDate;
        this.msg = msg;
    }

    public String getTimeDate() {
        return timeDate;
    }

    /**
     * Only timeDate and msg go into the JSON; the database id is left out.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("timeDate", timeDate);
        json.put("msg", msg);
        return json;
    }
}

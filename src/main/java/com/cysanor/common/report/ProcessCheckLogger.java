/*
 * Keeps the list of process check points in memory and mirrors it as one JSON string in a private
 * SharedPreferences file, loaded when the singleton is built. logSuccess and logFailure find an
 * entry by signId, mark it executed or failed, stamp it with the current epoch milliseconds and
 * write the whole list back. Those calls never create an entry; only save adds one for an unknown
 * signId.
 */
package com.cysanor.common.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程检测日志：记录各检测点是否执行过，检测点由 assets/app_cfg/check_process_data.json 初始化
 */
public class ProcessCheckLogger {

    private static final String PREFS_NAME = "process_check_logs";
    private static final String KEY_LOGS = "logs";

    private static ProcessCheckLogger instance;

    private SharedPreferences prefs;
    private List<ProcessCheckLog> logs;

    public static synchronized ProcessCheckLogger getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCheckLogger(context.getApplicationContext());
        }
        return instance;
    }

    private ProcessCheckLogger(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        loadLogs();
    }

    /**
     * Returns the live list itself, not a copy; changes a caller makes are written out only at the
     * next save.
     */
    public synchronized List<ProcessCheckLog> getLogs() {
        return logs;
    }

    public synchronized List<ProcessCheckLog> loadLogs() {
        List<ProcessCheckLog> list = null;
        String str = prefs.getString(KEY_LOGS, null);
        if (!TextUtils.isEmpty(str)) {
            list = new Gson().fromJson(str, new TypeToken<List<ProcessCheckLog>>() {
            }.getType());
        }
        // A missing or empty stored value, or one Gson reads as null, yields an empty list, so
        // logs is never null after loading.
        logs = list == null ? new ArrayList<ProcessCheckLog>() : list;
        return logs;
    }

    public synchronized void save(ProcessCheckLog log) {
        int index = indexOf(log.getSignId());
        if (index >= 0) {
            logs.set(index, log);
        } else {
            logs.add(log);
        }
        // apply writes asynchronously, and the full list is rewritten each time, so the cost grows
        // with the number of entries.
        prefs.edit().putString(KEY_LOGS, new Gson().toJson(logs)).apply();
    }

    public synchronized void logSuccess(String signId) {
        // A success replaces any earlier failure reason with an empty string.
        update(signId, true, "");
    }

    public synchronized void logFailure(String signId, String reason) {
        update(signId, false, reason);
    }

    /**
     * log, record and report are aliases of logSuccess.
     */
    public void log(String signId) {
        logSuccess(signId);
    }

    public void record(String signId) {
        logSuccess(signId);
    }

    public void report(String signId) {
        logSuccess(signId);
    }

    private void update(String signId, boolean executed, String reason) {
        int index = indexOf(signId);
        if (index >= 0) {
            ProcessCheckLog log = logs.get(index);
            log.setExceLog(executed);
            log.setTimeDate(String.valueOf(System.currentTimeMillis()));
            log.setReasonStr(reason);
            save(log);
        }
    }

    private int indexOf(String signId) {
        for (int i = 0; i < logs.size(); i++) {
            if (TextUtils.equals(logs.get(i).getSignId(), signId)) {
                return i;
            }
        }
        return -1;
    }
}

/*
 * A singleton that ignores the context it is given and forwards each event name to
 * LogReporter.recordLog with an empty second argument.
 */
package com.cysanor.common.report;

import android.content.Context;

public class ReportManager {

    private static ReportManager instance;

    private ReportManager() {
    }

    public static synchronized ReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public void report(String event) {
        LogReporter.recordLog(event, "");
    }
}

/*
 * A singleton that records a failure for a process check point. It passes the signId and reason to
 * ProcessCheckLogger.logFailure, which changes only an entry already stored under that signId.
 */
package com.cysanor.common.report;

import android.content.Context;

public class ErrorReporter {

    private static ErrorReporter instance;

    private final Context context;

    private ErrorReporter(Context context) {
        this.context = context;
    }

    public static synchronized ErrorReporter getInstance(Context context) {
        if (instance == null) {
            instance = new ErrorReporter(context.getApplicationContext());
        }
        return instance;
    }

    public void report(String signId, String reason) {
        ProcessCheckLogger.getInstance(context).logFailure(signId, reason);
    }
}

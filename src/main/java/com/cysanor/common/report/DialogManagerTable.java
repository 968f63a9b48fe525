/*
 * An ORMLite row keyed by dialog type that stores a task type code and two flags: whether a dialog
 * shows and whether it repeats. The static helpers test a code string against the constants.
 */
package com.cysanor.common.report;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_dialog_manager")
public class DialogManagerTable {
    /**
     * Dialog codes and task codes reuse "1" and "2", so a code must be checked with the helper for
     * its own kind.
     */
    public static final String DLG_APP_UPDATE = "1";
    public static final String DLG_MEDAL = "2";
    public static final String DLG_SHELF_AD = "3";
    public static final String TASK_DAY = "1";
    public static final String TASK_WEEK = "2";

    /**
     * dlgType is the primary key, so the table holds at most one row per dialog type.
     */
    @DatabaseField(id = true)
    private String dlgType;
    @DatabaseField
    private String taskType;
    @DatabaseField
    private boolean isShowDlg;
    @DatabaseField
    private boolean isLoopDlg;

    public static boolean isAppUpdateDlg(String dlgType) {
        return DLG_APP_UPDATE.equals(dlgType);
    }

    public static boolean isMedalDlg(String dlgType) {
        return DLG_MEDAL.equals(dlgType);
    }

    public static boolean isShelfAdDlg(String dlgType) {
        return DLG_SHELF_AD.equals(dlgType);
    }

    public static boolean isDayTask(String taskType) {
        return TASK_DAY.equals(taskType);
    }

    public static boolean isWeekTask(String taskType) {
        return TASK_WEEK.equals(taskType);
    }

    public String getDlgType() {
        return dlgType;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setShowDlg(boolean showDlg) {
        isShowDlg = showDlg;
    }

    public boolean isLoopDlg() {
        return isLoopDlg;
    }

    public void setLoopDlg(boolean loopDlg) {
        isLoopDlg = loopDlg;
    }
}

/*
 * Holds four string-valued states, each behind a plain getter and setter with no checks, so any
 * value, null included, is stored and returned unchanged.
 */
package com.ixneren.mine.entity;

public class BadgeInfo {
    /**
     * Each field stays null until its setter runs, so reading an unset state gives null rather
     * than an empty string.
     */
    private String daystate;
    private String weekstate;
    private String activitystate;
    private String novicestate;

    public String getDaystate() {
        return daystate;
    }

    public void setDaystate(String daystate) {
        this.daystate = daystate;
    }

    public String getWeekstate() {
        return weekstate;
    }

    public void setWeekstate(String weekstate) {
        this.weekstate = weekstate;
    }

    public String getActivitystate() {
        return activitystate;
    }

    public void setActivitystate(String activitystate) {
        this.activitystate = activitystate;
    }

    public String getNovicestate() {
        return novicestate;
    }

    public void setNovicestate(String novicestate) {
        this.novicestate = novicestate;
    }
}

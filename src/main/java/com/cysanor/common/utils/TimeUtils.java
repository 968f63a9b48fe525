/*
 * Splits a millisecond duration into days, hours, minutes and seconds for countdown display. Each
 * step removes the whole units it has counted before the next smaller unit is computed.
 */
package com.cysanor.common.utils;

/**
 * 描述：倒计时的时间格式化
 */
public class TimeUtils {

    /**
     * 毫秒计算
     *
     * @param duration 传递过来的毫秒
     */
    public static TimeParts splitDuration(long duration) {
        TimeParts timeParse = new TimeParts();
        // Any leftover milliseconds below one second are dropped. For example, 90061000 ms becomes
        // 90061 s, which splits into 1 day, leaving 3661 s, then 1 hour, leaving 61 s, then 1
        // minute and 1 second. The (int) cast wraps for durations longer than Integer.MAX_VALUE
        // seconds.
        int seconds = (int) (duration / 1000);
        int days = 0, hours = 0, minutes = 0;
        if (86400 <= seconds) { // if has day
            days = seconds / 86400; // calculate day
            seconds -= 86400 * days; // reduce the left seconds
        }

        if (3600 <= seconds) { // if has hour
            hours = seconds / 3600; // calculate hour
            seconds -= 3600 * hours; // reduce left seconds
        }

        if (60 <= seconds) { // if has minute
            minutes = seconds / 60; // calculate minute
            seconds -= 60 * minutes; // reduce left seconds
        }

        // A negative duration skips all the unit steps above and ends as all zeros.
        if (0 > seconds) { // if negative
            seconds = 0;
        }

        timeParse.setDays(days);
        timeParse.setHours(hours);
        timeParse.setMinutes(minutes);
        timeParse.setSeconds(seconds);
        return timeParse;

    }


    /**
     * Result holder. days has no upper bound, hours run 0 to 23, and minutes and seconds run 0 to
     * 59 when filled by splitDuration.
     */
    public static class TimeParts {
        private int days;
        private int hours;
        private int minutes;
        private int seconds;

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public int getHours() {
            return hours;
        }

        public void setHours(int hours) {
            this.hours = hours;
        }

        public int getMinutes() {
            return minutes;
        }

        public void setMinutes(int minutes) {
            this.minutes = minutes;
        }

        public int getSeconds() {
            return seconds;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }
    }

}

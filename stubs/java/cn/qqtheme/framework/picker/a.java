// Stand-in for AndroidPicker's (obfuscated) DatePicker (not available): a plain date dialog with the members the app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

public class a {
    /** OnYearMonthDayPickListener: year, month and day as "yyyy", "MM", "dd". */
    public interface c {
        void a(String year, String month, String day);
    }

    private final Activity activity;
    private int[] start;
    private int[] end;
    private int[] selected;
    private c listener;

    public a(Activity activity) {
        this.activity = activity;
    }

    // look and feel: text size, colours, labels, animation style, padding, flags; the plain dialog keeps its own
    public void a(int textSize) {
    }

    public void b(int textColor) {
    }

    public void c(int focusColor) {
    }

    public void d(int animationStyle) {
    }

    public void e(int dividerColor) {
    }

    public void f(int padding) {
    }

    public void g(int cancelColor) {
    }

    public void h(int submitColor) {
    }

    public void a(String yearLabel, String monthLabel, String dayLabel) {
    }

    public void a(boolean flag) {
    }

    public void b(boolean flag) {
    }

    public void c(boolean flag) {
    }

    /** First selectable date. */
    public void c(int year, int month, int day) {
        start = new int[]{year, month, day};
    }

    /** Last selectable date. */
    public void d(int year, int month, int day) {
        end = new int[]{year, month, day};
    }

    /** Date shown first. */
    public void e(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void a(c listener) {
        this.listener = listener;
    }

    /** Shows the dialog. */
    public void k() {
        Calendar now = Calendar.getInstance();
        int[] shown = selected != null ? selected
                : new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                if (listener != null) {
                    listener.a(String.valueOf(year), String.format(Locale.US, "%02d", month + 1),
                            String.format(Locale.US, "%02d", day));
                }
            }
        }, shown[0], shown[1] - 1, shown[2]);
        if (start != null) {
            dialog.getDatePicker().setMinDate(millis(start));
        }
        if (end != null) {
            dialog.getDatePicker().setMaxDate(millis(end));
        }
        dialog.show();
    }

    private static long millis(int[] date) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(date[0], date[1] - 1, date[2]);
        return calendar.getTimeInMillis();
    }
}

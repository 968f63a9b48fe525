package com.cysanor.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    /**
     * Parses both strings with the same pattern in the default locale. Equal times give false, and
     * a parse failure is printed and also gives false.
     */
    public static boolean isBefore(String first, String second, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            return format.parse(first).before(format.parse(second));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isValidDate(String time) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // With leniency off, an out-of-range field such as month 13 throws instead of rolling
        // over; a successful parse is never null, so this either returns true or throws.
        format.setLenient(false);
        return format.parse(time) != null;
    }
}

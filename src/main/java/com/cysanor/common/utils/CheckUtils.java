package com.cysanor.common.utils;

public class CheckUtils {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isValidNumber(String number) {
        return number != null && number.matches("1\\d{10}");
    }
}

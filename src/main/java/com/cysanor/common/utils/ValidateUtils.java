package com.cysanor.common.utils;

public class ValidateUtils {

    /** 11-digit mainland mobile number starting with 1. */
    public static boolean isMobileNumber(String number) {
        return number != null && number.matches("1\\d{10}");
    }

    /** QQ number: 5 to 11 digits, not starting with 0. */
    public static boolean isQQNumber(String qq) {
        return qq != null && qq.matches("[1-9]\\d{4,10}");
    }
}

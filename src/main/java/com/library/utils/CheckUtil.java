package com.library.utils;

public class CheckUtil {

    /** True for null, "" and text of blanks only. */
    public static boolean isNull(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean checkEquels(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}

/*
 * Null-tolerant string checks, plus a substring that clamps its bounds instead of throwing.
 */
package com.yr.fiction.utils;

/**
 * String helpers that accept null.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * The part of text from start to end, with both bounds clamped into the text; "" for null.
     */
    public static String substring(int start, int end, String text) {
        if (text == null) {
            return "";
        }
        int from = Math.max(0, Math.min(start, text.length()));
        // to is never below from. For "hello" with start 3 and end 1, from is 3 and to is
        // max(3,1)=3, giving "". With start -2 and end 99, the whole word comes back.
        int to = Math.max(from, Math.min(end, text.length()));
        return text.substring(from, to);
    }
}

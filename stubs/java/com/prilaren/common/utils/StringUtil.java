package com.prilaren.common.utils;

/**
 * Stand-in for the maker's utility library's StringUtil: null-or-empty checks.
 */
public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}

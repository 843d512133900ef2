/*
 * Null, empty, or made only of characters that trim removes counts as empty.
 */
package com.jaltelio.QDReader.core.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}

/*
 * String emptiness check; whitespace-only strings count as non-empty.
 */
package com.gartavia.utils;

public class JuHeUtils {
    // null 或空字符串
    public static boolean checkEmpty(String str) {
        return str == null || str.isEmpty();
    }
}

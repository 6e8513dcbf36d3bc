package com.evtetec.utils;

/**
 * Stand-in for the platform's shared StringUtil, which no registry serves: only the member that
 * the language module calls.
 */
public class StringUtil {
    
    /** False for null, empty and blank text. */
    public static boolean hasValue(String value) {
        return value != null && value.trim().length() > 0;
    }
}

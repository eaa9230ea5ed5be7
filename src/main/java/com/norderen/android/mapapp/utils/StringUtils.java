/*
 * Small string helpers that tolerate null: equality where two nulls count as equal, a test for
 * null or empty, and the platform line separator, alone or doubled.
 */
package com.norderen.android.mapapp.utils;

public class StringUtils {
    public static final String EMPTY = "";

    static public boolean equals(String s1, String s2) {
        if (s1 == null && s2 == null) return true;
        if (s1 == null) return false;
        // With s1 non-null, a null s2 gives false through String.equals.
        return s1.equals(s2);
    }

    static public String newLine() {
        return System.getProperty("line.separator");
    }

    static public boolean isNullOrEmpty(String s)
    {
        return s == null || s.length() == 0;
    }

    static public String doubleNewLine() {
        return newLine() + newLine();
    }

}

/*
 * Null-safe string helpers.
 */
package com.brarenia.gao.technologyvideo.update;

import java.text.DecimalFormat;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        // trim() drops leading and trailing characters up to U+0020, so "  \t" is blank but not
        // empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Null-safe; two nulls are equal.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String formatNumber(String pattern, double value) {
        // A new DecimalFormat is made per call, using the default locale: "0.00" with 1.5 gives
        // "1.50".
        return new DecimalFormat(pattern).format(value);
    }
}

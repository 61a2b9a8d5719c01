/*
 * Picks the unit at thresholds of 1024 and 1024²: 1023 gives "1023B", 1536 gives "1.5KB", and
 * 1048575 rounds to "1024.0KB".
 */
package com.belnerel.sport.util;

import java.util.Locale;

public class SizeFormatter {

    /** A byte count as "512B", "1.5KB" or "1.5MB". */
    public static String format(int bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
    }
}

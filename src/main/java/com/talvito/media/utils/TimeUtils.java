package com.talvito.media.utils;

import java.util.Locale;

/**
 * Formats lengths and positions as "mm:ss" (minutes are not wrapped into hours).
 */
public class TimeUtils {

    /** A timeline position or length in microseconds. */
    public static String formatTime(long micros) {
        return formatDuration(micros / 1000);
    }

    /** A media length or position in milliseconds. */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

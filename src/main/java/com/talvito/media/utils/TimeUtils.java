package com.talvito.media.utils;

import java.util.Locale;

/**
 * Formats lengths and positions as "mm:ss" (minutes are not wrapped into hours).
 */
public class TimeUtils {

    /** A timeline position or length in microseconds. */
    public static String formatTime(long micros) {
        return formatSeconds(micros / 1000000);
    }

    /** A media length in milliseconds. */
    public static String formatMillis(long millis) {
        return formatSeconds(millis / 1000);
    }

    /** A media length in seconds. */
    public static String formatDuration(long seconds) {
        return formatSeconds(seconds);
    }

    private static String formatSeconds(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

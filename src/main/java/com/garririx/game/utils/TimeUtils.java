package com.garririx.game.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and countdown texts, in the default time zone (set to Moscow by Teleports).
 */
public class TimeUtils {

    private static String format(String pattern, long millis) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; each one takes the
        // default time zone current at that moment.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** "HH:mm" */
    public static String shortTimeString(long millis) {
        return format("HH:mm", millis);
    }

    /** "dd.MM HH:mm" */
    public static String shortWithoutYear(long millis) {
        return format("dd.MM HH:mm", millis);
    }

    /** "dd.MM.yyyy HH:mm" */
    public static String convertTime(long millis) {
        return format("dd.MM.yyyy HH:mm", millis);
    }

    /** Seconds as "m:ss", or "h:mm:ss" from one hour up. */
    public static String convertShortTime(long seconds) {
        seconds = Math.max(0, seconds);
        // 3725 gives "1:02:05"; 125 gives "2:05".
        if (seconds >= 3600) {
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    /** Seconds as minutes and seconds "mm:ss", e.g. 90 gives "01:30". */
    public static String convertShortMinutes(int seconds) {
        seconds = Math.max(0, seconds);
        // Minutes do not wrap at an hour: 3700 gives "61:40".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Seconds as "hh:mm:ss". */
    public static String convertTimeHours(int seconds) {
        // Negative values show as "00:00:00", as in StringUtils.
        return StringUtils.convertTimeHours(seconds);
    }
}

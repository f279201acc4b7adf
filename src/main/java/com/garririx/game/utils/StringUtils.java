package com.garririx.game.utils;

/**
 * Text helpers for timers, progress and colour markup.
 */
public class StringUtils {

    /** Seconds as "hh:mm:ss"; negative values show as zero. */
    public static String convertTimeHours(int seconds) {
        seconds = Math.max(0, seconds);
        // Hours do not wrap at a day: 3725 gives "01:02:05", 90000 gives "25:00:00".
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Completed share as "NN %", e.g. 25 left of 100 gives "75 %". */
    public static String convertToPercent(float left, float total) {
        // A total of zero or less counts as done; left above total clamps to "00 %", and 95 of 100
        // left gives "05 %".
        int percent = total <= 0 ? 100 : (int) ((total - left) / total * 100);
        return String.format("%02d %%", Math.max(0, Math.min(100, percent)));
    }

    /** Wraps the text in libGDX colour markup, e.g. mark("a", "#ff0000") gives "[#ff0000]a[]". */
    public static String mark(String text, String color) {
        return "[" + color + "]" + text + "[]";
    }
}

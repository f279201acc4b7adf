package com.garririx.game.utils;

import java.util.Calendar;

/**
 * Holiday checks on the local date (they run before the server time is known).
 */
public class HolidayUtils {

    /** True on 31 October. */
    public static boolean isItHallowenDay() {
        Calendar now = Calendar.getInstance();
        // Calendar months count from zero, so compare with the constant rather than 10.
        return now.get(Calendar.MONTH) == Calendar.OCTOBER && now.get(Calendar.DAY_OF_MONTH) == 31;
    }
}

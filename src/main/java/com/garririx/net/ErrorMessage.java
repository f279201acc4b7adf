package com.garririx.net;

import java.util.Arrays;
import java.util.List;

/**
 * Server error codes.
 */
public class ErrorMessage {
    /**
     * Codes handled by the screens and windows themselves: no generic error window is shown for them.
     */
    public static final List<Integer> NON_DISPLAYED = Arrays.asList(110, 111, 121, 123, 129, 311, 313, 315, 318, 320, 410);
}

package com.garririx.game.managers;

import com.garririx.net.Commander;

/**
 * Army purchases.
 */
public class UnitManager {

    /** Restores the whole army at once. */
    public static void buyUnits() {
        // No crystal check is made here before the request is sent.
        Commander.getInstance().BuyUnits();
    }
}

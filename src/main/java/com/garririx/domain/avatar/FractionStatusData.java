/*
 * Invader count for one fraction, keyed by its id.
 */
package com.garririx.domain.avatar;

public class FractionStatusData {
    public long fractionId;
    public int numInvaders;
}

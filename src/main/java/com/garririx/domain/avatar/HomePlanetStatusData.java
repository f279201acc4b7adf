/*
 * Whether the gate of the planet with this id is open.
 */
package com.garririx.domain.avatar;

public class HomePlanetStatusData {
    public long planetId;
    public boolean gateOpen;
}

/*
 * A treasure placed on a tile of a planet's zone, flagged while new.
 */
package com.garririx.domain.avatar;

public class TreasureData {
    public long id;
    public long avatarId;
    public long planetId;
    public long zoneId;
    public int position; // zone tile index
    public boolean isNew;
}

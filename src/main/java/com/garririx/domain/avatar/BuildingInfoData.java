/*
 * Pairs a building id with the time it was last used.
 */
package com.garririx.domain.avatar;

public class BuildingInfoData {
    public long buildingId;
    public long lastUsedTime;
}

/*
 * Name, level and fraction of a building, keyed by building id.
 */
package com.garririx.domain.avatar;

public class TaskBuildingInfoData {
    public long buildingId;
    public long fractionId;
    public int level;
    public String name;
}

/*
 * A building's status code with its timeout and end time.
 */
package com.garririx.domain.avatar;

public class BuildingStatusData {
    public long id;
    public int status;
    public long timeout;
    public long timeEnd;
}

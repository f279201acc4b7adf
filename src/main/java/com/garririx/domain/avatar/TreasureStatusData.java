/*
 * Treasure status code with its timeout and end time.
 */
package com.garririx.domain.avatar;

public class TreasureStatusData {
    public int status; // 1 = digging
    public long timeout;
    public long timeEnd;
}

/*
 * Item record with its type id, count and the instant its effect ends.
 */
package com.garririx.domain.avatar;

public class AvatarItem {
    public long id;
    public long itemTypeId;
    public int count;
    public long effectEndTime; // ms
}

/*
 * Shield record for an avatar, optionally tied to a battle.
 */
package com.garririx.domain.avatar;

public class ShieldData {
    public long id;
    public long avatarId;
    public long battleId; // 0 = not tied to a battle
    public long typeId;
    public long activationTime;

    public boolean isActive(long serverTime, long durationMs) {
        // Activated at 1000 with a durationMs of 500, it stays active through 1499.
        return serverTime < activationTime + durationMs;
    }
}

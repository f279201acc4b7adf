package com.garririx.domain.avatar;

import com.garririx.domain.Model;
import com.garririx.storage.Storage;
import com.garririx.storage.unit.UnitTypeData;

/**
 * One unit of an avatar's army; natural order is by slot.
 */
public class UnitData implements Comparable<UnitData> {
    public long id;
    public boolean isCreated;
    public int slot; // 1-based
    public long startTime;
    public long createTime;
    public long unitTypeId;
    public boolean isAlive;
    public int damage;
    public int armor;
    public int health;
    public int defaultHealth;
    public boolean isNew;
    private int keptHealth;

    /**
     * Remembers the health before a battle round.
     */
    public void keepHealth() {
        // Call this before the round is applied, or getDamageDone measures from an older value.
        keptHealth = health;
    }

    /**
     * Health change since keepHealth; negative on loss.
     */
    public int getDamageDone() {
        // Kept 80, now 65 gives -15.
        return health - keptHealth;
    }

    public UnitTypeData getType() {
        return Storage.getInstance().unitType.get(unitTypeId);
    }

    /**
     * Milliseconds until the unit is built with the given build time in seconds; negative once past.
     */
    public long getLeftTime(long timeoutSec) {
        // Build time is in seconds and is scaled to ms: start 10000, 5 s, server time 12000 leaves
        // 3000.
        return startTime + timeoutSec * 1000 - Model.getInstance().getServerTime();
    }

    @Override
    public int compareTo(UnitData o) {
        return Integer.compare(slot, o.slot);
    }
}

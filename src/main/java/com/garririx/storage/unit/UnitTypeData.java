package com.garririx.storage.unit;

import packet.Static;

public class UnitTypeData {
    public long id;
    public String name;
    public String code; // farn, hamer, havy
    public int damage;
    public int armor;
    public int health;
    public int minLevel;
    public int timeout; // build time, seconds

    public UnitTypeData(Static.StaticUnitType t) {
        id = t.getId();
        name = t.getName();
        code = t.getCode();
        damage = t.getDamage();
        armor = t.getArmor();
        health = t.getHealth();
        minLevel = t.getMinLevel();
        timeout = t.getTimeout();
    }

    /**
     * Build time in seconds under a time warp of the given percent scale: positive shortens it
     * (50 halves it), negative lengthens it.
     */
    public Integer getTimeoutWithScale(int scale) {
        // The division is done in float and then rounded. Timeout 45 at scale 50 gives 22.5, which
        // rounds to 23. At scale -50 it gives 67.5, which rounds to 68. At scale 100 it gives 0.
        return Math.round(timeout * (100 - scale) / 100f);
    }
}

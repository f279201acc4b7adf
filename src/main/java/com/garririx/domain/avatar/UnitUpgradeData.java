/*
 * Upgrade level of a unit type, with its damage, armor and health.
 */
package com.garririx.domain.avatar;

public class UnitUpgradeData {
    public long id;
    public long unitTypeId;
    public int level;
    public int damage;
    public int armor;
    public int health;
}

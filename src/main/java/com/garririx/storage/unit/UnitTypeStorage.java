/*
 * Wraps static unit types in UnitTypeData on parse and finds them by id or by code. It also fills
 * an avatar's units with their combat values. calcFullParameters reads the avatar's units, unit
 * techs and upgrades, and writes damage, armor and defaultHealth back into each UnitData. It fills
 * health only where a living unit still has 0.
 */
package com.garririx.storage.unit;

import com.badlogic.gdx.utils.Array;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.UnitData;
import com.garririx.domain.avatar.UnitTechData;
import com.garririx.domain.avatar.UnitUpgradeData;
import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

public class UnitTypeStorage implements DataStorage<Static.StaticUnitType> {
    private final Array<UnitTypeData> types = new Array<>();

    @Override
    public void parse(List<Static.StaticUnitType> value) {
        // Clearing the reused Array keeps a second parse from duplicating types.
        types.clear();
        for (Static.StaticUnitType t : value) {
            types.add(new UnitTypeData(t));
        }
    }

    public UnitTypeData get(long unitTypeId) {
        for (UnitTypeData t : types) {
            if (t.id == unitTypeId) return t;
        }
        return null;
    }

    public UnitTypeData getUnitTypeByCode(String code) {
        for (UnitTypeData t : types) {
            if (t.code.equals(code)) return t;
        }
        return null;
    }

    public Array<UnitTypeData> getAll() {
        return types;
    }

    /**
     * Sets each unit's damage, armor and full health to its type's base plus the avatar's techs
     * (as the barrack shows them: the last matching tech per stat) plus its upgrade points. A unit
     * sent without health gets full health.
     */
    public void calcFullParameters(AvatarData avatar) {
        for (UnitData unit : avatar.units) {
            // Every unit's unitTypeId must name a loaded type, since type.id is read just below.
            UnitTypeData type = get(unit.unitTypeId);
            int techDamage = 0, techArmor = 0, techHealth = 0;
            for (UnitTechData tech : avatar.unitTechs) {
                Static.StaticUnitTech t = tech.getType();
                // A tech with unitTypeId 0 applies to every unit type.
                if (t.getUnitTypeId() == 0 || t.getUnitTypeId() == type.id) {
                    // A later tech replaces an earlier value rather than adding to it, and a 0
                    // field keeps the previous value. For example, techs giving damage 5 and then
                    // 8 yield 8, not 13.
                    if (t.getDamage() > 0) techDamage = t.getDamage();
                    if (t.getArmor() > 0) techArmor = t.getArmor();
                    if (t.getHealth() > 0) techHealth = t.getHealth();
                }
            }
            int damage = type.damage + techDamage, armor = type.armor + techArmor, health = type.health + techHealth;
            for (UnitUpgradeData u : avatar.upgrades) {
                // Upgrades add up, unlike techs. For example, base damage 10, tech damage 8 and
                // two upgrades of 2 give 22.
                if (u.unitTypeId == type.id) {
                    damage += u.damage;
                    armor += u.armor;
                    health += u.health;
                }
            }
            unit.damage = damage;
            unit.armor = armor;
            unit.defaultHealth = health;
            // Only a living unit with health 0 is refilled. A dead unit keeps 0, and a damaged one
            // keeps its current health.
            if (unit.health == 0 && unit.isAlive) unit.health = health;
        }
    }
}

/*
 * Keeps the daily bonus list from the static content and finds an entry by id.
 */
package com.garririx.storage.avatar;

import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

public class DailyBonusStorage implements DataStorage<Static.StaticDailyBonus> {
    private List<Static.StaticDailyBonus> bonuses;

    @Override
    public void parse(List<Static.StaticDailyBonus> value) {
        this.bonuses = value;
    }

    /**
     * Returns the first entry with this id, or null; parse must run first.
     */
    public Static.StaticDailyBonus get(long id) {
        for (Static.StaticDailyBonus b : bonuses) {
            if (b.getId() == id) return b;
        }
        return null;
    }

    public List<Static.StaticDailyBonus> getAll() {
        return bonuses;
    }
}

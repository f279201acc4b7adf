/*
 * Keeps the level table from the static content and finds a level by its number or by the
 * experience reached.
 */
package com.garririx.storage.avatar;

import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

public class LevelStorage implements DataStorage<Static.StaticLevel> {
    private List<Static.StaticLevel> levels;

    @Override
    public void parse(List<Static.StaticLevel> value) {
        this.levels = value;
    }

    /**
     * Null above the top level.
     */
    public Static.StaticLevel getLevel(int level) {
        // Returns the first entry with this number.
        for (Static.StaticLevel l : levels) {
            if (l.getLevel() == level) return l;
        }
        return null;
    }

    /**
     * The highest level whose exp is not above the given experience.
     */
    public Static.StaticLevel getLevelByExp(long exp) {
        Static.StaticLevel result = null;
        for (Static.StaticLevel l : levels) {
            // The list order does not matter because levels are compared directly; with exp
            // thresholds 0, 100 and 250, exp 180 gives the level at 100, and exp below every
            // threshold gives null.
            if (l.getExp() <= exp && (result == null || l.getLevel() > result.getLevel())) result = l;
        }
        return result;
    }
}

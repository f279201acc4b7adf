/*
 * Holds the quest goal type list set by parse and finds one goal type by id.
 */
package com.garririx.storage.quest;

import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

public class QuestGoalTypeStorage implements DataStorage<Static.StaticQuestGoalType> {
    private List<Static.StaticQuestGoalType> items;

    @Override
    public void parse(List<Static.StaticQuestGoalType> value) {
        // parse must run before get, since the field starts null. A later parse replaces the list.
        this.items = value;
    }

    /**
     * Linear scan; null if no entry has this id.
     */
    public Static.StaticQuestGoalType get(long id) {
        for (Static.StaticQuestGoalType item : items) {
            if (item.getId() == id) return item;
        }
        return null;
    }
}

/*
 * Holds the quest type list set by parse and finds one quest type by id.
 */
package com.garririx.storage.quest;

import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

public class QuestTypeStorage implements DataStorage<Static.StaticQuestType> {
    private List<Static.StaticQuestType> items;

    @Override
    public void parse(List<Static.StaticQuestType> value) {
        // parse must run before get, since the field starts null. A later parse replaces the list.
        this.items = value;
    }

    /**
     * Linear scan; null if no entry has this id.
     */
    public Static.StaticQuestType get(long id) {
        for (Static.StaticQuestType item : items) {
            if (item.getId() == id) return item;
        }
        return null;
    }
}

/*
 * Keeps the gift type list from the static content for lookup by id.
 */
package com.garririx.storage.avatar;

import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

public class GiftTypeStorage implements DataStorage<Static.StaticGiftType> {
    private List<Static.StaticGiftType> items;

    @Override
    public void parse(List<Static.StaticGiftType> value) {
        // Keeps the given list itself, so get works only after parse.
        this.items = value;
    }

    /**
     * Linear scan; null if no entry has this id.
     */
    public Static.StaticGiftType get(long id) {
        for (Static.StaticGiftType item : items) {
            if (item.getId() == id) return item;
        }
        return null;
    }
}

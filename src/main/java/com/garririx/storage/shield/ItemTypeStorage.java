/*
 * Holds the item type list set by parse. It finds one item type by id or returns the whole list.
 */
package com.garririx.storage.shield;

import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

public class ItemTypeStorage implements DataStorage<Static.StaticItemType> {
    private List<Static.StaticItemType> items;

    @Override
    public void parse(List<Static.StaticItemType> value) {
        // Stores the reference as given, so get needs parse to have run and getAll returns null
        // before it.
        this.items = value;
    }

    /**
     * Linear scan; null if no entry has this id.
     */
    public Static.StaticItemType get(long id) {
        for (Static.StaticItemType item : items) {
            if (item.getId() == id) return item;
        }
        return null;
    }

    public List<Static.StaticItemType> getAll() {
        return items;
    }
}

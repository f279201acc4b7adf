/*
 * Holds the unit tech list set by parse. It finds one tech by id or returns the whole list.
 */
package com.garririx.storage.unit;

import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

public class TechTypeStorage implements DataStorage<Static.StaticUnitTech> {
    private List<Static.StaticUnitTech> items;

    @Override
    public void parse(List<Static.StaticUnitTech> value) {
        // Stores the reference as given, so get needs parse to have run and getAll returns null
        // before it.
        this.items = value;
    }

    /**
     * Linear scan; null if no entry has this id.
     */
    public Static.StaticUnitTech get(long id) {
        for (Static.StaticUnitTech item : items) {
            if (item.getId() == id) return item;
        }
        return null;
    }

    public List<Static.StaticUnitTech> getAll() {
        return items;
    }
}

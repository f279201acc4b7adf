/*
 * Holds the shield type list set by parse. It finds one shield type by id or returns the whole
 * list.
 */
package com.garririx.storage.shield;

import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

public class ShieldTypeStorage implements DataStorage<Static.StaticShieldType> {
    private List<Static.StaticShieldType> items;

    @Override
    public void parse(List<Static.StaticShieldType> value) {
        // Stores the reference as given, so get needs parse to have run and getAll returns null
        // before it.
        this.items = value;
    }

    /**
     * Linear scan; null if no entry has this id.
     */
    public Static.StaticShieldType get(long id) {
        for (Static.StaticShieldType item : items) {
            if (item.getId() == id) return item;
        }
        return null;
    }

    public List<Static.StaticShieldType> getAll() {
        return items;
    }
}

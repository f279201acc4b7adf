/*
 * Holds the building list set by parse and finds one building by id.
 */
package com.garririx.storage.building;

import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

public class BuildingStorage implements DataStorage<Static.StaticBuilding> {
    private List<Static.StaticBuilding> items;

    @Override
    public void parse(List<Static.StaticBuilding> value) {
        // parse must run before get, since the field starts null. A later parse replaces the list
        // rather than merging into it.
        this.items = value;
    }

    /**
     * Linear scan; null if no entry has this id.
     */
    public Static.StaticBuilding get(long id) {
        for (Static.StaticBuilding item : items) {
            if (item.getId() == id) return item;
        }
        return null;
    }
}

package com.garririx.storage.building;

import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

/**
 * Holds the building type list set by parse and finds one type by id.
 */
public class BuildingTypeStorage implements DataStorage<Static.StaticBuildingType> {
    private List<Static.StaticBuildingType> items;

    @Override
    public void parse(List<Static.StaticBuildingType> value) {
        // parse must run before get, since the field starts null. A later parse replaces the list
        // rather than merging into it.
        this.items = value;
    }

    /**
     * Linear scan; null if no entry has this id.
     */
    public Static.StaticBuildingType get(long id) {
        for (Static.StaticBuildingType item : items) {
            // If ids repeat, the earliest entry wins.
            if (item.getId() == id) return item;
        }
        return null;
    }
}

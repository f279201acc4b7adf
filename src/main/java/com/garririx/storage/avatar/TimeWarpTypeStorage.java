/*
 * Holds the time warp type list given to parse and finds an entry by id or by code. Each lookup is
 * a linear scan that returns the first match, or null.
 */
package com.garririx.storage.avatar;

import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

public class TimeWarpTypeStorage implements DataStorage<Static.StaticTimeWarpType> {
    private List<Static.StaticTimeWarpType> types;

    @Override
    public void parse(List<Static.StaticTimeWarpType> value) {
        // parse must run before either get, since the list field starts null. A later parse
        // replaces the whole list.
        this.types = value;
    }

    public Static.StaticTimeWarpType get(long id) {
        for (Static.StaticTimeWarpType t : types) {
            if (t.getId() == id) return t;
        }
        return null;
    }

    /**
     * By code, e.g. "acceleration" or "deceleration".
     */
    public Static.StaticTimeWarpType get(String code) {
        for (Static.StaticTimeWarpType t : types) {
            // Compared with equals, so the match is case-sensitive and a null code matches
            // nothing.
            if (t.getCode().equals(code)) return t;
        }
        return null;
    }
}

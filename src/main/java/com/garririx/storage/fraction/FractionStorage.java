/*
 * Holds the faction list from parse and answers lookups by id, by code, for the other faction, and
 * for the colour string used to draw a faction. The two code constants feed getOseon, getWayland
 * and isOseon. getColor builds on get and isOseon, so any known faction whose code is not
 * OSEON_CODE is drawn in WAYLAND_COLOR.
 */
package com.garririx.storage.fraction;

import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

public class FractionStorage implements DataStorage<Static.StaticFaction> {
    public static final String OSEON_CODE = "osion";
    public static final String WAYLAND_CODE = "weyland";
    public static final String OSEON_COLOR = "#4FB3F0";
    public static final String WAYLAND_COLOR = "#E8503A";
    public static final String NEUTRAL_COLOR = "#F0E9CF";

    // Gate energy rewards, indexed by the gate building's value.
    public static final int[] DEFENCE_ENERGY_REWARD = {10, 20, 30, 40, 50};
    /**
     * Indexed like DEFENCE_ENERGY_REWARD, each value twice the one at the same index there. For
     * example, index 2 gives 60 against 30.
     */
    public static final int[] INVADE_ENERGY_REWARD = {20, 40, 60, 80, 100};

    private List<Static.StaticFaction> factions;

    @Override
    public void parse(List<Static.StaticFaction> value) {
        this.factions = value;
    }

    public Static.StaticFaction get(long id) {
        for (Static.StaticFaction f : factions) {
            if (f.getId() == id) return f;
        }
        return null;
    }

    public Static.StaticFaction getFactionByCode(String code) {
        for (Static.StaticFaction f : factions) {
            if (f.getCode().equals(code)) return f;
        }
        return null;
    }

    /**
     * The first faction whose id differs from the given one.
     */
    public Static.StaticFaction getOpposite(long factionId) {
        for (Static.StaticFaction f : factions) {
            // With two factions this yields the other one. An id that no faction has yields the
            // first faction in the list.
            if (f.getId() != factionId) return f;
        }
        return null;
    }

    public Static.StaticFaction getOseon() {
        return getFactionByCode(OSEON_CODE);
    }

    public Static.StaticFaction getWayland() {
        return getFactionByCode(WAYLAND_CODE);
    }

    public boolean isOseon(String factionCode) {
        // The constant comes first, so a null code gives false instead of throwing.
        return OSEON_CODE.equals(factionCode);
    }

    /**
     * "#rrggbb" of the faction; a neutral colour for an unknown id (e.g. 0, no owner).
     */
    public String getColor(long factionId) {
        Static.StaticFaction f = get(factionId);
        if (f == null) return NEUTRAL_COLOR;
        // For example, id 0 finds nothing and gives NEUTRAL_COLOR. The Oseon code gives
        // OSEON_COLOR, and every other known code gives WAYLAND_COLOR.
        return isOseon(f.getCode()) ? OSEON_COLOR : WAYLAND_COLOR;
    }
}

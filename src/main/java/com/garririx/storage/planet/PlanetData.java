package com.garririx.storage.planet;

import packet.Static;

/**
 * A copy of one static planet, taken at parse time. Later changes to the source do not reach it.
 */
public class PlanetData {
    public long id;
    public String name;
    public String code;
    public long factionId; // owner, 0 = none
    public int minLevel;
    public int maxLevel; // 0 = no limit
    public boolean gate;

    public PlanetData(Static.StaticPlanet p) {
        id = p.getId();
        name = p.getName();
        code = p.getCode();
        factionId = p.getFactionId();
        minLevel = p.getMinLevel();
        maxLevel = p.getMaxLevel();
        gate = p.getGate();
    }

    /**
     * Music played on the planet's map, named after the planet code.
     */
    public String getSoundName() {
        // For example, code "x" gives sound/music/planet_x.mp3.
        return "sound/music/planet_" + code + ".mp3";
    }
}

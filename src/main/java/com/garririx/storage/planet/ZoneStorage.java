package com.garririx.storage.planet;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

/**
 * Zones of a planet form a ring ordered by position: the left of the first is the last.
 */
public class ZoneStorage implements DataStorage<Static.StaticZone> {
    private List<Static.StaticZone> zones;

    @Override
    public void parse(List<Static.StaticZone> value) {
        this.zones = value;
    }

    public Static.StaticZone get(long zoneId) {
        for (Static.StaticZone z : zones) {
            if (z.getId() == zoneId) return z;
        }
        return null;
    }

    /**
     * Asset path of the zone's layout (TpmapData).
     */
    public String getPath(Static.StaticZone zone) {
        // For example, zone id 12 gives maps/zones/zone12.json.
        return "maps/zones/zone" + zone.getId() + ".json";
    }

    public Static.StaticZone getLeftZone(long planetId, long zoneId) {
        return getNeighbour(planetId, zoneId, -1);
    }

    public Static.StaticZone getRightZone(long planetId, long zoneId) {
        return getNeighbour(planetId, zoneId, 1);
    }

    public Static.StaticZone getRandomZome(PlanetData planet) {
        Array<Static.StaticZone> planetZones = getZones(planet.id);
        // Returns null for a planet with no zones. The random bound is inclusive, hence size - 1.
        return planetZones.size > 0 ? planetZones.get(MathUtils.random(planetZones.size - 1)) : null;
    }

    private Array<Static.StaticZone> getZones(long planetId) {
        Array<Static.StaticZone> result = new Array<>();
        for (Static.StaticZone z : zones) {
            if (z.getPlanetId() == planetId) result.add(z);
        }
        // Sorting by position makes neighbours in this array match neighbours on the map, whatever
        // the parse order.
        result.sort((a, b) -> Integer.compare(a.getPosition(), b.getPosition()));
        return result;
    }

    // The zone next to the given one on its planet (step -1 left, +1 right), wrapping round.
    private Static.StaticZone getNeighbour(long planetId, long zoneId, int step) {
        Array<Static.StaticZone> planetZones = getZones(planetId);
        for (int i = 0; i < planetZones.size; i++) {
            if (planetZones.get(i).getId() == zoneId) {
                // Adding size before the modulo keeps the index from going negative. With 4 zones,
                // i = 0 and step -1 give (0 - 1 + 4) % 4 = 3, the last zone. A planet with a
                // single zone is its own neighbour.
                return planetZones.get((i + step + planetZones.size) % planetZones.size);
            }
        }
        // Returns null when the zone is not on that planet.
        return null;
    }
}

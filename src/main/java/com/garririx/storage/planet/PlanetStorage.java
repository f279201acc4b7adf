/*
 * Turns each static planet into a PlanetData on parse and answers id lookups and home and gate
 * checks. It also picks a random planet among those whose level range admits an avatar.
 */
package com.garririx.storage.planet;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

public class PlanetStorage implements DataStorage<Static.StaticPlanet> {
    private final Array<PlanetData> planets = new Array<>();

    @Override
    public void parse(List<Static.StaticPlanet> value) {
        // Clearing the reused Array keeps a second parse from doubling the planets.
        planets.clear();
        for (Static.StaticPlanet p : value) {
            planets.add(new PlanetData(p));
        }
    }

    public PlanetData get(long planetId) {
        for (PlanetData p : planets) {
            if (p.id == planetId) return p;
        }
        return null;
    }

    /**
     * A home planet belongs to a faction; other planets have no owner.
     */
    public boolean isHomePlanet(PlanetData planet) {
        return planet.factionId != 0;
    }

    public boolean isGatePlanet(PlanetData planet) {
        return planet.gate;
    }

    /**
     * A random planet whose level range admits the avatar; null if none does.
     */
    public PlanetData getRandomAvailPlanet(AvatarData avatar) {
        Array<PlanetData> avail = new Array<>();
        for (PlanetData p : planets) {
            // A maxLevel of 0 removes the upper bound. For example, minLevel 5 with maxLevel 0
            // admits level 5 and above, while maxLevel 10 admits levels 5 to 10.
            if (avatar.level >= p.minLevel && (p.maxLevel == 0 || avatar.level <= p.maxLevel)) avail.add(p);
        }
        // MathUtils.random(n) includes n, so size - 1 keeps the index in range. An empty set of
        // planets yields null.
        return avail.size > 0 ? avail.get(MathUtils.random(avail.size - 1)) : null;
    }
}

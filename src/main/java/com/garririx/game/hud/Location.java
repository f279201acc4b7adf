package com.garririx.game.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garririx.game.utils.Assets;
import com.garririx.storage.Storage;
import com.garririx.storage.planet.PlanetData;

/**
 * Current location, planet name and zone number ("Name-3"), in the planet owner's colour.
 */
public class Location extends Table {
    private final Storage storage = Storage.getInstance();
    private final Label name;

    public Location() {
        setTransform(true);
        name = new Label("", new Label.LabelStyle(Assets.getInstance().getFont().centryGothicBold20, Color.WHITE));
        add(name);
    }

    public void showLocation(long planetId, long zoneId) {
        PlanetData planet = storage.planet.get(planetId);
        // Shows the planet name, a dash and the zone's position; a zone at position 3 gives
        // "Name-3".
        name.setText(planet.name + "-" + storage.zone.get(zoneId).getPosition());
        // A factionId of 0 or less means no owner, so the fixed light colour is used.
        name.setColor(planet.factionId > 0 ? Color.valueOf(storage.faction.getColor(planet.factionId)) : Color.valueOf("#F0E9CF"));
        // Sized at once, so the caller can centre it by getWidth().
        pack();
    }
}

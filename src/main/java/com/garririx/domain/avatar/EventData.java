/*
 * Turns an event record into one localized chat line prefixed with a yellow marker. The meaning of
 * value depends on code: a building id for mine and gate, a zone id for treasure and zone, and a
 * faction id for planet and fraction. Names come from Storage lookups, and texts come from
 * model.lang bundle keys. ChatData.addEvent shows the result; name, level and fractionId describe
 * the acting avatar and colour its name.
 */
package com.garririx.domain.avatar;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.I18NBundle;
import com.garririx.domain.Model;
import com.garririx.storage.Storage;
import com.garririx.storage.planet.PlanetData;

import io.netty.util.internal.StringUtil;

import packet.Static;

public class EventData {

    public static final String MINE_CODE = "mine";
    public static final String GATE_CODE = "gate";
    public static final String TREASURE_CODE = "treasure";
    public static final String PLANET_CODE = "planet";
    public static final String FRACTION_CODE = "fraction";
    public static final String ZONE_CODE = "zone";
    public static final String WELCOME_CODE = "welcome";

    public static final int FRACTION_USURP_STATUS = 1;
    public static final int FRACTION_LIBERATE_STATUS = 2;

    public static final int PLANET_AVAIL_STATUS = 1;
    public static final int PLANET_UNAVAIL_STATUS = 2;

    {
        // Java allows assigning these blank finals here, before their textual declaration, because
        // the assignment uses simple names.
        storage = Storage.getInstance();
        model = Model.getInstance();
    }

    private final Storage storage;
    private final Model model;

    public String code;
    public int status;
    public String name;
    public int level;
    public long fractionId;
    public long value;


    public String getText() {
        StringBuilder text = new StringBuilder(String.format("[#%s]> ", Color.YELLOW.toString()));
        I18NBundle lang = model.lang;

        // code must not be null, because a string switch on null throws. An unknown code yields
        // just the yellow prefix.
        switch (code) {
            case MINE_CODE:
                Static.StaticBuilding building = storage.building.get(value);
                Static.StaticZone zone = storage.zone.get(building.getZoneId());
                PlanetData planet = storage.planet.get(zone.getPlanetId());

                // An empty or null name means no capturing avatar, so the liberated text is used.
                if (hasName()) {
                    text.append(lang.format("event.mine.capture", avatarName(), planet.name + "-" + zone.getPosition()));
                } else {
                    text.append(lang.format("event.mine.liberated", planet.name + "-" + zone.getPosition()));
                }
                break;
            case GATE_CODE:
                building = storage.building.get(value);
                zone = storage.zone.get(building.getZoneId());
                planet = storage.planet.get(zone.getPlanetId());

                if (hasName()) {
                    text.append(lang.format("event.gate.capture", avatarName(), location(planet, zone)));
                } else {
                    text.append(lang.format("event.gate.liberated", location(planet, zone)));
                }
                break;
            case TREASURE_CODE:
                zone = storage.zone.get(value);
                planet = storage.planet.get(zone.getPlanetId());

                text.append(lang.format("event.treasure_map.info", avatarName(), planet.name + "-" + zone.getPosition()));
                break;
            case PLANET_CODE:
                Static.StaticFaction fraction = storage.faction.get(value);
                // Any status other than PLANET_AVAIL_STATUS produces the closed text.
                if (status == PLANET_AVAIL_STATUS) {
                    text.append(lang.format("event.planet.open", fraction.getName()));
                } else {
                    text.append(lang.format("event.planet.closed", fraction.getName()));
                }
                break;
            case FRACTION_CODE:
                fraction = storage.faction.get(value);
                // The capture text names the faction opposite to the avatar's fractionId. The
                // faction looked up from value is used only in the liberated text.
                if (status == FRACTION_USURP_STATUS) {
                    text.append(lang.format("event.fraction.capture", avatarName(),
                            storage.faction.getOpposite(fractionId).getName()));
                } else {
                    text.append(lang.format("event.fraction.liberated", fraction.getName()));
                }
                break;
            case ZONE_CODE:
                zone = storage.zone.get(value);
                planet = storage.planet.get(zone.getPlanetId());
                // Appends the plain location with no colour tags.
                text.append(planet.name + "-" + zone.getPosition());
                break;
            case WELCOME_CODE:
                text.append(lang.get("event.welcome"));
                break;
        }

        return text.toString();
    }

    private boolean hasName() {
        return !StringUtil.isNullOrEmpty(name);
    }

    /**
     * Colours the location in the planet owner's colour, then switches back to yellow so the rest
     * of the line keeps the event colour.
     */
    private String location(PlanetData planet, Static.StaticZone zone) {
        String color = storage.faction.getColor(planet.factionId);
        return String.format("[%s]%s-%s[#%s]", color, planet.name, zone.getPosition(), Color.YELLOW.toString());
    }

    /**
     * Gives an empty string without a name, so the treasure text then has no actor.
     */
    private String avatarName() {
        String color = storage.faction.getColor(fractionId);
        return hasName() ? String.format("[%s]%s[%s][#%s]", color, name, level, Color.YELLOW.toString()) : "";
    }
}

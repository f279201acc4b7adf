/*
 * Builds battle effects for artefacts: a key selects frames from a shared battle-elements texture
 * atlas, a frame animation and a starting offset, and getSoundName maps the same four keys to
 * sound-effect file paths.
 */
package com.garririx.game.battle;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.garririx.game.battle.units.Unit;
import com.garririx.game.maps.entity.AnimatedObject;
import com.garririx.game.utils.Assets;
import com.garririx.storage.avatar.ArtefactType;

public class ArtefactAnimation extends AnimatedObject {
    /**
     * Both statics are resolved once, at class initialisation, and shared by every instance.
     */
    protected static final Assets assets = Assets.getInstance();
    protected static final TextureAtlas atlas = assets.get("units/battle_elements.atlas");
    public ArtefactType artefact;
    public Unit unit;

    public ArtefactAnimation(Animation<TextureRegion> animation) {
        super(animation);

    }

    /**
     * Uses the same keys as getArtefactAnimation; any other key falls through the switch and
     * yields an empty string.
     */
    public String getSoundName(String key) {
        switch (key) {
            case "dead_ray":
                return "sound/fx/17. Artifact - Beam_of_Death.mp3";
            case "double_power":
                return "sound/fx/15. Artifact - Double_Strength.mp3";
            case "dynamic_shield":
                return "sound/fx/14. Artifact - Dynamic_Shield.mp3";
            case "heal":
                return "sound/fx/16. Artifact - Healing.mp3";
        }
        return "";
    }

    public static ArtefactAnimation getArtefactAnimation(String key) {
        String atlasKey = null;
        int offsetX = 0;
        int offsetY = 0;
        // Each case sets the atlas region name and a starting offset together, so adding a key
        // means adding both.
        switch (key) {
            case "dead_ray":
                atlasKey = "dead_ray_artefact";
                offsetX = -48;
                offsetY = -62;
                break;
            case "double_power":
                atlasKey = "double_power_artefact";
                offsetX = -56;
                offsetY = -26;
                break;
            case "dynamic_shield":
                atlasKey = "dynamic_chield_artefact";
                offsetX = -126;
                offsetY = -70;
                break;
            case "heal":
                atlasKey = "health_artefact";
                offsetX = -45;
                offsetY = 60;
                break;
        }

        Array<TextureRegion> animRegions = assets.extractRegions(atlas, atlasKey);
        // Frame duration is 0.048 seconds, so a ten-frame region plays in 0.48 seconds.
        Animation<TextureRegion> animation = new Animation<TextureRegion>(0.048f, animRegions);
        ArtefactAnimation result = new ArtefactAnimation(animation);
        // The offset becomes the starting position, for example (-126, -70) for dynamic_shield.
        result.setPosition(offsetX, offsetY);
        return result;
    }
}

/*
 * Table that shows a unit's artefact icon over a slot background: the constructor loads the
 * icon_artefact regions into an ordered list, and setArtefact picks one by the artefact type's
 * code or clears the icon on null.
 */
package com.garririx.game.battle.units;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.garririx.game.utils.Assets;
import com.garririx.storage.avatar.ArtefactType;

/**
 * Slot of a unit, shows the icon of its artefact
 */
public class UnitArtefactSlot extends Table {

    private final Assets assets = Assets.getInstance();
    private final TextureAtlas atlas = assets.get("units/battle_elements.atlas");

    private Array<Drawable> icons = new Array<Drawable>();
    private Image currentIcon;

    public UnitArtefactSlot() {
        setBackground(new TextureRegionDrawable(atlas.findRegion("unit_artefact_slot0001")));

        Array<TextureRegion> regions = assets.extractRegions(atlas, "icon_artefact");
        for (TextureRegion r : regions) {
            icons.add(new TextureRegionDrawable(r));
        }

        currentIcon = new Image();
        // Touches pass by the icon and reach the slot table itself.
        currentIcon.setTouchable(Touchable.disabled);
        add(currentIcon);
    }

    public void setArtefact(ArtefactType artefact) {
        if (artefact == null) {
            currentIcon.setDrawable(null);
            return;
        }

        // Icons are chosen by position in the extracted region list, so it must hold at least
        // four; a code outside these four cases leaves the previous icon in place.
        switch (artefact.code) {
            case "dynamic_shield":
                currentIcon.setDrawable(icons.get(0));
                break;
            case "double_power":
                currentIcon.setDrawable(icons.get(1));
                break;
            case "heal":
                currentIcon.setDrawable(icons.get(2));
                break;
            case "dead_ray":
                currentIcon.setDrawable(icons.get(3));
                break;
        }
    }
}

/*
 * Builds a fixed-size tile from the menu atlas region with a localized create prompt centred on
 * it.
 */
package com.garririx.game.windows.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.garririx.domain.Model;
import com.garririx.game.utils.Assets;

/**
 * Free avatar slot tile, the twin of LockedSlot: a "create character" prompt; the main menu sends
 * a click to CreateCharacterScreen.
 */
public class EmptySlot extends Button
{
    public EmptySlot(Assets assets, TextureAtlas menuAtlas) {
        TextureRegionDrawable region = new TextureRegionDrawable(menuAtlas.findRegion("empty_slot"));
        // The same drawable for up, down and checked, so the tile looks the same pressed or not.
        setStyle(new Button.ButtonStyle(region, region, region));
        // Sizing to the drawable's preferred size gives getWidth and getHeight real values before
        // any layout, which the centring below needs.
        setSize(getPrefWidth(), getPrefHeight());

        Label label = new Label(Model.getInstance().lang.get("menu.slot.create"),
                new Label.LabelStyle(assets.getFont().centryGothic20, Color.WHITE));
        label.setAlignment(Align.center);
        // Centred by hand because the label is a free actor, not a cell; a 200x100 tile and a
        // 120x24 label give position (40, 38).
        label.setPosition((getWidth() - label.getWidth()) / 2, (getHeight() - label.getHeight()) / 2);
        addActor(label);
    }
}

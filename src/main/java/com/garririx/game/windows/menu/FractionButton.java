package com.garririx.game.windows.menu;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import packet.Static;

/**
 * The large faction art on the create-character screen. It is a single Image, so a click's
 * target is the button itself; it scales about its centre.
 */
public class FractionButton extends Image {
    private final Static.StaticFaction fraction;

    public FractionButton(TextureAtlas menuAtlas, Static.StaticFaction fraction) {
        // The menu atlas needs a region named "fraction_" plus the code for every faction passed
        // in.
        super(menuAtlas.findRegion("fraction_" + fraction.getCode()));
        this.fraction = fraction;
        // Sized to the art first, so the origin set next is its true centre.
        setSize(getPrefWidth(), getPrefHeight());
        setOrigin(Align.center);
    }

    public Static.StaticFaction getFraction() {
        return fraction;
    }
}

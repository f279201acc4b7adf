/*
 * Builds a button showing a crystal pack: the crystal icon and amount on the first row, and the
 * price spanning both columns on the second. best() overlays a badge and relies on the size set by
 * pack() in the constructor.
 */
package com.garririx.game.windows.bank;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.garririx.domain.Model;
import com.garririx.game.utils.Assets;

import packet.Static;

/**
 * One crystal pack of the bank: amount and price (the store's local price when it has one).
 */
public class BankPositionWidget extends Button {
    private final Assets assets = Assets.getInstance();

    public BankPositionWidget(Static.StaticBankPosition position, Information information) {
        TextureAtlas atlas = assets.getCommonAtlas();
        ButtonStyle style = new ButtonStyle();
        style.up = assets.getDrawable(atlas, "exchanger_pos");
        setStyle(style);
        pad(6, 10, 6, 10);
        defaults().space(6);

        add(new Image(atlas.findRegion("crystal_icon")));
        add(new Label(String.valueOf(position.getCrystals()), new Label.LabelStyle(assets.getFont().arialBold16, Color.WHITE))).row();

        // Null information, or information without local pricing, falls back to the pack's static
        // price in the language format.
        String price = information != null && information.getLocalPricing() != null
                ? information.getLocalPricing()
                : Model.getInstance().lang.format("window.bank.price", position.getPrice());
        // colspan 2 spans the icon and amount columns of the row above.
        add(new Label(price, new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("#EFD774")))).colspan(2);
        pack();
    }

    /**
     * Marks the pack as the best offer with a badge over its top right corner.
     */
    public void best() {
        Image badge = new Image(assets.getDrawable(assets.getCommonAtlas(), "best_offer"));
        badge.setSize(badge.getPrefWidth(), badge.getPrefHeight());
        badge.setTouchable(Touchable.disabled);
        // Placed from the widget's current size, so this must run after pack(). For a 40-pixel
        // badge on a 120x80 widget it lands at (90, 50), with a quarter of it sticking out at the
        // top and right.
        badge.setPosition(getWidth() - badge.getWidth() * 0.75f, getHeight() - badge.getHeight() * 0.75f);
        addActor(badge);
    }
}

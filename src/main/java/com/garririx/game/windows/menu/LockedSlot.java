/*
 * Builds a menu button for a slot that has to be bought. The same atlas image is used for every
 * button state, and two captions, a crystal icon and a price label are stacked on top of it.
 * Children are placed at fixed offsets from the button's own size, so that size is set first. Only
 * the price can change afterwards.
 */
package com.garririx.game.windows.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.garririx.game.utils.Assets;

public class LockedSlot extends Button
{
    private Label priceLabel;

    public LockedSlot(Assets assets, TextureAtlas menuAtlas, int packPrice) {
        Button.ButtonStyle btnStyle;

        TextureRegionDrawable buttonRegion = new TextureRegionDrawable(menuAtlas.findRegion("locked_slot"));
        TextureRegionDrawable buttonRegionPressed = new TextureRegionDrawable(menuAtlas.findRegion("locked_slot"));
        btnStyle = new Button.ButtonStyle(buttonRegion, buttonRegionPressed, buttonRegion);
        setStyle(btnStyle);
        // The size comes from the style's preferred size. Every offset below reads getWidth or
        // getHeight, which would still be zero without this call.
        setSize(getPrefWidth(), getPrefHeight());

        Label.LabelStyle labelStyle = new Label.LabelStyle(assets.getFont().centryGothic20, Color.WHITE);
        Label label = new Label("Купить\n слот", labelStyle);
        label.setY(getHeight() - label.getHeight() - 52);
        label.setX((getWidth() - label.getWidth()) / 2 + 2);
        addActor(label);

        labelStyle = new Label.LabelStyle(assets.getFont().centryGothic15, Color.WHITE);
        label = new Label("Стоимость", labelStyle);
        label.setAlignment(Align.center);
        label.setPosition((getWidth() - label.getWidth()) / 2, 76);
        addActor(label);

        TextureAtlas commonAtlas = assets.get("ui/common.atlas");
        Image crystalImage = new Image(commonAtlas.findRegion("crystal_icon"));
        crystalImage.setPosition(getWidth()-crystalImage.getWidth()-30, 44);
        addActor(crystalImage);

        labelStyle = new Label.LabelStyle(assets.getFont().centryGothic20, Color.WHITE);
        priceLabel = new Label(String.valueOf(packPrice), labelStyle);
        priceLabel.setAlignment(Align.right);
        // Centres the price in the width left over beside the icon. With a width of 200, a label
        // of 30 and an icon of 20, x is (200 - 30 - 20) / 2 = 75.
        priceLabel.setPosition((getWidth()-priceLabel.getWidth()-crystalImage.getWidth())/2, 46);
        addActor(priceLabel);
    }

    public void updatePrice(int price){
        // Only the text changes. The label keeps the size and position it was given for the first
        // price.
        priceLabel.setText(String.valueOf(price));
    }

}

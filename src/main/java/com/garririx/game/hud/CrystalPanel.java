/*
 * Table with a crystal icon and a number label on a nine-patch background. It is sized once by
 * pack in the constructor; setCrystals only changes the label's text.
 */
package com.garririx.game.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garririx.game.utils.Assets;

/**
 * Top bar: the player's crystals.
 */
public class CrystalPanel extends Table {
    private final Label num;

    public CrystalPanel() {
        Assets assets = Assets.getInstance();
        // With transform on, a scale set on the panel also applies to its children.
        setTransform(true);
        setBackground(assets.getNinePatchDrawable(assets.get("ui/hud.atlas"), "resource_bg", 8, 8, 4, 4));
        add(new Image(assets.getDrawable(assets.getCommonAtlas(), "crystal_icon"))).padLeft(4);
        num = new Label("0", new Label.LabelStyle(assets.getFont().arialBold16, Color.WHITE));
        // The 60 minimum width reserves room for longer counts, since the panel is packed only
        // once.
        add(num).minWidth(60).padLeft(6).padRight(8);
        pack();
    }

    public void setCrystals(int crystals) {
        num.setText(String.valueOf(crystals));
    }
}

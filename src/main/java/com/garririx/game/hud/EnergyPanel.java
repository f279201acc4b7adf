/*
 * Builds a top-bar plate from the hud atlas holding the energy icon and a number label. It never
 * reads energy itself, so it shows 0 until the owner calls setEnergy.
 */
package com.garririx.game.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garririx.game.utils.Assets;
import com.garririx.game.utils.Colors;

/**
 * Top bar: the selected avatar's energy.
 */
public class EnergyPanel extends Table {
    private final Label num;

    public EnergyPanel() {
        Assets assets = Assets.getInstance();
        setTransform(true);
        setBackground(assets.getNinePatchDrawable(assets.get("ui/hud.atlas"), "resource_bg", 8, 8, 4, 4));
        add(new Image(assets.getDrawable(assets.getCommonAtlas(), "energy_icon"))).padLeft(4);
        num = new Label("0", new Label.LabelStyle(assets.getFont().arialBold16, Colors.ENERGY_COLOR));
        // The minimum width gives short numbers a fixed slot; the panel itself is packed only in
        // the constructor.
        add(num).minWidth(60).padLeft(6).padRight(8);
        pack();
    }

    public void setEnergy(int energy) {
        num.setText(String.valueOf(energy));
    }
}

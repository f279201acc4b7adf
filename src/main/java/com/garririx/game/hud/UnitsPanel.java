/*
 * Top-bar plate showing a unit count over the fixed number of army slots; the owner pushes the
 * count in through setNumUnit. Clicking anywhere on the panel opens the units window through the
 * window manager.
 */
package com.garririx.game.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.utils.Assets;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.unit.UnitsWindow;

/**
 * Top bar: units with health out of the army slots; a click opens the army window.
 */
public class UnitsPanel extends Table {
    private final Label num;

    public UnitsPanel() {
        Assets assets = Assets.getInstance();
        setTransform(true);
        setBackground(assets.getNinePatchDrawable(assets.get("ui/hud.atlas"), "resource_bg", 8, 8, 4, 4));
        add(new Image(assets.getDrawable(assets.get("ui/hud.atlas"), "units_icon"))).padLeft(4);
        // Starts at 0 of NUM_UNITS_SLOTS until the first setNumUnit.
        num = new Label("0/" + AvatarData.NUM_UNITS_SLOTS, new Label.LabelStyle(assets.getFont().arialBold16, Color.WHITE));
        add(num).minWidth(40).padLeft(6).padRight(8);
        pack();
        // The listener sits on the whole table, so a click on the icon, the label or the
        // background opens the window.
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each click builds a new window instance.
                WindowManager.getInstance().open(new UnitsWindow());
            }
        });
    }

    /**
     * Only the count changes; the divisor stays the constant. For example, 3 gives "3/" followed
     * by NUM_UNITS_SLOTS.
     */
    public void setNumUnit(int numUnit) {
        num.setText(numUnit + "/" + AvatarData.NUM_UNITS_SLOTS);
    }
}

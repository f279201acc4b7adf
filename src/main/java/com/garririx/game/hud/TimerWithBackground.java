/*
 * Wraps one label in a nine-patch plate. The caller chooses the font and colour and pushes the
 * remaining time through update.
 */
package com.garririx.game.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garririx.game.utils.Assets;
import com.garririx.game.utils.StringUtils;

/**
 * Countdown label "hh:mm:ss" on a dark plate.
 */
public class TimerWithBackground extends Table {
    private final Label time;

    public TimerWithBackground(BitmapFont font, Color color) {
        Assets assets = Assets.getInstance();
        setTransform(true);
        setBackground(assets.getNinePatchDrawable(assets.get("ui/hud.atlas"), "timer_bg", 8, 8, 6, 6));
        time = new Label("00:00:00", new Label.LabelStyle(font, color));
        add(time).pad(2, 14, 2, 14);
        pack();
    }

    public void update(long timeLeftMillis) {
        // A negative time shows as zero. Milliseconds become whole seconds by truncation, e.g. 3
        // 661 999 ms gives 3661 s, before formatting.
        time.setText(StringUtils.convertTimeHours((int) (Math.max(timeLeftMillis, 0) / 1000)));
        // Repacks so the plate fits text whose width changed.
        pack();
    }
}

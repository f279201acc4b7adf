package com.garririx.game.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import packet.Fraction;

/**
 * Gate statistics of a home planet: the gates each faction holds.
 */
public class FractionGateWindow extends DefaultWindow {

    private final Fraction.GateStatsList stats;

    public FractionGateWindow(Fraction.GateStatsList stats) {
        super("Врата");
        this.stats = stats;
    }

    @Override
    public void openHandler() {
        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold14, Color.WHITE);
        getContentTable().pad(16, 30, 16, 30);
        for (Fraction.GateStatsDto dto : stats.getStatsList()) {
            Label name = new Label(storage.faction.get(dto.getFractionId()).getName(), style);
            name.setColor(Color.valueOf(storage.faction.getColor(dto.getFractionId())));
            getContentTable().add(name).left().padRight(20);
            getContentTable().add(new Label(String.valueOf(dto.getCount()), style)).right().row();
        }
    }
}

/*
 * Shows a two-column list of factions with their gate counts, then one button for each other
 * planet that sends a move command there. All rows are added in openHandler, from the stats given
 * to the constructor and from the loaded static content.
 */
package com.garririx.game.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import packet.Fraction;
import packet.Static;

/**
 * Gate statistics of a home planet: the gates each faction holds, and the move to another planet.
 */
public class FractionGateWindow extends DefaultWindow {

    private final Fraction.GateStatsList stats;

    public FractionGateWindow(Fraction.GateStatsList stats) {
        super("");
        this.stats = stats;
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.gate"));
        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold14, Color.WHITE);
        getContentTable().pad(16, 30, 16, 30);
        for (Fraction.GateStatsDto dto : stats.getStatsList()) {
            Label name = new Label(storage.faction.get(dto.getFractionId()).getName(), style);
            name.setColor(Color.valueOf(storage.faction.getColor(dto.getFractionId())));
            getContentTable().add(name).left().padRight(20);
            getContentTable().add(new Label(String.valueOf(dto.getCount()), style)).right().row();
        }
        for (final Static.StaticPlanet planet : model.content.getPlanetsList()) {
            // The avatar's current planet gets no button.
            if (planet.getId() == model.player.selectedAvatar.planetId) continue;
            TextButton move = new TextButton(planet.getName(), assets.getUi().buyButtonStyle);
            move.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Sends the move for the planet captured by this listener, then closes the
                    // window.
                    comander.MoveToPlanet(planet.getId());
                    closeHandler();
                }
            });
            // Spans both columns of the faction rows above.
            getContentTable().add(move).colspan(2).padTop(10).row();
        }
    }
}

/*
 * Shows a level-up message built from the LevelUp packet and closes on an OK button whose style
 * comes from the skin.
 */
package com.garririx.game.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import packet.Avatars;

/**
 * The reward of a new level.
 */
public class LevelUpWindow extends DefaultWindow {

    private final Avatars.LevelUp levelUp;

    public LevelUpWindow(Avatars.LevelUp levelUp) {
        super("Новый уровень!");
        this.levelUp = levelUp;
    }

    @Override
    public void openHandler() {
        // E.g. level 5, energy 20 and points 3 give three lines: the level, "+20" energy and "+3"
        // upgrade points.
        String text = "Вы достигли " + levelUp.getLevel() + " уровня!\n"
                + "+" + levelUp.getEnergy() + " энергии\n"
                + "+" + levelUp.getUpgradePoints() + " очков улучшения";
        Label label = new Label(text, new Label.LabelStyle(assets.getFont().arialBold14, Color.WHITE));
        label.setAlignment(Align.center);
        getContentTable().add(label).pad(16, 30, 10, 30);

        // The "yellow-btn" style is the one that Assets.generateSkin registers in the default
        // skin.
        TextButton ok = new TextButton("Хорошо", getSkin(), "yellow-btn");
        ok.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                closeHandler();
            }
        });
        // minWidth keeps a short caption from shrinking the button below 120.
        getButtonTable().add(ok).minWidth(120).padBottom(10);
    }
}

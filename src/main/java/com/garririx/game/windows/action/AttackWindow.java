/*
 * Stores the opponent at construction and builds every widget only when openHandler runs, so the
 * language strings and fonts are read at open time. The fight button's only action here is
 * closeHandler; whatever follows the close is outside this class.
 */
package com.garririx.game.windows.action;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.windows.DefaultWindow;

/**
 * Battle start notice: the opponent's card and a button that closes it and starts the fight.
 */
public class AttackWindow extends DefaultWindow {
    private final AvatarData opponent;

    public AttackWindow(AvatarData opponent) {
        // The title starts empty because openHandler sets the localized one.
        super("");
        this.opponent = opponent;
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.attack"));

        Label info = new Label(model.lang.get("window.attack.message"), new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("#EFD774")));
        info.setAlignment(Align.center);
        getContentTable().add(info).pad(10, 20, 6, 20).row();
        getContentTable().add(new AvatarSlot(opponent, false)).pad(0, 20, 10, 20);

        TextButton fight = new TextButton(model.lang.get("window.attack.fight"), getSkin(), "yellow-btn");
        fight.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Closing is the only thing the button does; no command is sent from here.
                closeHandler();
            }
        });
        getButtonTable().add(fight);
        getButtonTable().padBottom(6);
    }
}

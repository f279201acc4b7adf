/*
 * Built through create, which copies the two avatars and the result from a BattleData. openHandler
 * then lists both names in their faction colors around a versus line and names the winner. The
 * winner is found by comparing the result's winner id with each avatar id; an id matching neither
 * is shown as a draw. The OK button only closes the window.
 */
package com.garririx.game.windows.battle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.battle.BattleData;
import com.garririx.game.windows.DefaultWindow;

import packet.Battle;

/**
 * Battle result for an observer: the two sides and who won, or a draw. No rewards.
 */
public class BattleEndObserverWindow extends DefaultWindow {
    private final AvatarData avatar1;
    private final AvatarData avatar2;
    private final Battle.BattleResultDto result;

    /**
     * Private, so windows are made only through create.
     */
    private BattleEndObserverWindow(AvatarData avatar1, AvatarData avatar2, Battle.BattleResultDto result) {
        super("");
        this.avatar1 = avatar1;
        this.avatar2 = avatar2;
        this.result = result;
    }

    /**
     * Reads the battle's result once; later changes to the battle do not reach the window.
     */
    public static BattleEndObserverWindow create(BattleData battle) {
        return new BattleEndObserverWindow(battle.avatar1, battle.avatar2, battle.battleResult);
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.battle_end"));

        // Set before any row is added, so every row below gets the same padding.
        getContentTable().defaults().pad(6, 20, 6, 20);
        getContentTable().add(name(avatar1)).row();
        getContentTable().add(new Label(model.lang.get("window.battle_end.vs"), new Label.LabelStyle(assets.getFont().arial14, Color.valueOf("#F0E9CF")))).row();
        getContentTable().add(name(avatar2)).row();

        String text;
        // For winner id 7 with avatar ids 7 and 9, avatar1 is named; for any id other than 7 or 9,
        // the draw text is shown.
        if (result.getWinnerId() == avatar1.id) {
            text = model.lang.format("window.battle_end.winner", avatar1.getFullName());
        } else if (result.getWinnerId() == avatar2.id) {
            text = model.lang.format("window.battle_end.winner", avatar2.getFullName());
        } else {
            text = model.lang.get("window.battle_end.draw");
        }
        getContentTable().add(new Label(text, new Label.LabelStyle(assets.getFont().centryGothicBold20, Color.valueOf("#EFD774"))));

        TextButton ok = new TextButton(model.lang.get("window.confirm.ok"), getSkin(), "yellow-btn");
        ok.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                closeHandler();
            }
        });
        getButtonTable().add(ok);
        getButtonTable().padBottom(6);
    }

    private Label name(AvatarData avatar) {
        // The faction color string from storage is parsed by Color.valueOf, so it has to be a hex
        // color that the method accepts.
        Color color = Color.valueOf(storage.faction.getColor(avatar.fractionId));
        return new Label(avatar.getFullName(), new Label.LabelStyle(assets.getFont().arialBold16, color));
    }
}

/*
 * Builds a three-column table per battle from the selected avatar's chronicles when opened,
 * walking the list backwards so the newest is on top. For each entry, the opponent is the side
 * whose id differs from the avatar's. The result is win, defeat or draw, found by comparing the
 * winner id with both sides. The rows sit in a scroll pane capped at 320 pixels.
 */
package com.garririx.game.windows.chroncle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.utils.TimeUtils;
import com.garririx.game.windows.DefaultWindow;

import packet.Avatars;
import packet.Battle;

/**
 * The selected avatar's last battles, newest first: time, opponent and result. The list is the
 * one Model stored from the BattleChronicles reply.
 */
public class ChronicleWindow extends DefaultWindow {

    public ChronicleWindow() {
        super("");
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.chronicle"));

        AvatarData avatar = model.player.selectedAvatar;
        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arial14, Color.valueOf("#F0E9CF"));
        Table rows = new Table();
        // Gives 12-pixel column gaps and left alignment for all cells.
        rows.defaults().space(4, 12, 4, 12).left();

        if (avatar.chronicles.size == 0) {
            rows.add(new Label(model.lang.get("window.chronicle.empty"), style));
        }

        // Stored oldest first.
        for (int i = avatar.chronicles.size - 1; i >= 0; i--) {
            Battle.BattleChronicleDto chronicle = avatar.chronicles.get(i);
            // If avatar1 is the selected avatar, avatar2 is the opponent; otherwise avatar1 is.
            Avatars.AvatarDto opponent = chronicle.getAvatar1().getId() == avatar.id ? chronicle.getAvatar2() : chronicle.getAvatar1();

            String result;
            Color color;
            if (chronicle.getWinnerId() == avatar.id) {
                result = model.lang.get("window.battle_end.win");
                color = Color.GREEN;
            } else if (chronicle.getWinnerId() == opponent.getId()) {
                result = model.lang.get("window.battle_end.defeat");
                color = Color.SCARLET;
            } else {
                result = model.lang.get("window.battle_end.draw");
                color = Color.LIGHT_GRAY;
            }

            rows.add(new Label(TimeUtils.shortWithoutYear(chronicle.getStartTime()), style));
            // The style is copied so that changing its font color below does not recolor the
            // shared style used by the other labels.
            Label name = new Label(opponent.getName() + " [" + opponent.getLevel() + "]", new Label.LabelStyle(style));
            name.getStyle().fontColor = Color.valueOf(storage.faction.getColor(opponent.getFractionId()));
            rows.add(name);
            rows.add(new Label(result, new Label.LabelStyle(assets.getFont().arialBold14, color))).row();
        }

        getContentTable().add(new ScrollPane(rows)).maxHeight(320).pad(10, 20, 10, 20);
    }
}

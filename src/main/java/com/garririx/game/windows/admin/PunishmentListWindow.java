/*
 * Lays out the given punishment list when opened: a placeholder line if it is empty, otherwise a
 * fixed-width row per entry inside a scroll pane. Each row's drop button sends the drop command
 * for that entry's id and removes the row at once, rather than on a reply.
 */
package com.garririx.game.windows.admin;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.garririx.game.utils.TimeUtils;
import com.garririx.game.windows.DefaultWindow;

import packet.Punishment;

/**
 * An avatar's punishments, one row each (type, reason, end), with a button that drops it.
 */
public class PunishmentListWindow extends DefaultWindow {
    private final String avatarName;
    /**
     * Read only; dropping a row leaves the entry in this list.
     */
    private final Punishment.PunishmentList list;

    public PunishmentListWindow(String avatarName, Punishment.PunishmentList list) {
        super("");
        this.avatarName = avatarName;
        this.list = list;
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.format("window.punishments", avatarName));

        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arial14, Color.valueOf("#F0E9CF"));
        Table rows = new Table();
        rows.defaults().space(6);

        // An empty list gets the placeholder, and the loop below then adds nothing.
        if (list.getPunishmentsCount() == 0) {
            rows.add(new Label(model.lang.get("window.punishments.empty"), style));
        }

        for (final Punishment.PunishmentDto punishment : list.getPunishmentsList()) {
            final Table row = new Table();
            // Each row is its own Table, so the fixed widths 60, 200 and 90 below are what keep
            // the columns lined up from row to row.
            row.defaults().space(10);
            // Code 1 is a ban, 2 a mute (as AdminWindow sends them).
            row.add(new Label(model.lang.get(punishment.getCode() == 1 ? "window.punishments.ban" : "window.punishments.mute"), style)).width(60);
            // The reason wraps inside its 200-pixel column, so long text makes the row taller
            // instead of wider.
            Label reason = new Label(punishment.getDescription(), style);
            reason.setWrap(true);
            row.add(reason).width(200);
            row.add(new Label(TimeUtils.shortWithoutYear(punishment.getTime()), style)).width(90);

            TextButton drop = new TextButton(model.lang.get("window.punishments.drop"), assets.getUi().yellowButtonStyle);
            drop.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    comander.DropPunishment(punishment.getId());
                    // Removing the row from its parent Table drops it from view only; nothing is
                    // rebuilt.
                    row.remove();
                }
            });
            row.add(drop);
            rows.add(row).row();
        }

        // The 300-pixel height cap makes long lists scroll instead of growing the window.
        getContentTable().add(new ScrollPane(rows)).maxHeight(300).pad(10, 20, 10, 20);
    }
}

/*
 * show rebuilds the popup for one tapped cell. It adds one attack button per avatar, one join
 * button per battle, a dig button when the treasure lies on that cell, and a move button when the
 * cell is walkable and is not the start. Each item button sends its command and then removes the
 * menu from its parent. The move button runs the caller's listener instead and leaves closing the
 * menu to it. Last, the menu packs and places itself over the cell in map coordinates.
 */
package com.garririx.game.maps;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.BattleMarkData;
import com.garririx.domain.avatar.TreasureData;
import com.garririx.game.managers.AvatarManager;
import com.garririx.game.maps.pathfinding.TiledNode;
import com.garririx.game.utils.Assets;
import com.garririx.net.Commander;

/**
 * Popup over a tapped cell: attack an avatar there, join a battle there, dig the treasure, or walk there.
 */
public class ActionMenu extends Table {

    private final Assets assets = Assets.getInstance();
    private final Commander commander = Commander.getInstance();
    private final ClickListener moveListener;
    /**
     * The cell from the last show, returned by getEnd.
     */
    private TiledNode end;

    public ActionMenu(ClickListener moveListener) {
        this.moveListener = moveListener;
        pad(6);
    }

    public void show(TiledNode start, TiledNode end, Array<AvatarData> avatars, Array<BattleMarkData> battles, final TreasureData treasure) {
        this.end = end;
        // Drops the previous cell's buttons, so items never pile up across calls.
        clearChildren();
        setBackground(assets.getNinePatchDrawable(assets.getWindowAtlas(), "content_background", 6, 6, 6, 6));
        I18NBundle lang = Model.getInstance().lang;

        for (final AvatarData avatar : avatars) {
            addItem(lang.format("action.menu.attack", avatar.getFullName()), new Runnable() {
                @Override
                public void run() {
                    AvatarManager.attack(avatar);
                }
            });
        }
        for (final BattleMarkData battle : battles) {
            addItem(lang.format("action.menu.join", battle.avatar1.getFullName(), battle.avatar2.getFullName()), new Runnable() {
                @Override
                public void run() {
                    commander.BattleActionJoin(battle.id);
                }
            });
        }
        // The treasure is matched by position against the tapped cell; a null treasure adds no
        // item.
        if (treasure != null && treasure.position == end.position) {
            addItem(lang.get("action.menu.dig"), new Runnable() {
                @Override
                public void run() {
                    commander.TreasureActionDig(treasure.id);
                }
            });
        }
        // start != end compares references, so the move item is dropped for the player's own cell
        // only when both are the same node object.
        if (end.walkable && start != end) {
            TextButton move = new TextButton(lang.get("action.menu.move"), assets.getDefaultSkin(), "yellow-btn");
            move.addListener(moveListener);
            add(move).fillX().pad(2).row();
        }
        // Packing first gives the real width and height that the placement below needs.
        pack();
        // centred above the tapped cell (layer cell = node + 1), or below it when above would reach past the zone's top row
        float y = (end.y + 2) * Tpmap.TILE_HEIGHT;
        if (y + getHeight() > (Tpmap.ROWS + 1) * Tpmap.TILE_HEIGHT) y -= Tpmap.TILE_HEIGHT + getHeight();
        // Centres the menu on layer column end.x + 1; a menu wider than a tile extends equally to
        // both sides.
        setPosition((end.x + 1) * Tpmap.TILE_WIDTH + (Tpmap.TILE_WIDTH - getWidth()) / 2, y);
    }

    private void addItem(String text, final Runnable action) {
        TextButton button = new TextButton(text, assets.getDefaultSkin(), "yellow-btn");
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The action runs first, then the menu removes itself; the move button has no such
                // step.
                action.run();
                remove();
            }
        });
        add(button).fillX().pad(2).row();
    }

    public TiledNode getEnd() {
        return end;
    }
}

/*
 * Shows the rewards of a single gift: a fixed notice that the gift can be collected on any
 * character, then a panel with one cell per reward kind that the gift's type carries. openHandler
 * looks up the gift's type in storage by giftTypeId. It builds up to four cells, in the order
 * crystals, energy, time warp, artefact, and adds them to one row. Nothing here sends a command or
 * changes player data.
 */
package com.garririx.game.windows.gift;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.garririx.domain.player.PlayerGiftData;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.storage.avatar.ArtefactType;

import packet.Static;

public class ActivatedGiftWindow extends DefaultWindow {

    private PlayerGiftData gift;

    public ActivatedGiftWindow(PlayerGiftData gift) {
        super("Подарок");
        this.gift = gift;
    }

    @Override
    public void openHandler() {
        // The gift's type must already be loaded into storage.giftTypes, because every reward
        // check below reads from it.
        Static.StaticGiftType giftType = storage.giftTypes.get(gift.giftTypeId);
        String text = "Вам начилен подарок, вы можете забрать его на любом персонаже!";
        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arial16, Color.valueOf("#F0E9CF"));
        Label l = new Label(text, style);
        l.setAlignment(Align.center);
        l.setWrap(true);
        // Wrapping is on, so the fixed cell width of 300 is what breaks the long notice into
        // several centred lines.
        getContentTable().add(l).width(300).pad(10).row();
        TextureAtlas atlas = assets.getWindowAtlas();
        TextureAtlas commonAtlas = assets.getCommonAtlas();
        TextureAtlas profileAtlas = assets.get("ui/profile.atlas");
        Table t = new Table();
        t.setBackground(assets.getDrawable(atlas, "content_background"));
        // These defaults apply only to cells added afterwards, so each reward cell gets 6 above
        // and 6 below.
        t.defaults().padTop(6).padBottom(6);
        getContentTable().add(t).pad(10, 20, 10, 20).growX();


        // Reassigning style gives the count labels a bold yellow look, while the notice above
        // keeps its own style object.
        style = new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("EFD774"));

        Array<Actor> actors = new Array<Actor>();
        // A count of zero or less hides the cell; for example, 50 crystals and 0 energy give a
        // single crystal cell labelled "x50".
        if (giftType.getCrystals() > 0) {
            Stack stack = new Stack();
            stack.add(new Image(profileAtlas.findRegion("slot")));
            stack.add(new Container<Image>(new Image(commonAtlas.findRegion("crystal_icon"))));
            Table cTable = new Table();
            cTable.add(stack).row();
            cTable.add(new Label("x" + giftType.getCrystals(), style));
            actors.add(cTable);
        }
        if (giftType.getEnergy() > 0) {
            Stack stack = new Stack();
            stack.add(new Image(profileAtlas.findRegion("slot")));
            stack.add(new Container<Image>(new Image(commonAtlas.findRegion("energy_icon"))));
            Table eTable = new Table();
            eTable.add(stack).row();
            eTable.add(new Label("x" + giftType.getEnergy(), style));
            actors.add(eTable);
        }
        if (giftType.getTimeWarpTypeId() > 0l) {
            Static.StaticTimeWarpType type = storage.timeWarp.get(giftType.getTimeWarpTypeId());
            // A negative getSacle() picks the "time_war_s" region, and zero or a positive value
            // picks "time_warp_f".
            Image image = new Image(profileAtlas.findRegion(type.getSacle() < 0 ? "time_war_s" : "time_warp_f"));
            Table tTable = new Table();
            tTable.add(image).row();
            // The count is fixed at one, since the gift type holds a single time warp type id.
            tTable.add(new Label("x1", style));
            actors.add(tTable);
        }
        if (giftType.getArtefactTypeId() > 0l) {
            ArtefactType type = storage.artefactType.get(giftType.getArtefactTypeId());
            // Any code not matched in the switch below, including unknown ones, falls back to this
            // icon.
            String iconName = "dead_ray_icon";
            switch (type.code) {
                case "heal":
                    iconName = "heal_icon";
                    break;
                case "double_power":
                    iconName = "double_power_icon";
                    break;
                case "dynamic_shield":
                    iconName = "dynamic_shield_icon";
                    break;
                default:
                    break;
            }
            Table aTable = new Table();
            aTable.add(new Image(profileAtlas.findRegion(iconName))).row();
            aTable.add(new Label("x" + giftType.getArtefactCounts(), style));
            actors.add(aTable);
        }
        // No row() call is made between cells, so all rewards sit side by side in one row, spaced
        // 6 apart.
        for (int i = 0; i < actors.size; i++) {
            t.add(actors.get(i)).space(6);
        }
    }
}

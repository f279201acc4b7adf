/*
 * Shows the daily bonus window: a row of bonus cards centred on the bonus the server granted,
 * joined by arrow images, above a localized description. openHandler finds the granted bonus in
 * the full static list and picks neighbouring entries around it. Each BonusCard stacks a day label
 * and an energy amount over a background image. Neighbour cards are scaled to 0.9, and BonusCard
 * reports its preferred size multiplied by its scale so the table reserves the smaller size.
 */
package com.garririx.game.windows.daily;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.garririx.game.windows.DefaultWindow;

import java.util.List;

import packet.Avatars;
import packet.Static;

public class DailyBonusWindow extends DefaultWindow {

    /**
     * Server data for the granted bonus; only its bonus id is read, to look up the static entry.
     */
    private final Avatars.DailyBonusData dailyBonus;

    public DailyBonusWindow(Avatars.DailyBonusData dailyBonus) {
        super("Ежедневный бонус");
        this.dailyBonus = dailyBonus;
    }

    @Override
    public void openHandler() {
        soundSystem.fx.play("sound/fx/23. Successfull_mine, dig, pryanik.mp3");
        List<Static.StaticDailyBonus> bonuses =  storage.bonus.getAll();
        Static.StaticDailyBonus current = storage.bonus.get(dailyBonus.getBonusId());


        // Position of the granted bonus in the full list; the blocks below use it to choose which
        // neighbours surround the centre card.
        int index = bonuses.indexOf(current);

        TextureAtlas atlas =  assets.getCommonAtlas();
        TextureRegion arrowRegion = atlas.findRegion("daily_bonus_arrow");
        Table bonusSetout = new Table();
        bonusSetout.defaults().space(6);
        // At the last bonus there is no next card, so two previous cards are shown; with seven
        // bonuses and index 6 the row is cards 4, 5, 6.
        if (index == bonuses.size()-1) {
            BonusCard prevBonus = new BonusCard(bonuses.get(index-2));
            prevBonus.setScale(0.9f);
            bonusSetout.add(prevBonus);
            bonusSetout.add(new Image(arrowRegion));
        }
        if (index > 0) {
            BonusCard prevBonus = new BonusCard(bonuses.get(index-1));
            prevBonus.setScale(0.9f);
            bonusSetout.add(prevBonus);
            bonusSetout.add(new Image(arrowRegion));
        }
        bonusSetout.add(new BonusCard(current));
        // Cards are added left to right, so this one lands before the extra card from the index-0
        // block; at index 0 the row is cards 0, 1, 2, and at index 3 it is 2, 3, 4.
        if (index < bonuses.size()-1) {
            bonusSetout.add(new Image(arrowRegion));
            BonusCard nextBonus = new BonusCard(bonuses.get(index+1));
            nextBonus.setScale(0.9f);
            bonusSetout.add(nextBonus).padLeft(6);
        }
        // At the first bonus there is no previous card, so a second next card takes its place.
        if (index == 0) {
            bonusSetout.add(new Image(arrowRegion));
            BonusCard nextBonus = new BonusCard(bonuses.get(index+2));
            nextBonus.setScale(0.9f);
            bonusSetout.add(nextBonus).padLeft(6);
        }

        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arial14, Color.WHITE);
        Label description = new Label(model.lang.get("bonus.daily"), style);
        description.setAlignment(Align.center);
        description.setWrap(true);


        Table main = new Table();
        main.defaults().space(10);
        main.add(bonusSetout).expand().row();
        main.add(description).width(300).padBottom(6);

        getContentTable().add(main).expand().padLeft(20).padRight(20).padTop(6).padBottom(6).row();

    }



    private class BonusCard extends Stack {

        public BonusCard(Static.StaticDailyBonus staticDailyBonus) {
            // A group ignores its scale when drawing unless transform is on, so setScale would
            // have no visible effect without this.
            setTransform(true);
            align(Align.center);
            // background
            TextureAtlas atlas =  DailyBonusWindow.this.assets.getCommonAtlas();
            TextureRegion region = atlas.findRegion("daily_bonus");
            // Linear filtering smooths the atlas texture when the card is drawn at 0.9 scale.
            region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            Image image = new Image(region);


            Container<Image> background = new Container<>(image);
            Label.LabelStyle style = new Label.LabelStyle(DailyBonusWindow.this.assets.getFont().arialBold14, Color.WHITE);

            Label day = new Label("День " + staticDailyBonus.getDay(), style);

            region = atlas.findRegion("energy_icon_small");
            region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            Image energyIcon = new Image(region);
            Label energy = new Label("+" + staticDailyBonus.getEnergy(), style);


            Table info = new Table();
            info.add(day).top().row();
            HorizontalGroup bonus = new HorizontalGroup();
            bonus.space(6);

            bonus.addActor(energyIcon);
            bonus.addActor(energy);
            info.add(bonus).expand().bottom();

            add(background);
            add(info);

        }

        /**
         * Preferred size ignores scale by default, so multiplying by it makes the table lay out a
         * scaled card at its drawn size.
         */
        @Override
        public float getPrefWidth() {
            return getScaleX()*super.getPrefWidth();
        }

        @Override
        public float getPrefHeight() {
            return getScaleY()*super.getPrefHeight();
        }
    }
}

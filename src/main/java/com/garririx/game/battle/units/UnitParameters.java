/*
 * Row of three coloured labels, showing armor, damage and health in that order. It re-packs and
 * re-centres itself each time one of its values changes.
 */
package com.garririx.game.battle.units;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garririx.game.utils.Assets;

/**
 * Armor, damage and health of a unit, centred under it.
 */
public class UnitParameters extends Table {

    private final Label armor;
    private final Label damage;
    private final Label health;

    public UnitParameters() {
        // The three labels share one white style; each label's actor colour then tints it.
        Label.LabelStyle style = new Label.LabelStyle(Assets.getInstance().getFont().arialBold16, Color.WHITE);
        armor = new Label("0", style);
        armor.setColor(Color.SKY);
        damage = new Label("0", style);
        damage.setColor(Color.SCARLET);
        health = new Label("0", style);
        health.setColor(Color.LIME);
        add(armor).padRight(8);
        add(damage).padRight(8);
        add(health);
        setTouchable(Touchable.disabled);
    }

    public void setArmor(int value) {
        armor.setText(value);
        layoutBelow();
    }

    public void setDamage(int value) {
        damage.setText(value);
        layoutBelow();
    }

    public void setHealth(int value) {
        health.setText(value);
        layoutBelow();
    }

    /**
     * pack sizes the table to the new text, then x = -width/2 centres it on the parent's origin
     * and y = -40 puts it below; a row 90 wide spans x -45 to 45.
     */
    private void layoutBelow() {
        pack();
        setPosition(-getWidth() / 2, -40);
    }
}

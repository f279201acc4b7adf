/*
 * Builds a 150x180 column for one unit type and refreshes it from the selected avatar in Model.
 * update sets either the count or the minimum-level hint, greys the picture when the type is
 * locked, and disables create when the type is locked or all unit slots are taken. The create
 * button sends CreateUnit with the type id straight to Commander. The timer label sits over the
 * picture in a Stack and is shown or hidden by updateTimer and hideTimer; setActive and
 * setInactive only change the slot's alpha.
 */
package com.garririx.game.windows.barrack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.utils.Assets;
import com.garririx.net.Commander;
import com.garririx.storage.unit.UnitTypeData;

/**
 * Barrack column of one unit type: picture, name, how many the avatar has, the build timer and
 * the create button. A type is enabled from its minimum level on.
 */
public class UnitSlot extends Table {
    private final Model model = Model.getInstance();
    private final UnitTypeData unitTypeData;
    private final Image unit;
    private final Label count;
    private final Label timer;
    private final TextButton createBtn;

    public UnitSlot(UnitTypeData unitTypeData) {
        this.unitTypeData = unitTypeData;
        Assets assets = Assets.getInstance();
        TextureAtlas atlas = assets.get("ui/barrack.atlas");

        setSize(150, 180);
        setBackground(assets.getNinePatchDrawable(atlas, "unit_slot_bg", 6, 6, 6, 6));

        Label.LabelStyle nameStyle = new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("#EFD774"));
        add(new Label(unitTypeData.name, nameStyle)).padTop(4).row();

        unit = new Image(assets.getDrawable(atlas, "unit_" + unitTypeData.code));
        unit.setScaling(Scaling.fit);
        timer = new Label("", new Label.LabelStyle(assets.getFont().arialBold14, Color.WHITE));
        timer.setAlignment(Align.bottom);
        // Stack draws the timer on top of the picture, and bottom alignment puts the text at its
        // lower edge.
        add(new Stack(unit, timer)).size(100, 90).row();

        count = new Label("", new Label.LabelStyle(assets.getFont().arial14, Color.valueOf("#F0E9CF")));
        add(count).row();

        createBtn = new TextButton(model.lang.get("window.barrack.create"), assets.getUi().yellowButtonStyle);
        createBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // There is no local check here; the disabled state set by update is what stops
                // clicks.
                Commander.getInstance().CreateUnit(UnitSlot.this.unitTypeData.id);
            }
        });
        add(createBtn).padBottom(4);

        // Called once here so the slot is correct when first shown; later changes to level or
        // units need another call.
        update();
    }

    public UnitTypeData getUnitTypeData() {
        return unitTypeData;
    }

    public boolean isEnable() {
        // Reads the avatar on each call. With minLevel 5, an avatar of level 5 is enabled and one
        // of level 4 is not.
        return model.player.selectedAvatar.level >= unitTypeData.minLevel;
    }

    public void setActive() {
        getColor().a = 1f;
    }

    public void setInactive() {
        getColor().a = 0.6f;
    }

    /**
     * Count of this type, and whether one more can be built: the type is open and a slot is free.
     */
    public void update() {
        AvatarData avatar = model.player.selectedAvatar;
        if (isEnable()) {
            count.setText(model.lang.format("window.barrack.unit_count", avatar.getNumUnitsType(unitTypeData.id)));
        } else {
            count.setText(model.lang.format("window.barrack.min_level", unitTypeData.minLevel));
        }
        unit.setColor(isEnable() ? Color.WHITE : Color.GRAY);
        // Create is off when the avatar holds NUM_UNITS_SLOTS or more units of any type, even if
        // this type is open.
        createBtn.setDisabled(!isEnable() || avatar.units.size >= AvatarData.NUM_UNITS_SLOTS);
    }

    public void updateTimer(String text) {
        timer.setText(text);
        timer.setVisible(true);
    }

    public void hideTimer() {
        timer.setVisible(false);
    }

    public Actor getCreateBtn() {
        return createBtn;
    }

    public Actor getUnit() {
        return unit;
    }
}

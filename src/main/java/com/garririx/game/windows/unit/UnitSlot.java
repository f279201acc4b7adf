/*
 * Shows either a grey placeholder or one unit's card in a background table. setUnit and empty each
 * clear the children and rebuild, so the slot can switch back and forth. The unit field tells
 * hasUnit and getUnit which state it is in.
 */
package com.garririx.game.windows.unit;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.UnitData;
import com.garririx.game.utils.Assets;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.net.Commander;
import com.garririx.storage.unit.UnitTypeData;

/**
 * One army slot: the unit's type, picture and full parameters, its build progress, and a button
 * that dismisses it (RemoveUnit, after a confirmation). An empty slot shows a placeholder.
 */
public class UnitSlot extends Table {
    private final Assets assets = Assets.getInstance();
    private final Model model = Model.getInstance();
    private final TextureAtlas barrackAtlas = assets.get("ui/barrack.atlas");
    private final Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold14, Color.WHITE);
    private final Label progress = new Label("", style);
    private UnitData unit;

    public UnitSlot() {
        setBackground(assets.getNinePatchDrawable(assets.getCommonAtlas(), "element_back", 5, 5, 5, 5));
        pad(6);
        defaults().space(4);
        // A new slot starts in the empty state.
        empty();
    }

    public void setUnit(final UnitData unit) {
        this.unit = unit;
        // Clearing first keeps repeated calls from stacking a second card under the first.
        clearChildren();

        UnitTypeData type = unit.getType();
        add(new Label(type.name, new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("#EFD774")))).row();
        add(new Image(assets.getDrawable(barrackAtlas, "unit_" + type.code))).expandY().row();
        addParameter("damage_icon", unit.damage);
        addParameter("armor_icon", unit.armor);
        addParameter("health_icon", unit.health);
        // Re-adds the same progress label instance, so text set through setProgressText survives
        // the rebuild.
        add(progress).row();

        TextButton remove = new TextButton(model.lang.get("window.units.remove"), assets.getUi().redButtonStyle);
        remove.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Removal asks first; only the confirm listener sends the command.
                final WarningWindow wnd = WarningWindow.create(WarningWindow.Type.WARNING, "window.units",
                        "window.units.remove_message", "window.units.remove");
                wnd.setActionlistener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // With an action listener set, WarningWindow leaves closing to it, so the
                        // dialog is closed here before sending.
                        wnd.closeHandler();
                        // Uses the unit passed to this setUnit call, captured by the listener, so
                        // the id is that of the card holding this button.
                        Commander.getInstance().RemoveUnit(unit.id);
                    }
                });
                WindowManager.getInstance().open(wnd, true);
            }
        });
        add(remove);
    }

    private void addParameter(String icon, int value) {
        Table row = new Table();
        row.add(new Image(assets.getDrawable(barrackAtlas, icon))).padRight(6);
        row.add(new Label(String.valueOf(value), style));
        add(row).left().row();
    }

    public void empty() {
        unit = null;
        clearChildren();
        // A copy of the shared style, so setting its colour to gray leaves the progress and
        // parameter labels white.
        Label placeholder = new Label(model.lang.get("window.units.empty"), new Label.LabelStyle(style));
        placeholder.getStyle().fontColor = Color.GRAY;
        add(placeholder).expand();
    }

    public boolean hasUnit() {
        return unit != null;
    }

    public UnitData getUnit() {
        return unit;
    }

    public void setProgressText(String text) {
        progress.setText(text);
    }
}

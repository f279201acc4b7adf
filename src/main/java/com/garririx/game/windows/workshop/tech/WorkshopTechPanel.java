/*
 * Lists the unit techs that raise the chosen parameter and gives each one a buy or sell button.
 * setParameterType stores the parameter index and calls update. update clears the list and adds a
 * row for each tech in the content whose value for that parameter is positive. Each row shows the
 * unit name, the parameter icon, the bonus and the energy price. Its button sends a sell or buy
 * request through Commander and plays a sound. The rows do not rebuild after a click; they change
 * only when update runs again.
 */
package com.garririx.game.windows.workshop.tech;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.UnitTechData;
import com.garririx.game.managers.FinanceManager;
import com.garririx.game.utils.Assets;
import com.garririx.net.Commander;
import com.garririx.sound.SoundSystem;
import com.garririx.storage.Storage;

import packet.Static;

/**
 * Tech tabs: the unit techs that raise one parameter (0 damage, 1 armor, 2 health). An owned tech
 * can be sold; another can be bought for energy while no tech of its kind is owned.
 */
public class WorkshopTechPanel extends Table {
    /**
     * Indexed by parameterType, so its order must match the branches in update, and parameterType
     * must be 0, 1 or 2 for techRow to find an icon.
     */
    private static final String[] ICONS = {"damage_btn_icon", "armor_btn_icon", "health_btn_icon"};

    private final Assets assets = Assets.getInstance();
    private final Model model = Model.getInstance();
    private final Storage storage = Storage.getInstance();
    private final TextureAtlas atlas = assets.get("ui/workshop.atlas");
    private final Table list = new Table();
    /**
     * Starts at 0, so the panel shows damage techs until setParameterType is called.
     */
    private int parameterType;

    public WorkshopTechPanel() {
        list.defaults().space(8);
        ScrollPane scroll = new ScrollPane(list);
        // Horizontal scrolling is off, so the list only scrolls vertically inside the fixed 330 by
        // 290 area.
        scroll.setScrollingDisabled(true, false);
        add(scroll).height(290).width(330);
    }

    public void setParameterType(int parameterType) {
        this.parameterType = parameterType;
        // Rebuilds at once, so switching tabs replaces every row.
        update();
    }

    public void update() {
        // Clearing drops the old rows and their button listeners before the new ones are added.
        list.clear();
        // Read once per rebuild; each row's listener keeps this avatar, so a change of selected
        // avatar shows only after the next update.
        AvatarData avatar = model.player.selectedAvatar;
        for (Static.StaticUnitTech tech : model.content.getUnitTechList()) {
            // Any type other than 0 or 1 reads health; for example, a tech with damage 0 and armor
            // 5 appears only when parameterType is 1.
            int value = parameterType == 0 ? tech.getDamage() : parameterType == 1 ? tech.getArmor() : tech.getHealth();
            // Techs with zero or negative value for this parameter get no row.
            if (value > 0) {
                list.add(techRow(avatar, tech, value)).growX().row();
            }
        }
    }

    private Table techRow(final AvatarData avatar, final Static.StaticUnitTech tech, int value) {
        Table row = new Table();
        row.setBackground(assets.getNinePatchDrawable(atlas, "item_slot_bg", 5, 5, 20, 10));
        row.pad(4, 8, 4, 8).defaults().space(8);

        // unitTypeId 0 means the tech applies to every unit type.
        String unitName = tech.getUnitTypeId() == 0 ? model.lang.get("window.workshop.tech.all_units")
                : storage.unitType.get(tech.getUnitTypeId()).name;
        // The name spans four columns of the line below: the icon, the bonus, the energy icon and
        // the price.
        row.add(new Label(unitName, new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("#95DEFF"))))
                .colspan(4).left().row();

        row.add(new Image(assets.getDrawable(atlas, ICONS[parameterType])));
        // expandX on the bonus label takes the spare width, pushing the price and the button to
        // the right edge.
        row.add(new Label("+" + value, new Label.LabelStyle(assets.getFont().arialBold16, Color.valueOf("#FFCC4F"))))
                .expandX().left();
        row.add(new Image(assets.getCommonAtlas().findRegion("energy_icon_small")));
        row.add(new Label(String.valueOf(tech.getPrice()), new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("#FFFD81"))));

        TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle();
        btnStyle.up = assets.getNinePatchDrawable(atlas, "blue_btn_up", 5, 5, 2, 2);
        btnStyle.down = assets.getNinePatchDrawable(atlas, "blue_btn_down", 5, 5, 2, 2);
        btnStyle.disabled = assets.getNinePatchDrawable(atlas, "blue_btn_disable", 5, 5, 2, 2);
        btnStyle.font = assets.getFont().arialBold14;
        btnStyle.fontColor = Color.WHITE;

        // A non-null result puts the row in sell mode; the lookup uses the static tech's id.
        final UnitTechData owned = avatar.getTechByTypeId(tech.getId());
        TextButton button = new TextButton(model.lang.get(owned != null ? "window.workshop.sell" : "window.workshop.buy"), btnStyle);
        // Only a buy button can be disabled: when the avatar already owns another tech with the
        // same param type, a second one cannot be bought until that one is sold.
        button.setDisabled(owned == null && avatar.hasUnitTechByParamType(tech.getParamType()));
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (owned != null) {
                    // Sells by the owned record's own id, not by the static tech id.
                    Commander.getInstance().UnitTechActionSell(owned.id);
                    SoundSystem.getInstance().fx.play("sound/fx/4. Sell.mp3");
                } else if (FinanceManager.checkEnergy(avatar, tech.getPrice())) {
                    Commander.getInstance().UnitTechActionBuy(tech.getId());
                    SoundSystem.getInstance().fx.play("sound/fx/3. Buy.mp3");
                }
            }
        });
        row.add(button).padLeft(6);
        return row;
    }
}

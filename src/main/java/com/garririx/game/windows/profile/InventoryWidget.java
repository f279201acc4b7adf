/*
 * Builds the profile inventory as a grid of clickable icons, three per row, drawn from the
 * "ui/profile.atlas" atlas. Each addItem overload and addShield turns one domain record into an
 * icon and builds its info text once, up front. The icon gets a click listener that opens an INFO
 * WarningWindow with that text, and is then appended to the shared items list. show() lays out
 * whatever is in items at that moment over empty-slot backgrounds, so all icons must be added
 * before it is called; icons added afterwards are not placed.
 */
package com.garririx.game.windows.profile;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.ArtefactData;
import com.garririx.domain.avatar.AvatarItem;
import com.garririx.domain.avatar.ShieldData;
import com.garririx.domain.avatar.TimeWarpData;
import com.garririx.domain.avatar.TreasureData;
import com.garririx.domain.avatar.UnitTechData;
import com.garririx.game.utils.Assets;
import com.garririx.game.utils.TimeUtils;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.storage.Storage;
import com.garririx.storage.avatar.ArtefactType;

import java.util.concurrent.TimeUnit;

import packet.Static;

public class InventoryWidget extends Table {

    private final Assets assets = Assets.getInstance();
    private final Storage storage = Storage.getInstance();
    private final Model model = Model.getInstance();
    private final WindowManager windowManager = WindowManager.getInstance();
    private TextureAtlas atlas;
    /**
     * Icons in the order they were added; show() places them left to right, row by row, in this
     * order.
     */
    private final Array<Image> items = new Array<>();

    public InventoryWidget() {
        atlas = assets.get("ui/profile.atlas");
    }

    public void show() {
        //заполняем полностью последнюю строку
        int size = Math.max(15, (int) Math.ceil((float) items.size / 3) * 3);
        for (int i = 0; i < size; i++) {
            Stack stack = new Stack();
            // The empty-slot image goes into the Stack first so that the icon's Container, added
            // after it, is drawn on top.
            stack.add(new Image(atlas.findRegion("empty_slot")));
            if (i < items.size) {
                stack.add(new Container<>(items.get(i)));
            }
            Cell<Stack> cell = add(stack).space(6);
            // Ending the row after every third cell is what gives the grid its three columns.
            if ((i + 1) % 3 == 0) {
                cell.row();
            }
        }
    }

    public void addItem(AvatarItem item) {
        final Static.StaticItemType itemType = storage.itemType.get(item.itemTypeId);
        // The icon region name comes from the item type's code, lowercased, with "_icon" appended.
        Image image = new Image(atlas.findRegion(itemType.getCode().toLowerCase() + "_icon"));
        // The end time is formatted when the item is added, not when the icon is clicked.
        final String text = itemType.getDescription() + "\nДействует до " + TimeUtils.convertTime(item.effectEndTime);
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                WarningWindow wnd = new WarningWindow(WarningWindow.Type.INFO, "Бустер", text, "Закрыть");
                windowManager.open(wnd, true);
            }
        });
        items.add(image);
    }

    public void addItem(ArtefactData artefact) {
        final ArtefactType type = artefact.getType();
        // Any type code other than the three cases below keeps this default icon.
        String iconName = "dead_ray_icon";
        switch (type.code) {
            case "heal":
                iconName = "heal_icon";
                break;
            case "dynamic_shield":
                iconName = "dynamic_shield_icon";
                break;
            case "double_power":
                iconName = "double_power_icon";
                break;
        }
        Image image = new Image(atlas.findRegion(iconName));
        // The text is localized through lang.format with the type description and the artefact
        // count.
        final String text = model.lang.format("window.profile.artifact_count", type.description, artefact.count);
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                WarningWindow wnd = new WarningWindow(WarningWindow.Type.INFO, "Артефакт", text, "Закрыть");
                windowManager.open(wnd, true);
            }
        });
        items.add(image);
    }

    public void addItem(UnitTechData utd) {

        Static.StaticUnitTech unitTech = storage.techType.get(utd.unitTechTypeId);
        // Damage is the fallback. Armor is checked before health, so a tech with armor 5 and
        // health 10 gets defence_icon and "броню +5".
        String nameType = "урон +" + unitTech.getDamage();
        String iconName = "attack_icon";
        if (unitTech.getArmor() > 0) {
            iconName = "defence_icon";
            nameType = "броню +" + unitTech.getArmor();
        } else if (unitTech.getHealth() > 0) {
            iconName = "health_icon";
            nameType = "здоровье +" + unitTech.getHealth();
        }
        Image image = new Image(atlas.findRegion(iconName));
        final String text = "Технология улучшающая " + nameType;
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                WarningWindow wnd = new WarningWindow(WarningWindow.Type.INFO, "Технология", text, "Закрыть");
                windowManager.open(wnd, true);
            }
        });
        items.add(image);
    }

    public void addItem(TimeWarpData timeWarp) {
        final Static.StaticTimeWarpType type = storage.timeWarp.get(timeWarp.typeId);
        // The expiry is the activation time plus the type's action time, given in hours and
        // converted to milliseconds; 2 hours adds 7,200,000 ms.
        long timeEnd = timeWarp.activationTime + TimeUnit.HOURS.toMillis(type.getTimeAction());
        // A negative scale selects "time_war_s" and the "increases" wording, and the text shows
        // the absolute value. A scale of -20 therefore reads "20% увеличивает".
        Image image = new Image(atlas.findRegion(type.getSacle() < 0 ? "time_war_s" : "time_warp_f"));
        final String text = "Искривитель времени на " + Math.abs(type.getSacle()) + (type.getSacle() < 0 ? "% увеличивает" : "% уменьшает") + " время строительства юнитов. Действует до " + TimeUtils.convertTime(timeEnd);
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                WarningWindow wnd = new WarningWindow(WarningWindow.Type.INFO, "Искривитель времени", text, "Закрыть");
                windowManager.open(wnd, true);
            }
        });
        items.add(image);
    }

    public void addItem(TreasureData treasureData) {
        Image image = new Image(atlas.findRegion("treasure_icon"));
        final Static.StaticZone zone = storage.zone.get(treasureData.zoneId);
        // The zone is looked up by zoneId, and only its position number goes into the text.
        final String text = "Клад зарыт на " + zone.getPosition() + " зоне планеты Мауро";
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                WarningWindow wnd = new WarningWindow(WarningWindow.Type.INFO, "Карта", text, "Закрыть");
                windowManager.open(wnd, true);
            }
        });
        items.add(image);
    }

    public void addShield(ShieldData shieldData) {

        Image image = new Image(atlas.findRegion("shield_icon"));
        Static.StaticShieldType shieldType = storage.shieldType.get(shieldData.typeId);
        // The expiry is computed the same way as for the time warp: activation time plus the
        // shield type's hours in milliseconds.
        long timeEnd = shieldData.activationTime + TimeUnit.HOURS.toMillis(shieldType.getTimeAction());
        final String text = String.format("Щит действует до %s", TimeUtils.convertTime(timeEnd));
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                WarningWindow wnd = new WarningWindow(WarningWindow.Type.INFO, "Щит", text, "Закрыть");
                windowManager.open(wnd, true);
            }
        });
        items.add(image);
    }
}

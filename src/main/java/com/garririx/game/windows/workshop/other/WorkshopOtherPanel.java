/*
 * Lists one purchasable row per shield type and per item type from static content, inside a 330 by
 * 290 pane that scrolls vertically. Each row carries a Runnable that sends the buy command. The
 * Buy button runs it only after FinanceManager reports enough crystals and the player confirms the
 * price, and then plays the purchase sound.
 */
package com.garririx.game.windows.workshop.other;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garririx.domain.Model;
import com.garririx.game.managers.FinanceManager;
import com.garririx.game.utils.Assets;
import com.garririx.game.windows.WindowManager;
import com.garririx.net.Commander;
import com.garririx.sound.SoundSystem;

import packet.Static;

/**
 * "Other" tab: shields and boosters for crystals, each bought for the selected avatar after a
 * confirmation (ShieldActionBuy / ItemActionBuy).
 */
public class WorkshopOtherPanel extends Table {
    private final Assets assets = Assets.getInstance();
    private final Model model = Model.getInstance();
    /**
     * Holds the shield and item icons looked up by name in each row.
     */
    private final TextureAtlas profileAtlas = assets.get("ui/profile.atlas");
    private final Table list = new Table();

    public WorkshopOtherPanel() {
        list.defaults().space(8);
        for (final Static.StaticShieldType shield : model.content.getShieldTypesList()) {
            // The shield text is the localized pattern filled with the shield's action time.
            list.add(row("shield_icon", model.lang.format("window.workshop.shield", shield.getTimeAction()),
                    shield.getPrice(), new Runnable() {
                        @Override
                        public void run() {
                            // selectedAvatar is read when the purchase is confirmed, not when the
                            // panel is built, so the buy goes to the avatar selected at that
                            // moment.
                            Commander.getInstance().ShieldActionBuy(model.player.selectedAvatar.id, shield.getId());
                        }
                    })).growX().row();
        }
        for (final Static.StaticItemType item : model.content.getItemTypesList()) {
            // The icon name is the item code in lower case plus "_icon", so code "XP" looks up
            // "xp_icon".
            list.add(row(item.getCode().toLowerCase() + "_icon", item.getDescription(), item.getPrice(), new Runnable() {
                @Override
                public void run() {
                    Commander.getInstance().ItemActionBuy(model.player.selectedAvatar.id, item.getId());
                }
            })).growX().row();
        }

        ScrollPane scroll = new ScrollPane(list);
        // Horizontal scrolling is off; the rows scroll vertically only.
        scroll.setScrollingDisabled(true, false);
        add(scroll).height(290).width(330);
    }

    /**
     * Builds one row: icon, wrapped 150-wide description, crystal price and Buy button. price and
     * buy are final so the listeners below can capture them.
     */
    private Table row(String icon, String text, final int price, final Runnable buy) {
        Table row = new Table();
        TextureAtlas workshopAtlas = assets.get("ui/workshop.atlas");
        row.setBackground(assets.getNinePatchDrawable(workshopAtlas, "item_slot_bg", 5, 5, 20, 10));
        row.pad(6, 8, 6, 8).defaults().space(8);

        row.add(new Image(profileAtlas.findRegion(icon)));
        Label description = new Label(text, new Label.LabelStyle(assets.getFont().arial12, Color.WHITE));
        description.setWrap(true);
        row.add(description).width(150).expandX().left();
        row.add(new Image(assets.getCommonAtlas().findRegion("crystal_icon")));
        row.add(new Label(String.valueOf(price), new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("#FFFD81"))));

        TextButton button = new TextButton(model.lang.get("window.workshop.buy"), assets.getUi().buyButtonStyle);
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // When checkCrystals returns false, nothing further happens here.
                if (FinanceManager.checkCrystals(model.player, price)) {
                    FinanceManager.showConfirmWindow(price, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // Closes the current window before the buy command is sent and the
                            // sound played.
                            WindowManager.getInstance().closeCurrentWindow();
                            buy.run();
                            SoundSystem.getInstance().fx.play("sound/fx/28. Buy_crystal.mp3");
                        }
                    });
                }
            }
        });
        row.add(button);
        return row;
    }
}

/*
 * Lets the player found a clan by filling in a tag, a name, a price from 1 to 1000 and an optional
 * slogan, with a fixed crystal cost shown underneath. Pressing create trims the inputs and checks
 * them in turn. The first rule that fails opens a warning window and stops the click. When all
 * checks pass, FinanceManager shows a confirmation, and only accepting it sends ClanActionCreate
 * through comander and plays the purchase sound.
 */
package com.garririx.game.windows.clan;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garririx.game.managers.FinanceManager;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.warning.WarningWindow;

/**
 * Окно для создания клана
 */
public class NewClanWindow extends DefaultWindow {
    /** Менеджер окон */
    private WindowManager windowManager = WindowManager.getInstance();
    /** Центральная часть окна */
    private Table main;


    /** Подготовка окна к работе */
    public NewClanWindow() {
        super("");
    }

    /** Обработчик открытия окна */
    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.new_clan"));

        main = new Table();
        main.defaults().space(10);
        getContentTable().add(main).expand().pad(10, 20, 10, 20);

        TextureAtlas atlas = assets.getCommonAtlas();

        // One style is shared by the three text fields and the slogan TextArea.
        TextField.TextFieldStyle textInputStyle = new TextField.TextFieldStyle();
        textInputStyle.background = assets.getNinePatchDrawable(atlas, "message_text_bg", 4, 4, 2, 2);
        textInputStyle.cursor = assets.getNinePatchDrawable(atlas, "cursor", 1, 1, 1, 1).tint(Color.WHITE);
        textInputStyle.selection = assets.getNinePatchDrawable(atlas, "text-field-selection", 1, 1, 1, 1).tint(Color.GRAY);
        textInputStyle.font = assets.getFont().arialBold14;
        textInputStyle.messageFont = assets.getFont().arial14;
        textInputStyle.fontColor = Color.WHITE;

        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arial14, Color.valueOf("#F0E9CF"));

        Label tagText = new Label(model.lang.get("window.new_clan.tag"), style);
        main.add(tagText).expandX().left();

        final TextField tag = new TextField("", textInputStyle);
        // Together with the two-character minimum checked on create, the trimmed tag must be 2 or
        // 3 characters.
        tag.setMaxLength(3);
        main.add(tag).width(80).expandX().right().row();

        Label nameText = new Label(model.lang.get("window.clans.name"), style);
        main.add(nameText).left();

        final TextField name = new TextField("", textInputStyle);
        // The name holds at most 15 characters and must have at least 3 after trimming.
        name.setMaxLength(15);
        main.add(name).expandX().right().row();

        Label priceText = new Label(model.lang.get("window.new_clan.enter_price"), style);
        main.add(priceText).expandX().left();

        Table container = new Table();
        container.defaults().space(6);

        Image energyIcon = new Image(assets.getDrawable(atlas, "energy_icon_small"));
        container.add(energyIcon).expandX().right();

        final TextField price = new TextField("", textInputStyle);
        // Four digits allow values up to 9999, so the 1–1000 range is still checked on create.
        price.setMaxLength(4);
        price.setMessageText("1-1000");
        price.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                // Each typed character is tested as a one-character string, so only the digits 0
                // to 9 get into the field.
                if (Character.toString(c).matches("^[0-9]")) {
                    return true;
                }
                return false;
            }
        });
        container.add(price).expandX().right();

        main.add(container).expandX().right().row();

        final TextArea slogan = new TextArea("", textInputStyle);
        // The slogan is limited to 150 characters and has no other check, so it may be empty.
        slogan.setMaxLength(150);
        slogan.setMessageText(model.lang.get("window.new_clan.slogan"));
        main.add(slogan).growX().height(60).colspan(2).row();

        Label costText = new Label(model.lang.get("window.new_clan.price"), style);
        main.add(costText).expandX().left();

        container = new Table();
        container.defaults().space(6);
            Image crystalIcon = new Image(assets.getDrawable(atlas, "crystal_icon_small"));
            container.add(crystalIcon).right();

            // The style is copied because earlier labels still hold the original; changing it in
            // place would make them bold and white too.
            style = new Label.LabelStyle(style);;
            style.fontColor = Color.WHITE;
            style.font = assets.getFont().arialBold14;
            // The cost shown here is 100, the same number formatted into the confirmation message.
            Label cost= new Label(String.valueOf(100), style);
            container.add(cost).width(40).right();

        main.add(container).expand().right();


        TextButton createBtn = new TextButton(model.lang.get("window.new_clan.create"), assets.getUi().buyButtonStyle);
        getButtonTable().add(createBtn);
        getButtonTable().padBottom(6);
        createBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                final String clanTag = tag.getText().trim();
                if (clanTag.length() < 2) {
                    showError("window.error.new_clan.tag");
                    return;
                }

                final String clanName = name.getText().trim();
                if (clanName.length() < 3) {
                    showError("window.error.new_clan.name");
                    return;
                }

                // An empty or non-numeric entry leaves the price at 0, so it fails the range
                // check. For example, "" and "1500" both show the price error, while "250" passes.
                int parsePrice = 0;
                try {
                    parsePrice = Integer.parseInt(price.getText());
                } catch (NumberFormatException e) {}
                if (parsePrice < 1 || parsePrice > 1000) {
                    showError("window.error.new_clan.price");
                    return;
                }

                // The value is copied into a final local so the confirmation listener can capture
                // it.
                final int clanPrice = parsePrice;

                final String clanSlogan = slogan.getText().trim();

                FinanceManager.showConfirmWindow(model.lang.format("window.confirm.new_clan.message", 100), new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // The manager's current window is closed before the create request is
                        // sent.
                        WindowManager.getInstance().closeCurrentWindow();
                        comander.ClanActionCreate(clanTag, clanName, clanPrice, clanSlogan);
                        soundSystem.fx.play("sound/fx/3. Buy.mp3");
                    }
                });
            }
        });
    }

    /**
     * Отображения сообщения об ошибки
     * @param messageKey ключ в базе языков
     */
    private void showError(String messageKey) {
        // Every validation failure uses the same title and answer keys; only the message key
        // changes.
        final WarningWindow wnd = WarningWindow.create(WarningWindow.Type.WARNING, "window.error", messageKey, "window.error.new_clan.answer");
        windowManager.open(wnd, true);
    }
}

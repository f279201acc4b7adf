/*
 * Builds the settings dialog in two columns. On the left are toggle switches for locally stored
 * options. On the right are a language picker, an email editor shown only for VK logins, and a
 * link to the character-removal dialog when the player has any characters. Each control writes
 * straight to LocalSettings or sends a server command. openHandler fills the label style, the
 * switch style and the left table before calling addSettingButton, which depends on all three. The
 * delete-account button only shows a warning.
 */
package com.garririx.game.windows.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.garririx.Teleports;
import com.garririx.domain.Credentials;
import com.garririx.game.utils.Assets;
import com.garririx.game.utils.Component;
import com.garririx.game.utils.LocalSettings;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.net.Commander;
import com.garririx.payment.Billing;
import com.garririx.platform.LoginManager;

public class SettingsWindow extends DefaultWindow
{
    private final LocalSettings settings = LocalSettings.getInstance();
    private final Assets assets = Assets.getInstance();
    private final Billing billing = Billing.getInstance();

    /**
     * The column that addSettingButton appends to. A new one is created on each openHandler call.
     */
    private Table leftTable;
    private ImageButton.ImageButtonStyle imageButtonStyle;
    private Label.LabelStyle labelStyle;
    private TextureAtlas mainMenuAtlas;

    public SettingsWindow(TextureAtlas mainMenuAtlas) {
        super("Установки");
        this.mainMenuAtlas = mainMenuAtlas;
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.settings"));

        // These default paddings apply to both columns, but the explicit pad calls when the
        // columns are added at the end override them.
        getContentTable().defaults().padLeft(12).padRight(12).padBottom(20).padTop(20);


        labelStyle = new Label.LabelStyle();
        labelStyle.font = assets.getFont().arialBold16;
        labelStyle.fontColor = Color.WHITE;

        imageButtonStyle = new ImageButton.ImageButtonStyle();
        imageButtonStyle.up = new TextureRegionDrawable(mainMenuAtlas.findRegion("radio_btn0002"));
        // The up drawable shows when a switch is off and the checked drawable when it is on.
        imageButtonStyle.checked = new TextureRegionDrawable(mainMenuAtlas.findRegion("radio_btn0001"));

        leftTable = new Table();
        leftTable.defaults().space(10);
        // The last argument is the value used when nothing is stored yet. Level icons start off;
        // the other four settings start on.
        addSettingButton(model.lang.get("window.settings.auto_open_chat"), LocalSettings.CHAT_AUTO_OPEN, true);
        addSettingButton(model.lang.get("window.settings.vibration"), LocalSettings.VIBRATION_IN_BATTLE, true);
        addSettingButton(model.lang.get("window.settings.sound"), LocalSettings.SOUND, true);
        addSettingButton(model.lang.get("window.settings.music"), LocalSettings.MUSIC, true);
        addSettingButton(model.lang.get("window.settings.level_icons"), LocalSettings.LEVEL_ICONS, false);

        Table rightTable = new Table();
        rightTable.defaults().space(10).pad(10);

        TextureAtlas atlas = assets.getCommonAtlas();
        SelectBox.SelectBoxStyle selectBoxStyle = new SelectBox.SelectBoxStyle();
        selectBoxStyle.background = assets.getNinePatchDrawable(atlas, "select_box", 4, 28, 2, 2);
        selectBoxStyle.font = assets.getFont().arialBold14;
        selectBoxStyle.fontColor = Color.WHITE;
        selectBoxStyle.scrollStyle = new ScrollPane.ScrollPaneStyle();
        selectBoxStyle.scrollStyle.background = assets.getNinePatchDrawable(atlas, "message_text_bg", 4, 4, 2, 2);
        selectBoxStyle.listStyle = new List.ListStyle(assets.getFont().arialBold14, Color.WHITE, Color.WHITE, assets.getNinePatchDrawable(atlas, "text-field-selection", 2, 1, 1, 1).tint(Color.GRAY));

        final SelectBox<String> selectLanguage = new SelectBox<>(selectBoxStyle);

        Array<String> items = new Array<>();
        items.add("ru");
        items.add("en");
        selectLanguage.setItems(items);
        // Preselects the stored language. The listener below saves each new pick under LANG but
        // does not relabel this window.
        selectLanguage.setSelected(settings.getLang());
        selectLanguage.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String selected = selectLanguage.getSelected();
                settings.save(LocalSettings.LANG, selected);
            }
        });

        Table lang = new Table();
        Label language = new Label(model.lang.get("window.settings.language"), labelStyle);
        lang.add(language).expandX().left();
        lang.add(selectLanguage);
        rightTable.add(lang).width(180).expand().left().top().row();

        // The cast expects the running application listener to be a Teleports instance. Its
        // credentials decide whether the email section appears.
        Credentials credentials = ((Teleports) Gdx.app.getApplicationListener()).context.getCredentials();
        // Only the two VK login types get the email editor.
        if (credentials.getType() == LoginManager.ServiceType.VKONTAKTE || credentials.getType() == LoginManager.ServiceType.VK_ID){
            Table emailTable = new Table();
            emailTable.setBackground(assets.getNinePatchDrawable(atlas, "message_text_bg", 4, 4, 2, 2));
            emailTable.pad(8);
            emailTable.defaults().space(6);
            Label emailLabel = new Label("Email:", labelStyle);
            emailTable.add(emailLabel).padRight(6);
            final TextureAtlas commonAtlas = assets.get("ui/common.atlas");
            TextField.TextFieldStyle emailFieldStyle = new TextField.TextFieldStyle();
            emailFieldStyle.cursor = Component.getNinePatchDrawable(commonAtlas, "cursor", 1, 1, 1, 1).tint(Color.BLACK);
            emailFieldStyle.selection = Component.getNinePatchDrawable(commonAtlas, "text-field-selection", 1, 1, 1, 1).tint(Color.BLACK);
            emailFieldStyle.font = assets.getFont().arialBold16;
            emailFieldStyle.fontColor = Color.valueOf("#15344A");
            emailFieldStyle.background = Component.getNinePatchDrawable(commonAtlas, "text-field-background", 1, 1, 1, 1);
            final TextField email = new TextField(model.player.email, emailFieldStyle);
            // 254 characters is the usual maximum length of an email address.
            email.setMaxLength(254);
            emailTable.add(email).width(120).row();
            final TextButton emailBtn = new TextButton("Сохранить", getSkin(), "yellow-btn");
            emailBtn.getLabel().setTouchable(Touchable.disabled);
            emailBtn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Sends the field's text exactly as typed, then closes the window.
                    Commander.getInstance().PlayerUpdateEmail(email.getText());
                    closeHandler();
                }
            });
            emailTable.row();
            emailTable.add(emailBtn).colspan(2).padTop(10);
            rightTable.add(emailTable).row();
        }


        TextButton removeAccount = new TextButton("Удалить аккаунт", assets.getUi().redButtonStyle);
        removeAccount.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Account removal only opens a warning dialog; no request is sent.
                WarningWindow wnd = new WarningWindow(WarningWindow.Type.WARNING, "Удалить аккаунт", "Временно недоступно", "Ok");
                WindowManager.getInstance().open(wnd, true);
            }
        });
        getButtonTable().add(removeAccount);
        getButtonTable().padBottom(6);
        // The removal link appears only when the player has at least one avatar, because the
        // removal dialog matches typed names against that list.
        if (model.player.avatars.size > 0){
            TextButton.TextButtonStyle tbStyle = new TextButton.TextButtonStyle();
            tbStyle.font = assets.getFont().arialBold16;
            tbStyle.fontColor = Color.GRAY;
            final TextButton removeAvatarBtn = new TextButton(model.lang.get("window.settings.remove_avatar"), tbStyle);
            removeAvatarBtn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    WindowManager.getInstance().open(new RemoveAvatarWindow(), true);
                }
            });
            rightTable.add(removeAvatarBtn).expandX().center();
        }

        // Both columns go into the same row of the content table, left then right, and the right
        // column fills the row's height.
        getContentTable().add(leftTable).pad(20).padTop(20);
        getContentTable().add(rightTable).pad(20).padTop(20).fillY();
    }


    /**
     * Adds one row to leftTable: the caption, then a switch whose initial state is the stored
     * value for settingName, or defaultValue when nothing is stored.
     */
    private void addSettingButton(String name, final String settingName, final boolean defaultValue){
        Label nameLabel = new Label(name, labelStyle);
        leftTable.add(nameLabel).expandX().left();
        final ImageButton button = new ImageButton(imageButtonStyle);
        button.setChecked(settings.get(settingName, defaultValue));
        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The button's own click listener, added in its constructor, runs before this one,
                // so isChecked already holds the toggled state. After any switch, not just the
                // music one, the music is resumed or paused to match the stored music flag.
                settings.enable(settingName, button.isChecked());

                // music is on by default, whatever the toggled setting's default is
                if (settings.get(LocalSettings.MUSIC, true)){
                    soundSystem.music.resume();
                }else{
                    soundSystem.music.pause();
                }
            }
        });
        leftTable.add(button).expandX().row();
    }

}

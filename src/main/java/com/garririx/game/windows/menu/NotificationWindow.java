/*
 * Shows one on/off radio toggle per notification setting. The content is built when the window
 * opens. Each toggle reads its starting state from LocalSettings and writes every later change
 * straight back.
 */
package com.garririx.game.windows.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.garririx.game.utils.LocalSettings;
import com.garririx.game.windows.DefaultWindow;

/**
 * Notification settings from the main menu: game news and personal notices, kept in
 * LocalSettings (the push token is sent only while player notifications are on).
 */
public class NotificationWindow extends DefaultWindow {
    private final LocalSettings settings = LocalSettings.getInstance();
    private final TextureAtlas menuAtlas;

    public NotificationWindow(TextureAtlas menuAtlas) {
        // The title is set in openHandler from the language bundle, so an empty one is passed
        // here.
        super("");
        this.menuAtlas = menuAtlas;
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.notifications"));
        getContentTable().defaults().space(10).pad(6);
        getContentTable().pad(14, 20, 14, 20);

        addToggle("window.notifications.game", LocalSettings.GAME_NOTIFICATIONS);
        addToggle("window.notifications.player", LocalSettings.PLAYER_NOTIFICATIONS);
    }

    /**
     * Adds a label and a radio button as one content row. The setting key is captured by the
     * listener, so each button writes only its own key.
     */
    private void addToggle(String nameKey, final String setting) {
        // Same radio art as SettingsWindow: 0001 is on, 0002 off.
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.up = new TextureRegionDrawable(menuAtlas.findRegion("radio_btn0002"));
        style.checked = new TextureRegionDrawable(menuAtlas.findRegion("radio_btn0001"));

        getContentTable().add(new Label(model.lang.get(nameKey),
                new Label.LabelStyle(assets.getFont().arialBold16, Color.WHITE))).expandX().left();
        final ImageButton button = new ImageButton(style);
        // A setting that was never stored counts as on.
        button.setChecked(settings.get(setting, true));
        // The listener is added after setChecked, so setting the initial state does not write it
        // back to the settings.
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                settings.enable(setting, button.isChecked());
            }
        });
        getContentTable().add(button).row();
    }
}

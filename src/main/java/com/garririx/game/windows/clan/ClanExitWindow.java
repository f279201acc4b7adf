/*
 * Builds a text field and a leave button when opened. The field caps input at 9 characters. Leave
 * trims the text and does nothing for an empty name; otherwise it sends ClanActionLeave with the
 * name, closes this window, then closes the current window through WindowManager.
 */
package com.garririx.game.windows.clan;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.game.windows.WindowManager;

/**
 * A clan master leaves the clan by naming the member who becomes master.
 */
public class ClanExitWindow extends DefaultWindow {

    public ClanExitWindow() {
        super("");
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.clan.leave"));

        TextureAtlas atlas = assets.getCommonAtlas();
        TextField.TextFieldStyle textInputStyle = new TextField.TextFieldStyle();
        textInputStyle.background = assets.getNinePatchDrawable(atlas, "message_text_bg", 4, 4, 2, 2);
        textInputStyle.cursor = assets.getNinePatchDrawable(atlas, "cursor", 1, 1, 1, 1).tint(Color.WHITE);
        textInputStyle.selection = assets.getNinePatchDrawable(atlas, "text-field-selection", 1, 1, 1, 1).tint(Color.GRAY);
        textInputStyle.font = assets.getFont().arialBold14;
        // messageFont draws the hint text shown while the field is empty.
        textInputStyle.messageFont = assets.getFont().arial14;
        textInputStyle.fontColor = Color.WHITE;

        Label info = new Label(model.lang.get("window.clan_exit.info"), new Label.LabelStyle(assets.getFont().arial14, Color.valueOf("#F0E9CF")));
        info.setWrap(true);
        info.setAlignment(Align.center);
        getContentTable().add(info).width(300).pad(10, 20, 6, 20).row();

        final TextField name = new TextField("", textInputStyle);
        name.setAlignment(Align.center);
        // The field refuses input beyond 9 characters.
        name.setMaxLength(9);
        name.setMessageText(model.lang.get("window.clan_exit.name"));
        getContentTable().add(name).width(200).padBottom(10);

        TextButton leave = new TextButton(model.lang.get("window.clan.leave"), assets.getUi().yellowButtonStyle);
        leave.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Trimming means "  abc " is sent as "abc".
                String successor = name.getText().trim();
                // For a blank name, or one of only spaces, the click is ignored and the window
                // stays open.
                if (successor.isEmpty()) return;
                // Sent without waiting for a reply; the windows close right away.
                comander.ClanActionLeave(successor);
                closeHandler();
                // The clan window underneath is now stale too.
                WindowManager.getInstance().closeCurrentWindow();
            }
        });
        getButtonTable().add(leave);
        getButtonTable().padBottom(6);
    }
}

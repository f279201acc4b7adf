/*
 * Builds one full-width button per chat type in storage, all sharing one style built from the
 * common atlas. A click sends ChatActionJoin with that type's id and closes the window at once,
 * without waiting for a reply.
 */
package com.garririx.game.windows.chat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.garririx.game.windows.DefaultWindow;

import packet.Static;

/**
 * Chat picker: one button per chat type; a pick joins that chat (the ChatJoined reply opens the
 * chat panel) and closes the window.
 */
public class SelectChatWindow extends DefaultWindow {

    public SelectChatWindow() {
        super("");
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.chat"));

        TextureAtlas atlas = assets.getCommonAtlas();
        // One style object is shared by every button made in the loop.
        TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle();
        btnStyle.up = assets.getNinePatchDrawable(atlas, "simple_btn_up", 4, 4, 2, 2);
        btnStyle.down = assets.getNinePatchDrawable(atlas, "simple_btn_down", 4, 4, 2, 2);
        btnStyle.font = assets.getFont().arialBold14;
        btnStyle.fontColor = Color.WHITE;

        // Set before the loop, so every button is 220 wide with 6 pixels between them.
        getContentTable().defaults().width(220).space(6);
        // chatType is final so the anonymous listener can capture it, and each button keeps its
        // own type.
        for (final Static.StaticChatType chatType : storage.chat.getAll()) {
            TextButton button = new TextButton(chatType.getName(), btnStyle);
            button.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    comander.ChatActionJoin(chatType.getId());
                    closeHandler();
                }
            });
            getContentTable().add(button).row();
        }
        getContentTable().padTop(10).padBottom(10);
    }
}

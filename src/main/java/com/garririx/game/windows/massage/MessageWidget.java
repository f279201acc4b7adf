package com.garririx.game.windows.massage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garririx.domain.avatar.MessageData;
import com.garririx.game.utils.Assets;
import com.garririx.game.utils.TimeUtils;
import com.garririx.storage.Storage;

/**
 * One message bubble: the sender in the faction colour, the time, and the wrapped text. Pooled by
 * MessageWindow, so update() refills it.
 */
public class MessageWidget extends Table {
    private final Storage storage;
    private final Label sender;
    private final Label time;
    private final Label text;

    public MessageWidget(Assets assets, Storage storage) {
        this.storage = storage;
        setBackground(assets.getNinePatchDrawable(assets.getCommonAtlas(), "message_text_bg", 4, 4, 2, 2));
        pad(4, 6, 4, 6);

        // Each label gets its own LabelStyle, and update() relies on that when it recolours the
        // sender.
        sender = new Label("", new Label.LabelStyle(assets.getFont().arialBold14, Color.WHITE));
        time = new Label("", new Label.LabelStyle(assets.getFont().arial12, Color.LIGHT_GRAY));
        text = new Label("", new Label.LabelStyle(assets.getFont().arial14, Color.WHITE));
        text.setWrap(true);

        add(sender).expandX().left();
        add(time).right().padLeft(6).row();
        // The fixed 240 width gives the wrapped text its line length. The text spans both columns
        // of the header row.
        add(text).colspan(2).width(240).left();
    }

    public void update(MessageData msg) {
        // The style is shared by no one else, so recolouring it changes only this bubble.
        sender.getStyle().fontColor = Color.valueOf(storage.faction.getColor(msg.fractionId));
        sender.setText(msg.getFullName());
        time.setText(TimeUtils.shortWithoutYear(msg.timestamp));
        text.setText(msg.text);
        // Text lengths change when a pooled bubble is reused, so it and its parents must lay out
        // again.
        invalidateHierarchy();
    }
}

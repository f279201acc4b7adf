package com.garririx.game.windows.massage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.MessageData;
import com.garririx.game.utils.Assets;
import com.garririx.storage.Storage;

/**
 * One conversation in the dialog list, named by the other party. MessageWindow builds it once and
 * refills its per-name arrays on each refresh, so the order is read from the avatar's messages.
 */
public class DialogWidget extends Button implements Comparable<DialogWidget> {
    private final AvatarData self;
    private final String dialogName;
    private final String messageCode;

    public DialogWidget(Assets assets, Storage storage, AvatarData self, Array<MessageData> messages) {
        this.self = self;
        // messages must hold at least one message, since Array.first() throws on an empty array.
        MessageData first = messages.first();
        // Names match ignoring case. If the player sent the first message, the other party is its
        // recipient.
        boolean own = self.name.equalsIgnoreCase(first.sender);
        dialogName = own ? first.recipient : first.sender;
        messageCode = first.code;

        TextureAtlas atlas = assets.getCommonAtlas();
        ButtonStyle style = new ButtonStyle();
        style.up = assets.getNinePatchDrawable(atlas, "rating_btn_up", 6, 6, 2, 2);
        style.checked = assets.getNinePatchDrawable(atlas, "rating_btn_down", 6, 6, 2, 2);
        setStyle(style);

        // The other party's faction colour, known from a message they sent; white if none yet.
        Color color = Color.WHITE;
        for (MessageData m : messages) {
            if (!self.name.equalsIgnoreCase(m.sender)) {
                color = Color.valueOf(storage.faction.getColor(m.fractionId));
                break;
            }
        }
        add(new Label(dialogName, new Label.LabelStyle(assets.getFont().arialBold14, color))).pad(2, 6, 2, 6);
    }

    public String getDialogName() {
        return dialogName;
    }

    public String getMessageCode() {
        return messageCode;
    }

    /** Time of the newest message with the other party, 0 if none. */
    private long lastTime() {
        long last = 0;
        // Scans every message of the avatar on each call, and compareTo calls this twice per
        // comparison.
        for (MessageData m : self.messages) {
            if (dialogName.equalsIgnoreCase(m.sender) || dialogName.equalsIgnoreCase(m.recipient)) {
                last = Math.max(last, m.timestamp);
            }
        }
        return last;
    }

    /** Newest activity first. */
    @Override
    public int compareTo(DialogWidget o) {
        // The arguments are swapped so the order is descending. A dialog with no matching message
        // has time 0 and sorts last.
        return Long.compare(o.lastTime(), lastTime());
    }
}

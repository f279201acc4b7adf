/*
 * Builds the message composer: a recipient field, a message-type select box, a message field and a
 * send button. The constructor fills the select box from the selected avatar's clan, guild, level
 * and admin state. The `code` field ties the parts together. The select box listener and `setCode`
 * write it, while `setRecipientName` and `sendMessage` read it to decide whether to act. Sending
 * goes through `Commander`; a direct avatar message is also copied into the avatar's local message
 * list first.
 */
package com.garririx.game.windows.massage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CustomSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.MessageData;
import com.garririx.game.utils.Assets;
import com.garririx.net.Commander;
import com.garririx.storage.Storage;
import com.garririx.storage.guild.TaskTypeData;

import io.netty.util.internal.StringUtil;

/**
 * Table with two rows: the recipient row (label, name field, type box) over the message row (text
 * field and send button).
 */
public class SendMessageWidget extends Table {

    private Commander commander = Commander.getInstance();
    private Model model = Model.getInstance();
    private CustomSelectBox<SelectBoxType> selectBox;
    /**
     * Message type that was last picked in the select box or passed to setCode; it starts as the
     * type selected when the items are set.
     */
    private String code;
    private TextField inputName;
    private TextField messageInput;

    public SendMessageWidget(Assets assets) {
        defaults().space(6);

        final Table nameTable = new Table();
        Label.LabelStyle labelStyle = new Label.LabelStyle(assets.getFont().arial14, Color.WHITE);
        Label name = new Label(model.lang.get("window.messages.to"), labelStyle);
        nameTable.add(name).padRight(6).expandX().left();

        final TextureAtlas atlas = assets.getCommonAtlas();

        // One style object is shared by both the recipient field and the message field.
        final TextField.TextFieldStyle textInputStyle = new TextField.TextFieldStyle();
        textInputStyle.background = assets.getNinePatchDrawable(atlas, "message_text_bg", 4, 4, 2, 2);
        textInputStyle.cursor = assets.getNinePatchDrawable(atlas, "cursor", 1, 1, 1, 1).tint(Color.WHITE);
        textInputStyle.selection = assets.getNinePatchDrawable(atlas, "text-field-selection", 1, 1, 1, 1).tint(Color.GRAY);
        textInputStyle.font = assets.getFont().arialBold14;
        textInputStyle.fontColor = Color.WHITE;

        inputName = new TextField("", textInputStyle);
        inputName.setMessageText(model.lang.get("window.messages.name"));
        // Losing keyboard focus hides the on-screen keyboard; the message field gets the same
        // listener.
        inputName.addListener(new FocusListener() {
            @Override
            public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
                super.keyboardFocusChanged(event, actor, focused);
                if (!focused) {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
            }
        });
        nameTable.add(inputName).width(120).left().padRight(10);

        SelectBox.SelectBoxStyle selectBoxStyle = new SelectBox.SelectBoxStyle();
        selectBoxStyle.background = assets.getNinePatchDrawable(atlas, "select_box", 4, 28, 2, 2);
        selectBoxStyle.font = assets.getFont().arialBold14;
        selectBoxStyle.fontColor = Color.WHITE;
        selectBoxStyle.scrollStyle = new ScrollPane.ScrollPaneStyle();
        selectBoxStyle.scrollStyle.background = assets.getNinePatchDrawable(atlas, "message_text_bg", 4, 4, 2, 2);
        selectBoxStyle.listStyle = new List.ListStyle(assets.getFont().arialBold14, Color.WHITE, Color.WHITE, assets.getNinePatchDrawable(atlas, "text-field-selection", 2, 1, 1, 1).tint(Color.GRAY));

        selectBox = new CustomSelectBox<>(selectBoxStyle);
        Array<SelectBoxType> items = new Array<>();
        // A direct player message is always offered, so the list is never empty and getSelected
        // below has an item to return.
        items.add(new SelectBoxType("avatar_message"));

        final AvatarData avatar = model.player.selectedAvatar;

        if (avatar.clanId > 0) {
            items.add(new SelectBoxType("clan_message"));
        }

        // The three guild-war types are offered together, and only at level 7 or higher in a guild
        // whose task type is a devastation task. For example, a level 7 avatar in clan 3 with such
        // a guild and no admin flag gets 5 entries.
        if (avatar.level >= 7 && avatar.hasGuild()) {
            TaskTypeData data = Storage.getInstance().taskType.get(avatar.getGuild().getTaskTypeId());
            if (data.isDevastation()) {
                items.add(new SelectBoxType("defence_message"));
                items.add(new SelectBoxType("invade_message"));
                items.add(new SelectBoxType("devastation_message"));
            }
        }

        if (avatar.isAdmin()) {
            items.add(new SelectBoxType("admin_message"));
        }

        // Setting the items can select the first entry and fire the change listener, which is why
        // the listener is added only after this call; code takes that first entry here.
        selectBox.setItems(items);
        code = selectBox.getSelected().messageType;

        selectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                SelectBoxType selected = selectBox.getSelected();
                code = selected.messageType;
                // Clan messages fill the recipient with the clan tag and lock the field. The
                // broadcast types clear and lock it. Any other type, including a direct player
                // message, clears it and unlocks it for typing.
                switch (selected.messageType) {
                    case "clan_message":
                        inputName.setText(avatar.clanTag);
                        inputName.setDisabled(true);
                        break;
                    case "admin_message":
                    case "defence_message":
                    case "invade_message":
                    case "devastation_message":
                        inputName.setText("");
                        inputName.setDisabled(true);
                        break;
                    default:
                        inputName.setText("");
                        inputName.setDisabled(false);
                        break;
                }
            }
        });

        nameTable.add(selectBox).expandX();

        final Table messageTable = new Table();

        messageInput = new TextField("", textInputStyle);
        messageInput.setMessageText(model.lang.get("window.messages.input_message"));
        messageInput.addListener(new FocusListener() {
            @Override
            public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
                super.keyboardFocusChanged(event, actor, focused);
                if (!focused) {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
            }
        });
        // Enter arrives as either '\r' or '\n' depending on platform, and both trigger a send.
        messageInput.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                if (c == '\r' || c == '\n') {
                    sendMessage();
                }
            }
        });
        messageTable.add(messageInput).expandX().fill().padRight(6);

        ImageButton.ImageButtonStyle buttonStyle = new ImageButton.ImageButtonStyle();
        buttonStyle.imageUp = assets.getDrawable(atlas, "message_send_btn_up");
        Button sendBtn = new ImageButton(buttonStyle);
        sendBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                sendMessage();
            }
        });
        messageTable.add(sendBtn).expandY();

        add(nameTable).expandX().left().row();
        add(messageTable).expandX().fill().left();
    }

    /**
     * Fills in the recipient only while the direct-message type is active; in any other mode the
     * call is ignored so the locked field is left alone.
     */
    public void setRecipientName(String name) {
        if ("avatar_message".equals(code)) {
            inputName.setText(name);
        }
    }

    /**
     * An empty message text aborts everything, but text is not trimmed, so a message of spaces
     * still goes out.
     */
    private void sendMessage() {
        String nameInput = inputName.getText().trim();
        String messageText = messageInput.getText();
        if (StringUtil.isNullOrEmpty(messageText)) {
            return;
        }
        // A direct message is also recorded locally, stamped with server time, unless the
        // recipient is the avatar itself. The copy uses the trimmed name, whereas the command
        // below sends the field text as typed.
        if ("avatar_message".equals(code)) {
            final AvatarData avatar = model.player.selectedAvatar;
            if (!nameInput.equals(avatar.name)) {
                MessageData m = new MessageData();
                m.code = "avatar_message";
                m.fractionId = avatar.fractionId;
                m.level = avatar.level;
                m.sender = avatar.name;
                m.recipient = nameInput;
                m.text = messageText;
                m.timestamp = model.getServerTime();
                avatar.messages.add(m);
                // Fires a ChangeEvent from this widget so listeners on it can react to the newly
                // stored message.
                fire(Pools.obtain(ChangeListener.ChangeEvent.class));
            }
        }
        // The command is sent only when the box's current selection matches code. If setCode was
        // given a type that has no entry, nothing is sent.
        if (selectBox.getSelected().messageType.equals(code)) {
            commander.SendMessage(inputName.getText(), code, messageInput.getText());
            // Passing null empties the field, ready for the next message.
            messageInput.setText(null);
        }
    }

    public String getCode() {
        return code;
    }

    /**
     * Stores the code first, then selects the first item with that type if one exists. When none
     * matches, the selection stays as it was and code disagrees with it.
     */
    public void setCode(String code) {
        this.code = code;
        Array<SelectBoxType> items = selectBox.getItems();
        for (SelectBoxType type : items) {
            if (type.messageType.equals(code)) {
                selectBox.setSelected(type);
                break;
            }
        }
    }

    /**
     * Select-box entry pairing a message type with its localized title. toString returns the
     * title, so that is the text shown for the entry.
     */
    class SelectBoxType {
        private String messageType;
        private String title;

        public SelectBoxType(String code) {
            this.messageType = code;
            // Any type not listed, including the direct player message, gets the generic "to
            // player" title.
            switch (messageType) {
                case "clan_message":
                    this.title = model.lang.get("window.messages.to_clan");
                    break;
                case "defence_message":
                    this.title = model.lang.get("window.messages.to_defenders");
                    break;
                case "invade_message":
                    this.title = model.lang.get("window.messages.to_invade");
                    break;
                case "devastation_message":
                    this.title = model.lang.get("window.messages.to_devastation");
                    break;
                case "admin_message":
                    this.title = model.lang.get("window.messages.to_all_players");
                    break;
                default:
                    this.title = model.lang.get("window.messages.to_player");
                    break;
            }
        }

        @Override
        public String toString() {
            return title;
        }

        public String getMessageType() {
            return messageType;
        }
    }
}

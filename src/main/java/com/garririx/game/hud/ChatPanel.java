/*
 * Builds a chat overlay: a scrolling message log over a background image, and an input row at the
 * bottom with a send button, a text field and a close button. updateMessages shows the text of the
 * ChatData set by setChatData in one wrapping label and scrolls to the end. Sending and leaving go
 * through the Commander singleton. The send button and Enter in the field send a message, and the
 * close button leaves the chat. The log accepts touch only while the text field has keyboard
 * focus.
 */
package com.garririx.game.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.utils.Align;
import com.garririx.domain.avatar.ChatData;
import com.garririx.game.utils.Assets;
import com.garririx.game.utils.Component;
import com.garririx.net.Commander;

public class ChatPanel extends Group {

    private final Assets         assets     = Assets.getInstance();
    private final Commander      commander  = Commander.getInstance();

    private final TextureAtlas   atlas      = assets.get("ui/hud.atlas", TextureAtlas.class);
    private final TextureAtlas   uiAtlas    = assets.get("ui/common.atlas", TextureAtlas.class);

    /**
     * All the widths are derived from this value; for example, the log table is 346 wide and the
     * scroll pane 348.
     */
    private final int            CHAT_WIDTH = 352;

    private TextField            chatInput;
    private Label                chat;
    private ScrollPane           scrollPane;
    private ImageButton          closeBtn;

    private String               defaultText;

    private ChatData             chatData;

    public ChatPanel() {
        // The field shows this as hint text when empty; it is not part of the field's text, so
        // canSend ignores it.
        defaultText = "Введите текст";

        Image chatBg = Component.getImage(atlas, "chat_bg", 0, 0, 0, 0);
        chatBg.setX(0);
        chatBg.setY(40);
        chatBg.setWidth(CHAT_WIDTH);
        chatBg.setHeight(308);
        addActor(chatBg);

        /* INPUT */
        Table input = new Table();
        // The input row is added before the log, so later children draw above it.
        input.setBackground(assets.getNinePatchDrawable(atlas, "chat_input_bg", 4, 4, 1, 1));
        input.defaults().space(4);
        input.setPosition(1, 1);
        input.setTransform(true);
        addActor(input);

        /* CHAT LOG */
        Table table = new Table();
        // Bottom-left alignment keeps a short log against the bottom edge, next to the input row.
        table.align(Align.bottomLeft);
        table.setWidth(CHAT_WIDTH - 6);
        addActor(table);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = assets.getFont().arialBold16;
        // Turns on colour markup so message text can carry colour tags; the flag is set on the
        // font's data, not on this style.
        style.font.getData().markupEnabled = true;

        chat = new Label("", style);
        chat.setWrap(true);
        table.add(chat).width(CHAT_WIDTH - 6);

        scrollPane = new ScrollPane(table);
        scrollPane.setSize(CHAT_WIDTH - 4, 300);
        scrollPane.setY(46);
        scrollPane.setX(4);
        // Laid out once here so it has valid bounds before the first updateMessages call.
        scrollPane.layout();
        scrollPane.setFillParent(false);
        scrollPane.setTouchable(Touchable.disabled); // disable scroll touch
        addActor(scrollPane);

        /* INPUT ELEMENTS */

        TextField.TextFieldStyle fieldStyle = new TextField.TextFieldStyle();
        fieldStyle.font = assets.getFont().arialBold16;
        fieldStyle.fontColor = Color.WHITE;
        fieldStyle.cursor = assets.getNinePatchDrawable(uiAtlas, "cursor", 1, 1, 1, 1).tint(Color.WHITE);
        fieldStyle.selection = assets.getNinePatchDrawable(uiAtlas, "text-field-selection", 1, 1, 1, 1).tint(Color.GOLDENROD);

        final ImageButton sendBtn = Component.getImageButton(atlas, "send_btn_up");
        sendBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                sendMessage();
            }
        });
        input.add(sendBtn).left();

        chatInput = new TextField("", fieldStyle);
        chatInput.setMessageText(defaultText);
        input.add(chatInput).expandX().fill();

        closeBtn = Component.getImageButton(atlas, "chat_close_btn");
        input.add(closeBtn).right();
        // The input row is packed once its widgets are in, before its width is set, so its height
        // comes from its contents.
        input.pack();
        input.setWidth(CHAT_WIDTH - 2);

        closeBtn.addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                commander.ChatActionLeave();
            }
        });

        chatInput.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // Enter or Return sends the message and hides the on-screen keyboard. After every
                // key, the send button is enabled only if the field is not empty.
                if (c == '\r' || c == '\n') {
                    sendMessage();
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
                sendBtn.setDisabled(!canSend());
            }
        });

        chatInput.addListener(new FocusListener() {
            public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
                super.keyboardFocusChanged(event, actor, focused);
                // The log can be scrolled only while typing, so it does not catch touches at other
                // times.
                if (focused) {
                    scrollPane.setTouchable(Touchable.enabled); // chat log touch enable
                } else {
                    scrollPane.setTouchable(Touchable.disabled); // ...disable
                }
                sendBtn.setDisabled(!canSend());
            }
        });

    }

    /**
     * Empty text sends nothing. After a send, the field is cleared and keyboard focus dropped,
     * which fires the focus listener and turns off touch on the log again.
     */
    private void sendMessage() {
        if (canSend()) {
            commander.ChatAvatarMessage(chatInput.getText()); // send message
            chatInput.setText("");
            chatInput.getStage().setKeyboardFocus(null); // focus out from text field
        }
    }

    private boolean canSend() {
        return !chatInput.getText().isEmpty();
    }

    public void clearText() {
        chat.setText("");
    }

    /**
     * Without chat data this only logs an error and leaves the log unchanged.
     */
    public void updateMessages() {
        if (chatData == null) {
            Gdx.app.log(getClass().getSimpleName(), "Error chat update");
            return;
        }
        chat.setText(chatData.getText());
        // Laying out first updates the label's height for the new text, so scrolling to that
        // height reaches the bottom; setScrollY clamps it to the maximum scroll.
        scrollPane.layout();
        scrollPane.setScrollY(chat.getHeight());
    }

    public void setChatData(ChatData chatData) {
        this.chatData = chatData;
    }

}

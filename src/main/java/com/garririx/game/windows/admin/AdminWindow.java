/*
 * Provides a moderator dialog for punishing a player by name. openHandler builds the form: a name
 * field, a button that requests that player's punishment list, an hours field, a ban/mute toggle,
 * a reason area and a punish button that validates the form before sending. The list reply arrives
 * asynchronously as a PunishmentList message, which handleMessage turns into a
 * PunishmentListWindow. openHandler subscribes this window to that message code and closeHandler
 * unsubscribes it, so replies are handled only while the dialog is open.
 */
package com.garririx.game.windows.admin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;
import com.garririx.net.Commander;

import packet.Punishment;
import packet.Transport;

public class AdminWindow extends DefaultWindow implements MessageListener {

    /**
     * Player nickname; it is read by both the list request and the punish action.
     */
    private TextField inputName;

    private TextField inputReason;

    /**
     * Punishment length in hours; the punish action only accepts 1 to 168.
     */
    private TextField inputTime;

    private TextButton actionButton;

    public AdminWindow() {
        super("Admin");
    }

    @Override
    public void openHandler() {
        Table main = new Table();
        main.defaults().space(20);
        getContentTable().add(main).expand().padLeft(20).padRight(20).padTop(10).padBottom(10);

        // Shared by all three inputs: when any field loses keyboard focus, the on-screen keyboard
        // is hidden.
        FocusListener focusListener = new FocusListener() {
            @Override
            public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
                super.keyboardFocusChanged(event, actor, focused);
                if (!focused) {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
            }
        };

        TextureAtlas atlas = assets.getCommonAtlas();

        // Текстовые поля
        TextField.TextFieldStyle textInputStyle = new TextField.TextFieldStyle();
        textInputStyle.background = assets.getNinePatchDrawable(atlas, "message_text_bg", 4, 4, 2, 2);
        // The cursor and selection nine-patches are tinted white and gray so they show against the
        // field background.
        textInputStyle.cursor = assets.getNinePatchDrawable(atlas, "cursor", 1, 1, 1, 1).tint(Color.WHITE);
        textInputStyle.selection = assets.getNinePatchDrawable(atlas, "text-field-selection", 1, 1, 1, 1).tint(Color.GRAY);
        textInputStyle.font = assets.getFont().arialBold14;
        textInputStyle.fontColor = Color.WHITE;

        inputName = new TextField("", textInputStyle);
        inputName.setMessageText("Имя");
        inputName.addListener(focusListener);
        main.add(inputName).width(200).row();

        TextureAtlas windowAtlas = assets.getWindowAtlas();

        // Кнопка списка наказаний
        TextButton.TextButtonStyle punishmentsBtnStyle = new TextButton.TextButtonStyle();
        punishmentsBtnStyle.up = assets.getNinePatchDrawable(windowAtlas, "gray_tab_btn_up", 4, 4, 4, 4);
        punishmentsBtnStyle.over = assets.getNinePatchDrawable(windowAtlas, "gray_tab_btn_over", 4, 4, 4, 4);
        punishmentsBtnStyle.down = assets.getNinePatchDrawable(windowAtlas, "gray_tab_btn_disable", 4, 4, 4, 4);
        punishmentsBtnStyle.disabled = assets.getNinePatchDrawable(windowAtlas, "gray_tab_btn_disable", 4, 4, 4, 4);
        punishmentsBtnStyle.font = assets.getFont().arialBold14;

        TextButton punishmentsBtn = new TextButton("Наказания", punishmentsBtnStyle);
        punishmentsBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Names shorter than three characters, such as "ab", show an error and send
                // nothing.
                if (inputName.getText().length() < 3) {
                    WindowManager.getInstance().open(new WarningWindow(WarningWindow.Type.ERROR, "Error", "Incorrect nickname", "OK"), true);
                } else {
                    // Only the request is sent here; the list is shown later, when handleMessage
                    // receives the reply.
                    Commander.getInstance().GetPunishments(inputName.getText());
                }
            }
        });

        main.add(punishmentsBtn).width(200).row();

        // Кол-во времени
        inputTime = new TextField("", textInputStyle);
        inputTime.setMessageText("В часах (1-168)");
        // Digits only and at most three, so parseInt never sees signs, letters or an int overflow.
        inputTime.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());
        inputTime.setMaxLength(3);
        inputTime.addListener(focusListener);
        main.add(inputTime).width(200).row();

        // Тип наказания
        // Left button style
        TextButton.TextButtonStyle leftBtnStyle = new TextButton.TextButtonStyle();
        // The left half of a two-part radio control; the right style below mirrors its padding.
        leftBtnStyle.checked = assets.getNinePatchDrawable(windowAtlas, "red_radio_btn_on", 4, 0, 0, 0);
        leftBtnStyle.up = assets.getNinePatchDrawable(windowAtlas, "red_radio_btn_off", 4, 0, 0, 0);
        leftBtnStyle.font = assets.getFont().arialBold14;
        leftBtnStyle.fontColor = Color.LIGHT_GRAY;
        leftBtnStyle.checkedFontColor = Color.WHITE;

        Table buttonTable = new Table();
        final TextButton banBtn = new TextButton("БАН", leftBtnStyle);
        banBtn.getLabelCell().padLeft(6);
        buttonTable.add(banBtn).width(90);

        // Right button style
        TextButton.TextButtonStyle rightBtnStyle = new TextButton.TextButtonStyle(leftBtnStyle);
        rightBtnStyle.checked = assets.getNinePatchDrawable(windowAtlas, "red_right_radio_btn_on", 0, 4, 0, 0);
        rightBtnStyle.up = assets.getNinePatchDrawable(windowAtlas, "red_right_radio_btn_off", 0, 4, 0, 0);

        final TextButton muteBtn = new TextButton("КЛЯП", rightBtnStyle);
        muteBtn.getLabelCell().padLeft(6);
        buttonTable.add(muteBtn).width(90);

        final ButtonGroup<TextButton> banType = new ButtonGroup<TextButton>(banBtn, muteBtn);
        // With a minimum of one, clicking the checked button cannot leave the group empty.
        // Selecting by label text makes mute the default choice.
        banType.setMinCheckCount(1);
        banType.setChecked(muteBtn.getText().toString());

        main.add(buttonTable).width(200).expandX().row();

        // Причина нарушения
        inputReason = new TextArea("", textInputStyle);
        inputReason.setMessageText("Причина");
        inputReason.addListener(focusListener);
        main.add(inputReason).width(200).height(100);

        actionButton = new TextButton("Наказать", assets.getUi().yellowButtonStyle);
        getButtonTable().add(actionButton);
        getButtonTable().padBottom(6);

        actionButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Time of 1 to 168 hours, name of at least 3 characters and reason are all required.
                if (inputTime.getText().length() == 0 || Integer.parseInt(inputTime.getText()) < 1 || Integer.parseInt(inputTime.getText()) > 168
                        || inputName.getText().length() < 3 || inputReason.getText().length() == 0) {
                    // Because || short-circuits, the empty-text check stops parseInt from ever
                    // seeing an empty string. For example, "0" and "200" fail here, while "24"
                    // passes.
                    WindowManager.getInstance().open(new WarningWindow(WarningWindow.Type.ERROR, "Error", "Incorrect data", "OK"), true);
                } else{
                    // A checked ban button sends punishment code 1; otherwise mute is checked and
                    // code 2 is sent.
                    int code = banType.getChecked() == banBtn ? 1 : 2;
                    comander.AvatarPunish(inputName.getText(), inputReason.getText(), Integer.parseInt(inputTime.getText()), code);
                    // The dialog closes right after sending, which also unsubscribes it from
                    // messages.
                    AdminWindow.this.closeHandler();
                }
            }
        });

        // Subscribes only to PunishmentList, so handleMessage receives no other codes from this
        // registration.
        model.addListener(this, Cmd.PunishmentList.getCode());
    }

    @Override
    public void handleMessage(int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        // The numeric code is mapped back to a Cmd; any code other than PunishmentList is ignored.
        Cmd cmd = Cmd.Enums.byInt(code);
        switch (cmd) {
        case PunishmentList:
            // The reply is parsed from the packet's data bytes and shown together with the name
            // currently in the name field.
            WindowManager.getInstance().open(new PunishmentListWindow(inputName.getText(), Punishment.PunishmentList.parseFrom(msg.getData())), true);
            break;
        default:
            break;
        }
    }

    @Override
    public void closeHandler() {
        // Unregistering after the base close stops later PunishmentList replies from opening
        // windows for a closed dialog.
        super.closeHandler();

        model.removeListeners(this);
    }
}

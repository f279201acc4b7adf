/*
 * Shows the clan's pending membership applications as a scrollable list, one row per application,
 * under a name field and a button that sends an invitation by name. Both constructors only store
 * the applications; openHandler builds every widget, so the list reflects the applications held
 * when the window opens. Each row's reject and accept buttons send their request through the
 * shared command object and remove the row at once, without waiting for a reply. While open, the
 * window listens for Error messages and turns two error codes into warning popups; closeHandler
 * drops that subscription.
 */
package com.garririx.game.windows.clan;

import static com.badlogic.gdx.graphics.Color.GRAY;
import static com.badlogic.gdx.graphics.Color.WHITE;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.game.utils.TimeUtils;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;

import packet.Base;
import packet.Clan;
import packet.Transport;

public class ClanApplicationsWindow extends DefaultWindow implements MessageListener {
    private final WindowManager windowManager = WindowManager.getInstance();
    private Table main;
    /**
     * Rows are built from this array once, in openHandler; changes made to it afterwards do not
     * add or remove rows already on screen.
     */
    private Array<Clan.ClanApplicationDto> applicationList;

    public ClanApplicationsWindow(Clan.ClanApplicationList clanApplicationList) {
        super("");
        // Sized to the repeated field's count, so the copy loop below fills it without the array
        // having to grow.
        applicationList = new Array<>(clanApplicationList.getAppsCount());
        for (Clan.ClanApplicationDto application : clanApplicationList.getAppsList()) {
            applicationList.add(application);
        }
    }

    public ClanApplicationsWindow(Array<Clan.ClanApplicationDto> applicationList) {
        super("");
        // Keeps the caller's array itself rather than copying it, so anything the caller changes
        // before openHandler runs shows up in the list.
        this.applicationList = applicationList;
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.clan_applications"));

        main = new Table();
        main.defaults().space(10);

        // Padding is top, left, bottom, right: 10 above and below, 20 at the sides; expand().top()
        // keeps the content pinned to the top of the window.
        getContentTable().add(main).expand().fillX().top().pad(10, 20, 10, 20);

        TextureAtlas atlas = assets.getCommonAtlas();

        TextField.TextFieldStyle textInputStyle = new TextField.TextFieldStyle();
        textInputStyle.cursor = assets.getNinePatchDrawable(atlas, "cursor", 1, 1, 1, 1).tint(WHITE);
        textInputStyle.selection = assets.getNinePatchDrawable(atlas, "text-field-selection", 1, 1, 1, 1).tint(GRAY);
        textInputStyle.font = assets.getFont().arialBold14;
        textInputStyle.fontColor = WHITE;

        final TextField name = new TextField("", textInputStyle);
        name.setAlignment(Align.center);
        // Input stops at 9 characters, the same limit as the exclude window's name field.
        name.setMaxLength(9);
        name.setMessageText(model.lang.get("window.clan_exit.name"));

        Container<Image> bottomLine = new Container<>(new Image(assets.getDrawable(atlas, "search_clan_line")));
        // Half alpha dims the underline, and padBottom(-4) moves it 4 pixels below the field; the
        // Stack draws it first, so the text field sits on top.
        bottomLine.getActor().getColor().a = 0.5f;
        bottomLine.bottom().padBottom(-4).fillX();
        main.add(new Stack(bottomLine, name)).padBottom(14).padTop(10).top().expand();

        TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle();
        btnStyle.up = assets.getNinePatchDrawable(atlas, "simple_btn_up", 4, 4, 2, 2);
        btnStyle.down = assets.getNinePatchDrawable(atlas, "simple_btn_down", 4, 4, 2, 2);
        btnStyle.font = assets.getFont().arialBold14;
        btnStyle.fontColor = WHITE;

        TextButton sendBtn = new TextButton(model.lang.get("window.clan_invitations.send"), btnStyle);
        sendBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Sends the trimmed text even when it is empty; the sound and the field reset
                // happen at once, whatever the server replies.
                comander.ClanActionInvate(name.getText().trim());
                soundSystem.fx.play("sound/fx/24. Join_guild.mp3");
                name.setText("");
            }
        });
        main.add(sendBtn).expandX().row();

        Table list = new Table();
        list.defaults().space(6);

        for (Clan.ClanApplicationDto app : applicationList) {
            list.add(new AvatarLine(app)).growX().row();
        }

        ScrollPane scrollPane = new ScrollPane(list);

        Table container = new Table();
        container.setBackground(assets.getNinePatchDrawable(atlas, "message_text_bg", 6, 6, 4, 4));
        container.add(scrollPane).growX().expandY().top();
        // colspan(2) spans both the name field column and the button column of the row above; the
        // list area is 200 pixels high and scrolls when rows overflow it.
        main.add(container).colspan(2).height(200).grow();

        // Only Error codes reach handleMessage, until closeHandler removes the subscription.
        model.addListener(this, Cmd.Error.getCode());
    }

    @Override
    public void handleMessage(int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        Cmd cmd = Cmd.Enums.byInt(code);
        switch (cmd) {
            case Error:
                // A malformed payload throws InvalidProtocolBufferException out of this handler
                // before any popup is shown.
                Base.ErrorMsg errorMsg = Base.ErrorMsg.parseFrom(msg.getData());
                // Code 311 opens the window.error.clan_applications.message warning and code 318
                // the take_fail one; any other error code is ignored by this window.
                if (errorMsg.getCode() == 311) {
                    WarningWindow window = WarningWindow.create(WarningWindow.Type.WARNING
                            , "window.error", "window.error.clan_applications.message", "window.error.clan_search.answer");
                    windowManager.open(window, true);
                } else if (errorMsg.getCode() == 318) {
                    WarningWindow window = WarningWindow.create(WarningWindow.Type.WARNING
                            , "window.error", "window.error.clan_applications.take_fail", "window.error.clan_search.answer");
                    windowManager.open(window, true);
                }
                break;
        }
    }

    @Override
    public void closeHandler() {
        // Removes every subscription this window holds, here only the Error one.
        model.removeListeners(this);
        super.closeHandler();
    }

    /**
     * One application row, laid out left to right as reject button, name with level, application
     * date and accept button; it uses the enclosing window's assets, model, storage and comander.
     */
    class AvatarLine extends Table {

        public AvatarLine(Clan.ClanApplicationDto app) {
            defaults().space(6);

            TextureAtlas atlas = assets.getCommonAtlas();
            setBackground(assets.getDrawable(atlas, "clan_line_bg"));
            padLeft(6).padRight(6);

            ImageButton.ImageButtonStyle btnStyle = new ImageButton.ImageButtonStyle();
            btnStyle.up = assets.getDrawable(atlas, "reject_btn_up");
            btnStyle.down = assets.getDrawable(atlas, "reject_btn_down");
            ImageButton rejectBtn = new ImageButton(btnStyle);
            rejectBtn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Reject deletes by application id, while accept below takes by avatar id;
                    // both remove the row locally right away.
                    comander.ClanDeleteApplication(app.getId());
                    removeFromParentCell();
                }
            });
            add(rejectBtn);

            // The name colour follows the faction of the player's own selected avatar, not the
            // applicant's.
            String color = storage.faction.getColor(model.player.selectedAvatar.fractionId);
            Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf(color));
            // For example, an applicant named Ash at level 12 shows as Ash[12].
            String text = String.format("%s[%d]", app.getName(), app.getLevel());
            Label name = new Label(text, style);
            // Names wider than the 126-pixel column are cut off with an ellipsis.
            name.setEllipsis(true);
            add(name).width(126).left();

            // Copies the style so the date turns white while the name label keeps its faction
            // colour.
            style = new Label.LabelStyle(style);
            style.fontColor = WHITE;

            Label date = new Label(TimeUtils.shortWithoutYear(app.getTimeApplication()), style);
            add(date).left().width(80);

            btnStyle = new ImageButton.ImageButtonStyle();
            btnStyle.up = assets.getDrawable(atlas, "accept_btn_up");
            btnStyle.down = assets.getDrawable(atlas, "accept_btn_down");
            ImageButton takeBtn = new ImageButton(btnStyle);
            takeBtn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    comander.ClanActionTake(app.getAvatarId());
                    removeFromParentCell();
                }
            });
            add(takeBtn);
        }

        /**
         * The row must still sit in a Table, because the parent is cast to one. Removing the Cell
         * from the table's cell list frees its layout slot, and clearActor then detaches this row
         * from the table.
         */
        public void removeFromParentCell() {
            Table table = (Table) getParent();
            Cell<ClanApplicationsWindow.AvatarLine> cell = table.getCell(this);
            table.getCells().removeValue(cell, true);
            cell.clearActor();
        }
    }
}

/*
 * Shows the clan invitations the player has received and lets them apply to a clan by tag.
 * openHandler builds the layout once: a tag field and send button on top, then a scrollable list
 * with one InvitationLine row per entry in invitationlist. Each row's reject and accept buttons
 * send a request through comander and remove the row at once, without waiting for a reply. While
 * the window is open it listens for Error messages and turns two error codes into warning dialogs.
 * closeHandler drops that subscription.
 */
package com.garririx.game.windows.clan;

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

public class ClanInvitationsWindow extends DefaultWindow implements MessageListener {

    private final WindowManager windowManager = WindowManager.getInstance();
    private Table main;
    /**
     * Invitations shown in the list. The field is read only in openHandler, so changes made after
     * the window opens do not reach the rows.
     */
    private Array<Clan.ClanInvitationDto> invitationlist;

    /**
     * Copies each repeated invitation entry from the protobuf message into a libGDX Array sized to
     * the entry count, so both constructors leave the window holding the same kind of list.
     */
    public ClanInvitationsWindow(Clan.ClanInvitationList clanInvitationList) {
        super("");
        invitationlist = new Array<>(clanInvitationList.getInvsCount());
        for (int i = 0; i < clanInvitationList.getInvsCount(); i++) {
            invitationlist.add(clanInvitationList.getInvs(i));
        }
    }

    /**
     * Keeps the given array as is, for callers that already hold invitations as an Array.
     */
    public ClanInvitationsWindow(Array<Clan.ClanInvitationDto> list) {
        super("");
        invitationlist = list;
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.clan_invitations"));

        main = new Table();
        main.defaults().space(10);
        // The whole layout hangs off main. fillX with top anchoring keeps it stretched across the
        // window and pinned to the top edge.
        getContentTable().add(main).expand().fillX().top().pad(10, 20, 10, 20);

        TextureAtlas atlas = assets.getCommonAtlas();
        TextField.TextFieldStyle textInputStyle = new TextField.TextFieldStyle();
        textInputStyle.cursor = assets.getNinePatchDrawable(atlas, "cursor", 1, 1, 1, 1).tint(Color.WHITE);
        textInputStyle.selection = assets.getNinePatchDrawable(atlas, "text-field-selection", 1, 1, 1, 1).tint(Color.GRAY);
        textInputStyle.font = assets.getFont().arialBold14;
        textInputStyle.fontColor = Color.WHITE;

        final TextField clanTag = new TextField("", textInputStyle);
        clanTag.setAlignment(Align.center);
        // Tag input is capped at three characters, and the placeholder text comes from the
        // language table.
        clanTag.setMaxLength(3);
        clanTag.setMessageText(model.lang.get("window.clans.tag"));

        Container<Image> bottomLine = new Container<Image>(new Image(assets.getDrawable(atlas, "search_clan_line")));
        // The underline image sits behind the field in a Stack. Half alpha and a negative bottom
        // pad of four pixels place it just below the text.
        bottomLine.getActor().getColor().a = 0.5F;
        bottomLine.bottom().padBottom(-4).fillX();

        main.add(new Stack(bottomLine, clanTag)).padBottom(14).padTop(10).top().expand();

        TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle();
        btnStyle.up = assets.getNinePatchDrawable(atlas, "simple_btn_up", 4, 4, 2, 2);
        btnStyle.down = assets.getNinePatchDrawable(atlas, "simple_btn_down", 4, 4, 2, 2);
        btnStyle.font = assets.getFont().arialBold14;
        btnStyle.fontColor = Color.WHITE;

        TextButton sendBtn = new TextButton(model.lang.get("window.clan_invitations.send"), btnStyle);
        sendBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The tag is trimmed before sending, so " AB " goes out as "AB". An empty field
                // still sends an empty string.
                comander.ClanActionApplication(clanTag.getText().trim());

                // The sound plays and the field clears as soon as the request is sent, before any
                // reply arrives.
                soundSystem.fx.play("sound/fx/24. Join_guild.mp3");
                clanTag.setText("");
            }
        });
        main.add(sendBtn).expandX().row();

        Table list = new Table();
        list.defaults().space(6);

        // One row per invitation. An empty list leaves the scroll area blank.
        for (Clan.ClanInvitationDto inv : invitationlist) {
            list.add(new InvitationLine(inv)).growX().row();
        }

        ScrollPane scrollPane = new ScrollPane(list);
        Table container = new Table();
        container.setBackground(assets.getNinePatchDrawable(atlas, "message_text_bg", 6, 6, 4, 4));
        container.add(scrollPane).growX().expandY().top();
        // colspan(2) spans both cells of the row above, the tag field and the send button. The
        // framed list has a height of 200 and scrolls past it.
        main.add(container).colspan(2).height(200).grow();

        // Only Error messages are routed to handleMessage, and the subscription lasts until
        // closeHandler.
        model.addListener(this, Cmd.Error.getCode());
    }

    @Override
    public void handleMessage(int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        Cmd cmd = Cmd.Enums.byInt(code);
        switch (cmd) {
            case Error:
                Base.ErrorMsg errorMsg = Base.ErrorMsg.parseFrom(msg.getData());
                // Code 313 shows the invitation error text and 315 the join failure text, each in
                // a warning opened through the shared WindowManager. Any other Error code opens
                // nothing.
                if (errorMsg.getCode() == 313) {
                    WarningWindow window = WarningWindow.create(
                            WarningWindow.Type.WARNING,
                            "window.error",
                            "window.error.clan_invitations.message",
                            "window.error.clan_search.answer"
                    );
                    windowManager.open(window, true);
                } else if (errorMsg.getCode() == 315) {
                    WarningWindow window = WarningWindow.create(
                            WarningWindow.Type.WARNING,
                            "window.error",
                            "window.error.clan_invitations.join_fail",
                            "window.error.clan_search.answer"
                    );
                    windowManager.open(window, true);
                }
                break;
        }
    }

    @Override
    public void closeHandler() {
        // Unsubscribes before the base close handler runs.
        model.removeListeners(this);
        super.closeHandler();
    }

    /**
     * One invitation row, laid out left to right: reject button, clan tag and name, invitation
     * date, entry price with an energy icon, and accept button.
     */
    class InvitationLine extends Table {
        public InvitationLine(final Clan.ClanInvitationDto inv) {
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
                    // The row is removed right after the delete request, whatever the server
                    // answers.
                    comander.ClanDeleteInvitation(inv.getId());
                    removeFromParentCell();
                }
            });
            add(rejectBtn);

            // The clan name is tinted with the colour of the faction chosen by the player's
            // selected avatar, not a colour taken from the invitation.
            String color = storage.faction.getColor(model.player.selectedAvatar.fractionId);

            Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf(color));
            // For tag "ABC" and name "Wolves" the label reads "[ABC] Wolves". Past 126 pixels it
            // is cut with an ellipsis.
            String text = String.format("[%s] %s", inv.getTag(), inv.getClanName());
            Label name = new Label(text, style);
            name.setEllipsis(true);
            add(name).width(126).left();

            // A copy of the name style with white text is shared by the date and price labels,
            // which leaves the name label's colour unchanged.
            style = new Label.LabelStyle(style);
            style.fontColor = Color.WHITE;
            Label date = new Label(TimeUtils.shortWithoutYear(inv.getInvitationTime()), style);
            add(date).left().width(80);

            Image energyIcon = new Image(assets.getDrawable(atlas, "energy_icon_small"));
            add(energyIcon).right();
            Label entryPrice = new Label(String.valueOf(inv.getEntryPrice()), style);
            // expand on the price cell takes up the spare width, pushing the accept button to the
            // right edge.
            add(entryPrice).left().expand();

            btnStyle = new ImageButton.ImageButtonStyle();
            btnStyle.up = assets.getDrawable(atlas, "accept_btn_up");
            btnStyle.down = assets.getDrawable(atlas, "accept_btn_down");
            ImageButton acceptBtn = new ImageButton(btnStyle);
            acceptBtn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // A positive clanId means the avatar already belongs to a clan, so only a
                    // warning is shown and the row stays. Otherwise the join request goes out and
                    // the row is removed.
                    if (model.player.selectedAvatar.clanId > 0) {
                        WarningWindow window = WarningWindow.create(
                                WarningWindow.Type.WARNING,
                                "window.error",
                                "window.error.clan_invitations.in_clan",
                                "window.error.clan_search.answer"
                        );
                        windowManager.open(window, true);

                    } else {
                        comander.ClanActionJoin(inv.getClanId());
                        removeFromParentCell();
                    }
                }
            });
            add(acceptBtn);
        }

        // Drops this line's cell from the parent table so the list closes the gap
        public void removeFromParentCell() {
            // The cast assumes the parent is the list Table this row was added to.
            Table table = (Table) getParent();
            Cell<InvitationLine> cell = table.getCell(this);
            // Removing by identity (true) drops exactly this cell, and clearing its actor then
            // detaches the row from the table.
            table.getCells().removeValue(cell, true);
            cell.clearActor();
        }
    }

}

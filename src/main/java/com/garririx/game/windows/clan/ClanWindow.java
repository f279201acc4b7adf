/*
 * Shows the player's own clan. The window has a left column of action buttons and a right pane
 * that switches between the clan details and a ranked list of the clan's best members. openHandler
 * builds the layout from the ClanDto given to the constructor and subscribes to
 * ClanApplicationList messages. handleMessage answers those messages by opening an applications
 * window, and closeHandler unsubscribes. Buttons either send requests through comander or open
 * child windows through the shared WindowManager, and three extra buttons appear only for a clan
 * master.
 */
package com.garririx.game.windows.clan;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.massage.MessageWindow;
import com.garririx.game.windows.rating.RatingLine;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;

import packet.Clan;
import packet.Transport;

/**
 * Клановое окно с обзором информации о клане для игрока
 */
public class ClanWindow extends DefaultWindow implements MessageListener {
    /** Менеджер окон */
    private final WindowManager windowManager = WindowManager.getInstance();
    /** Модель клана */
    private Clan.ClanDto clan;
    /** Основная часть окна */
    private Table main;
    /** Представление об обзоре данных клана */
    private ClanInfoView clanInfoView;
    /** Представление о рейтинге клана */
    private ClanTopView clanTopView;
    /** Правая часть окна */
    private Table right;


    /** Подготовка окна к работе */
    public ClanWindow(final Clan.ClanDto clan) {
        // The title is left empty here and filled from the language table in openHandler.
        super("");
        this.clan = clan;
    }

    /** Обработчик открытия окна */
    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.clans"));
        main = new Table();
        main.defaults().space(10);
        // The main table fills the content area vertically, padded 10 above and below and 20 on
        // each side.
        getContentTable().add(main).expand().fillY().top().pad(10, 20, 10, 20);

        Table left = new Table();
        left.defaults().space(6);
            left.add(menu()).expandY().top();

        right = new Table();
            clanInfoView = new ClanInfoView(false);
            right.add(clanInfoView).expand().top();

            // The info view starts from the clan passed to the constructor; the edit callback
            // later refreshes it from the rebuilt copy.
            clanInfoView.update(clan);


        main.add(left).expand().fillY().top();
        main.add(right).expand().fillY().top();

        // The top view is built once here but not attached; the top button swaps it into the right
        // pane. It reads the top list only at this moment.
        clanTopView = new ClanTopView(clan);

        // This subscription is paired with removeListeners in closeHandler; without that call the
        // window would keep receiving application lists after it closes.
        model.addListener(this, Cmd.ClanApplicationList.getCode());
    }

    /**
     * Обработчик сообщений
     * @param code код сообщения
     * @param data данные сообщения
     * @param msg полное сообщение игрового протокола
     * @throws InvalidProtocolBufferException ошибка парсинга протокола
     */
    @Override
    public void handleMessage(int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        Cmd cmd = Cmd.Enums.byInt(code);
        // Only ClanApplicationList is handled; any other code leaves the switch without doing
        // anything.
        switch (cmd) {
            case ClanApplicationList:
                // The packet's raw data is parsed as an application list, and a malformed payload
                // raises InvalidProtocolBufferException to the caller. This is the reply to the
                // request sent by the applications button.
                windowManager.open(new ClanApplicationsWindow(Clan.ClanApplicationList.parseFrom(msg.getData())), true);
                break;
        }
    }

    /** Cоздание таблицы меню игрока */
    private Table menu() {
        Table table = new Table();
        table.defaults().space(6);

        TextureAtlas atlas = assets.getCommonAtlas();

        // All menu buttons share this one style.
        TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle();
        btnStyle.up = assets.getNinePatchDrawable(atlas, "simple_btn_up", 4, 4, 2, 2);
        btnStyle.down = assets.getNinePatchDrawable(atlas, "simple_btn_down", 4, 4, 2, 2);

        btnStyle.font = assets.getFont().arialBold14;
        btnStyle.fontColor = Color.WHITE;

        TextButton writeBtn = new TextButton(model.lang.get("window.clan.write"), btnStyle);
        writeBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Clan messages reuse the general message window, marked with the "clan_message"
                // type.
                MessageWindow wnd = new MessageWindow();
                wnd.setMessageType("clan_message");
                windowManager.open(wnd, true);
            }
        });
        table.add(writeBtn).row();

        final TextButton topBtn = new TextButton(model.lang.get("window.clan.top"), btnStyle);
        topBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Which view is showing is read from whether clanInfoView is attached, so no
                // separate flag is kept. reset clears the pane's children and cell settings before
                // the other view is added. The label is set to name the view the next click will
                // bring up: on the first click the info view is attached, so the top list is shown
                // and the button now reads as the info label.
                if(clanInfoView.hasParent()) {
                    right.reset();
                    topBtn.setText(model.lang.get("window.clan.info"));
                    right.add(clanTopView).width(344).growY();
                } else {
                    right.reset();
                    topBtn.setText(model.lang.get("window.clan.top"));
                    right.add(clanInfoView).width(344);
                }
            }
        });
        table.add(topBtn).row();

        TextButton allClansBtn = new TextButton(model.lang.get("window.clan.all_clans"), btnStyle);
        allClansBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // This sends the clan list request and closes this window, which also drops its
                // message listener.
                comander.GetClanList();
                closeHandler();
            }
        });
        table.add(allClansBtn).row();

        TextButton exitBtn = new TextButton(model.lang.get("window.clan.leave"), btnStyle);
        exitBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A master goes to the dedicated exit window. Any other member gets a
                // confirmation, and accepting it sends the leave action and closes both the
                // warning and this window.
                if (model.player.selectedAvatar.isClanMaster()) {
                    windowManager.open(new ClanExitWindow(), true);
                } else {
                    final WarningWindow wnd = WarningWindow.create(WarningWindow.Type.WARNING, "window.confirm.clan_exit", "window.confirm.clan_exit.message", "window.confirm.clan_exit.answer");
                    wnd.setActionlistener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            comander.ClanActionLeave();
                            wnd.closeHandler();
                            ClanWindow.this.closeHandler();
                        }
                    });
                    windowManager.open(wnd, true);
                }
            }
        });
        table.add(exitBtn).row();

        // The applications, exclude and edit buttons are added only when the selected avatar is
        // clan master.
        if (model.player.selectedAvatar.isClanMaster()) {
            TextButton appBtn = new TextButton(model.lang.get("window.clan.app"), btnStyle);
            appBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Only the request is sent here; the window opens when the reply reaches
                    // handleMessage.
                    comander.GetClanApplicationList();
                }
            });
            table.add(appBtn).row();

            TextButton excludeBtn = new TextButton(model.lang.get("window.clan.exclude"), btnStyle);
            excludeBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    windowManager.open(new ClanExcludeWindow(), true);
                }
            });
            table.add(excludeBtn).row();

            TextButton editBtn = new TextButton(model.lang.get("window.clan.edit"), btnStyle);
            editBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    windowManager.open(new EditClanSloganWindow(clan, new EditClanSloganWindow.ChangeSloganListener() {
                        @Override
                        public void change(String newSlogan, boolean autoApproval) {
                            // ClanDto is an immutable protobuf message, so the change goes through
                            // a builder copy. The rebuilt object replaces the field, so the next
                            // edit starts from the latest slogan and approval flag.
                            Clan.ClanDto.Builder clanBuilder = clan.toBuilder();
                            clanBuilder.setDescription(newSlogan);
                            clanBuilder.setAutoApproval(autoApproval);
                            clan = clanBuilder.build();

                            // This callback changes only the local copy and the info view; the top
                            // view keeps the list it was built with.
                            clanInfoView.update(clan);
                        }
                    }), true);
                }
            });
            // expandY with bottom pushes the edit button to the bottom of the menu column, away
            // from the other buttons.
            table.add(editBtn).expandY().bottom().row();
        }
        return table;
    }

    /** Обработчик закрытия окна */
    @Override
    public void closeHandler() {
        // The listener is removed before the base close runs.
        model.removeListeners(this);
        super.closeHandler();
    }

    /** Таблица вывода рейтинга клана */
    class ClanTopView extends Table {
        /**
         * The view is a centred heading above a scrollable list with one ClanRatingLine per entry
         * of the clan's top list.
         */
        public ClanTopView(Clan.ClanDto clan) {
            defaults().space(10);

            setBackground(assets.getNinePatchDrawable(assets.getWindowAtlas(), "content_background", 12, 12, 5, 10));

            Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("#EFD774"));
            Label bestInClan = new Label(model.lang.get("window.clan.best_in_clan"), style);
            bestInClan.setAlignment(Align.center);
            add(bestInClan).expandX().row();

            Table rating = new Table();
            rating.defaults().space(4);
            // Positions are 1-based: the third entry gets pos 3 and is drawn with a cup, and the
            // fourth gets a plain "4".
            for (int i = 0; i < clan.getTopCount(); i++) {
                Clan.RatingDto ratingDto = clan.getTopList().get(i);
                rating.add(new ClanRatingLine(ratingDto, i + 1)).growX().row();
            }

            ScrollPane scrollRating = new ScrollPane(rating);
            Container<ScrollPane> ratingContainer = new Container<ScrollPane>(scrollRating);
            // Aligning the container to the top keeps a short list under the heading instead of
            // centring it in the leftover height.
            ratingContainer.top();
            add(ratingContainer).expandY().top();
        }
    }

    /** Таблица информации об игроке */
    class ClanRatingLine extends RatingLine {
        /**
         * Each row has three fixed-width columns: position 46, name 170 and score 86.
         */
        public ClanRatingLine(Clan.RatingDto rating, int pos) {
            super(assets);

            final Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold14, Color.WHITE);

            // Places 1 to 3 show the rating_cup drawable picked by the index pos; places from 4 on
            // show the number as centred text.
            if (pos <= 3) {
                Image ratingCup = new Image(assets.getDrawable(atlas, "rating_cup", pos));
                add(new Container<Image>(ratingCup)).width(46);
            } else {
                Label position = new Label(String.valueOf(pos), style);
                position.setAlignment(Align.center);
                add(position).width(46).center();
            }

            // The name reads as name and level, so "Ann" at level 12 becomes "Ann[12]". The style
            // is copied because the next line recolours it, and the shared style also serves the
            // position and score labels.
            Label name = new Label(String.format("%s[%d]", rating.getName(), rating.getLevel()), new Label.LabelStyle(style));
            name.getStyle().fontColor = colorForFraction(model.player.selectedAvatar.fractionId);
            add(name).width(170).padLeft(10);

            // Рейтинг
            Label score = new Label(String.valueOf(rating.getScore()), style);
            // The score is right-aligned inside its 86-wide column.
            score.setAlignment(Align.right);
            add(score).width(86);
        }
    }
}

/*
 * Shows the arena matchmaking window: a scrollable list of arena battles sent by the server, a
 * column of possible rewards, and a start/stop button with a search status and a countdown.
 * openHandler builds the layout, subscribes to the battle-list, start and error messages and
 * requests the list; handleMessage updates the kept ArenaBattleLine rows, then rebuilds the
 * battles table and the status. The search flag and timeLeft are shared by the button listener,
 * handleMessage and act(), which counts timeLeft down once a second while searching. closeHandler
 * removes the listeners that openHandler added.
 */
package com.garririx.game.windows.arena;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;
import com.garririx.storage.Storage;
import com.garririx.storage.avatar.ArtefactType;
import com.garririx.storage.planet.PlanetData;

import java.util.Iterator;
import java.util.LinkedList;

import packet.Arena;
import packet.Avatars;
import packet.Base;
import packet.Battle;
import packet.Static;
import packet.Transport;

public class ArenaWindow extends DefaultWindow implements MessageListener {

    private Table header, battles, modes, main;
    private TextButton startBtn;
    private Label status, timer;

    /**
     * True while this window treats the player as queued for an arena battle. The button sets and
     * clears it, a received list containing the player's avatar sets it, and updateTimer clears it
     * once the countdown passes zero.
     */
    private boolean search = false;

    /**
     * Frame time gathered in act() toward the next one-second tick; it only grows while searching.
     */
    private float timerDelta = 0f;
    /**
     * Seconds left until the battle starts, as shown by the timer label. It is 30 on a fresh
     * request, otherwise getLeftTime derives it from the battle's creation time.
     */
    private long timeLeft = 0L;

    /**
     * Rows kept between messages: a list message replaces them all, a start message puts one in
     * front, and every handled message rebuilds the battles table from them.
     */
    private LinkedList<ArenaBattleLine> arenaBattleList = new LinkedList<ArenaBattleLine>();

    /**
     * Holds only the status label when idle, or the status and the timer while searching;
     * updateStatus empties it and refills it.
     */
    private Table statusTable;

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.arena"));

        main = new Table();
        main.defaults().space(10);
        getContentTable().add(main).expand().fillX().top().pad(10, 10, 10, 10);

        battles = new Table();
        battles.defaults().space(6);
        ScrollPane scrollPane = new ScrollPane(battles);
        Table container = new Table();
        container.setBackground(assets.getNinePatchDrawable(assets.getWindowAtlas(),"content_background", 6, 6, 6, 6));
        container.add(scrollPane).growX().expandY().top();

        modes = modes();

        // The list container has a fixed 380 by 280 size; the modes column takes the remaining
        // room.
        main.add(container).size(380, 280).padBottom(0);
        main.add(modes).grow().padTop(0).padBottom(0);

        // The listeners are registered before the battle list is requested, so the reply to
        // GetArenaBattles has a listener to reach.
        model.addListener(this, Cmd.ArenaBattleList.getCode());
        model.addListener(this, Cmd.StartArenaBattle.getCode());
        model.addListener(this, Cmd.Error.getCode());

        comander.GetArenaBattles();
    }

    @Override
    public void closeHandler() {
        // Removes every listener of this window from the model, which covers the three added in
        // openHandler.
        model.removeListeners(this);
        super.closeHandler();
    }

    private Table modes() {

        Table t = new Table();
        t.defaults().space(10);

        TextureAtlas atlas = assets.getCommonAtlas();
        TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle();
        btnStyle.checked = assets.getNinePatchDrawable(atlas, "max_btn_down", 6, 6, 1, 1);
        btnStyle.up = assets.getNinePatchDrawable(atlas, "max_btn_up", 6, 6, 1, 1);
        btnStyle.disabled = assets.getNinePatchDrawable(atlas, "max_btn_disable", 6, 6, 1, 1);
        btnStyle.font = assets.getFont().centryGothicBold14;
        btnStyle.fontColor = Color.valueOf("#EFD774");
        btnStyle.disabledFontColor = Color.DARK_GRAY;

        statusTable = new Table();

        startBtn = new TextButton(model.lang.get("window.arena.battle_btn"), btnStyle);
        startBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // An avatar with no created units cannot queue and gets the same info window that
                // error 410 brings up in handleMessage.
                if(model.player.selectedAvatar.getNumCreatedUnits() == 0) {
                    WarningWindow wnd = WarningWindow.create(WarningWindow.Type.INFO, "window.arena", "window.arena.require_full_army", "window.confirm.ok");
                    WindowManager.getInstance().open(wnd, true);
                } else {
                    // When idle, a battle is requested on a random planet available to the avatar
                    // and a random zone of that planet, and the countdown starts at 30 locally,
                    // before any reply. When searching, the request is cancelled. The flag flips
                    // in both cases, and updateStatus then swaps the labels and the button text.
                    if(!search) {
                        PlanetData planet = storage.planet.getRandomAvailPlanet(model.player.selectedAvatar);

                        Static.StaticZone zone = storage.zone.getRandomZome(planet);
                        comander.StartArenaBattle(planet.id, zone.getId(), 0);

                        timeLeft = 30L;
                    } else {
                        comander.RemoveArenaBattle();
                    }
                    search = !search;
                    updateStatus();
                }
            }
        });

        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arial14, Color.valueOf("#F0E9CF"));
        status = new Label(model.lang.get("window.arena.start"), style);

        timer = new Label(model.lang.get("window.arena.until_start"), style);
        timer.setAlignment(Align.left);

        statusTable.add(status).expandX();

        // The status table goes into the window's button row rather than this column, so it spans
        // the bottom of the window.
        getButtonTable().add(statusTable).growX().pad(6);

        style = new Label.LabelStyle(assets.getFont().arial14, Color.valueOf("#EFD774"));
        Label rewardText = new Label(
                "Возможные\n" +
                "награды:", style);
        rewardText.setWrap(true);

        t.add(rewardText).width(100).left().row();

        Array<Actor> items = constructAvailRewardItems();
        Table rewardTable = new Table();
        rewardTable.setBackground(assets.getNinePatchDrawable(atlas, "win_bg", 6, 6, 6, 6));
        // Items are laid out two per row: cell.row() ends a row after each odd index. With five
        // items, indices 0–1 and 2–3 fill two rows and index 4 sits alone in a third.
        for (int i = 0; i < items.size; i++) {
            Cell<Actor> cell = rewardTable.add(items.get(i)).space(6);
            if((i+1) % 2 == 0) {
                cell.row();
            }
        }

        t.add(rewardTable).row();

        t.add(startBtn).expand().right().bottom();

        return t;
    }

    /**
     * Returns the energy slot first, then one icon per distinct artefact type code in storage
     * order. Codes other than heal, double_power and dynamic_shield fall back to the dead ray
     * icon.
     */
    private Array<Actor> constructAvailRewardItems() {
        TextureAtlas commonAtlas = assets.getCommonAtlas();
        TextureAtlas profileAtlas = assets.get("ui/profile.atlas");
        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arial14, Color.valueOf("EFD774"));

        Array<Actor> items = new Array<Actor>();

        Stack stack = new Stack();
        stack.add(new Image(profileAtlas.findRegion("slot")));
        stack.add(new Container<Image>(new Image(commonAtlas.findRegion("energy_icon"))));

        Table energy = new Table();
        energy.add(stack).row();

        items.add(energy);

        // Several artefact types may share a code; the set keeps only the first of each, so each
        // code shows one icon.
        ObjectSet<String> addedTypes = new ObjectSet<String>(4);
        for(ArtefactType artefactType : storage.artefactType.getAll()) {
            if(addedTypes.contains(artefactType.code)) {
                continue;
            }
            String iconName = "dead_ray_icon";
            switch (artefactType.code) {
                case "heal":
                    iconName = "heal_icon";
                    break;

                case "double_power":
                    iconName = "double_power_icon";
                    break;
                case "dynamic_shield":
                    iconName = "dynamic_shield_icon";
                    break;
            }
            addedTypes.add(artefactType.code);

            Table artefact = new Table();
            artefact.add(new Image(profileAtlas.findRegion(iconName))).row();

            items.add(artefact);
        }

        return items;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Ticks only while searching, and the remainder carries over. With 0.4 s frames, the sum
        // reaches 1.2 on the third frame, one second is taken and 0.2 is kept. At most one second
        // is taken per frame, and exactly 1.0 does not yet tick.
        if(search) {
            timerDelta += delta;
            if (timerDelta > 1.0f) {
                timerDelta -= 1.0f;
                timeLeft--;
                updateTimer();
            }
        }
    }

    private void updateTimer() {
        // Only act() counts down, once a second, so messages and the start button show the
        // countdown without taking a second off. The label shows 0 for one tick; the tick after
        // it, or a countdown already past zero (window reopened late), ends the search, clamps to
        // 0 and shows the status and button of no search.
        if(timeLeft < 0L) {
            search = false;
            timeLeft = 0L;
            updateStatus();
        }

        timer.setText(model.lang.get("window.arena.until_start") + " " + timeLeft);
    }

    private void updateStatus() {
        if(search) {
            status.setText(model.lang.get("window.arena.search"));
            startBtn.setText(model.lang.get("window.arena.stop_btn"));

            // Clearing and re-adding the cells changes the layout: the timer column, with a
            // minimum width of 125, exists only while searching.
            statusTable.clear();
            statusTable.add(status).expandX().left();
            statusTable.add(timer).minWidth(125).left();

            // Shows timeLeft right away. If it is already negative, this ends the search and
            // re-enters updateStatus through the idle branch.
            updateTimer();
        } else {
            startBtn.setText(model.lang.get("window.arena.battle_btn"));
            status.setText(model.lang.get("window.arena.start"));

            statusTable.clear();
            statusTable.add(status).expandX();
        }
    }

    @Override
    public void handleMessage(int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        // Each case updates arenaBattleList or timeLeft. Every case except error 410 falls through
        // to the table rebuild and updateStatus below.
        Cmd cmd = Cmd.Enums.byInt(code);
        switch (cmd) {
            case ArenaBattleList: {
                // A list message replaces all rows, including one added earlier by
                // StartArenaBattle.
                arenaBattleList.clear();

                Arena.ArenaBattles arenaBattles = Arena.ArenaBattles.parseFrom(msg.getData());
                AvatarData avatar = model.player.selectedAvatar;

                for (Arena.ArenaBattleDto arenaBattle : arenaBattles.getArenaBattlesList()) {
                    //Проверяем - если мы не ищем бой и находим свои аватары в списке боев - делаем вывод что мы уже в бою - стартует таймер
                    if(!search) {
                        for (Avatars.AvatarDto dto : arenaBattle.getAvatarsList()) {
                            if (dto.getId() == avatar.id) {
                                // Once search is set, the outer check skips later battles, so only
                                // the first battle holding the avatar sets timeLeft.
                                search = true;
                                timeLeft = getLeftTime(arenaBattle);
                                break;
                            }
                        }
                    }

                    ArenaBattleLine battleLine = new ArenaBattleLine(arenaBattle);
                    arenaBattleList.add(battleLine);
                }
                break;
            }

            case StartArenaBattle: {
                Arena.ArenaBattleDto arenaBattle = Arena.ArenaBattleDto.parseFrom(msg.getData());
                // The countdown is recomputed from the server's creation time, replacing the local
                // 30 set by the button.
                timeLeft = getLeftTime(arenaBattle);
                ArenaBattleLine battleLine = new ArenaBattleLine(arenaBattle);
                // The new battle goes to the top of the list, ahead of rows from the last list
                // message.
                arenaBattleList.addFirst(battleLine);
                break;
            }

            case Error: {
                Base.ErrorMsg errorMsg = Base.ErrorMsg.parseFrom(msg.getData());
                // Code 410 shows the same full-army warning as the button and returns before the
                // rebuild, so the table and the status labels stay as they were.
                if (errorMsg.getCode() == 410) {
                    WarningWindow wnd = WarningWindow.create(WarningWindow.Type.INFO, "window.arena", "window.arena.require_full_army", "window.confirm.ok");
                    WindowManager.getInstance().open(wnd, true);
                    return;
                }
                break;
            }
        }

        // The table is rebuilt from scratch after every handled message; the row objects
        // themselves are reused.
        battles.clear();

        for (final ArenaBattleLine battleLine : arenaBattleList) {
            // Lines kept in arenaBattleList (e.g. added by StartArenaBattle) survive rebuilds, so
            // the old listener is dropped first: one click sends one join.
            battleLine.setTouchable(Touchable.enabled);
            battleLine.clearListeners();
            battleLine.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A click joins only an arena battle that has started and holds at least one
                    // battle, and it always joins the first one.
                    if (!battleLine.arenaBattle.getStarted() || battleLine.arenaBattle.getBattlesCount() <= 0) return;

                    Battle.BattleDto battleDto = battleLine.arenaBattle.getBattles(0);
                    comander.BattleActionJoin(battleDto.getId());
                }
            });

            battles.add(battleLine).growX().row();
        }

        // Runs after any case that may have changed search or timeLeft, so the labels and timer
        // follow the new state.
        updateStatus();
    }

    /**
     * Возвращает количество секунд до старта
     */
    private long getLeftTime(Arena.ArenaBattleDto arenaBattle) {
        // Counts down from 30 seconds after creation. The time difference is divided by 1000 with
        // truncation, so a difference of 12 500 gives 12 and 18 is returned. After 30 seconds the
        // result goes negative, which updateTimer treats as the end of the search.
        return 30L - ((model.getServerTime() - arenaBattle.getCreated()) / 1000L);
    }

    /**
     * One row per arena battle: a header with the mode and the planet name above a strip of avatar
     * slots. The DTO stays public so the click handler can read its started flag and battles.
     */
    class ArenaBattleLine extends Table {

        public Arena.ArenaBattleDto arenaBattle;

        public ArenaBattleLine(Arena.ArenaBattleDto arenaBattle) {
            this.arenaBattle = arenaBattle;

            TextureAtlas atlas = assets.getCommonAtlas();
            Storage storage = Storage.getInstance();

            Table header = new Table();
            header.setBackground(assets.getNinePatchDrawable(atlas, "exchanger_pos", 0, 0, 0, 0));

            header.defaults().padLeft(6).padRight(6);

            Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arial14, Color.valueOf("#F0E9CF"));
            Label mode = new Label(model.lang.get("window.arena.mode") + " 1vs1", style);
            // The planet name is looked up in storage by the battle's planet id.
            Label planet = new Label(model.lang.get("window.arena.planet") + " " + storage.planet.get(arenaBattle.getPlanetId()).name, style);

            header.add(mode).expandX().left();
            header.add(planet).expandX().right();

            Table main = new Table();
            main.defaults().space(6);
            main.setBackground(assets.getNinePatchDrawable(atlas, "clan_line_bg", 4, 4, 4, 4));
            main.padLeft(6).padRight(6);

            // The row always has two slots. A battle with fewer avatars shows a waiting
            // placeholder for each missing one, and avatars past the second are not shown.
            int modeSize = 2;
            Label.LabelStyle vsStyle = new Label.LabelStyle(assets.getFont().centryGothicBold14, Color.valueOf("#F0E9CF"));
            for (int i = 0; i < modeSize; i++) {
                if (arenaBattle.getAvatarsList().size() > i) {
                    Avatars.AvatarDto avatar = arenaBattle.getAvatarsList().get(i);

                    Table avatarTable = new Table();
                    // Fraction 1 gets one icon; every other fraction id gets the other.
                    String iconName = avatar.getFractionId() == 1 ? "std_oseon_icon" : "std_wayland_icon";

                    Image icon = new Image(atlas.findRegion(iconName));
                    avatarTable.add(icon).size(42).pad(2).row();

                    String color = storage.faction.getColor(avatar.getFractionId());

                    // Avatars whose name equals the arena illusion constant are drawn in light
                    // gray instead of their faction color.
                    if(avatar.getName().equals(AvatarData.ARENA_ILLUSION_NAME)){
                        // Reassigning style here leaves the header labels unchanged, since they
                        // were built with the earlier style object.
                        style =  new Label.LabelStyle(assets.getFont().arial12, Color.LIGHT_GRAY);
                    } else {
                        style = new Label.LabelStyle(assets.getFont().arial12, Color.valueOf(color));
                    }

                    // For example, a level 7 avatar named Kor shows as "Kor[7]"; the ellipsis cuts
                    // names that do not fit.
                    String text = String.format("%s[%d]", avatar.getName(), avatar.getLevel());
                    Label name = new Label(text, style);
                    name.setEllipsis(true);

                    avatarTable.add(name);

                    main.add(avatarTable);
                } else {
                    Table avatarTable = new Table();
                    Image icon = new Image(atlas.findRegion("std_oseon_icon"));
                    // The placeholder is the icon tinted black as a silhouette, above a waiting
                    // label, and it is aligned to the top of the strip.
                    icon.setColor(Color.BLACK);
                    avatarTable.add(icon).size(42).pad(2).row();

                    style = new Label.LabelStyle(assets.getFont().arial12, Color.WHITE);
                    Label name = new Label(model.lang.get("window.arena.waiting"), style);
                    name.setEllipsis(true);

                    avatarTable.add(name);

                    main.add(avatarTable).expandY().top();
                }

                // With two slots, the VS label is added only after the first slot.
                if (i < modeSize-1) {
                    Label vs = new Label("VS", vsStyle);
                    main.add(vs);
                }

            }
            add(header).growX().row();
            add(main).growX();
        }
    }
}

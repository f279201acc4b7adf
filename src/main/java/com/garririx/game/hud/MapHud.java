/*
 * Builds and lays out the map screen's overlay: avatar profile, resource panels, a right-hand
 * column of gift, quest and arena buttons, a bottom row of mail, clan, chat and rating buttons, a
 * countdown timer, a location label and a chat panel. The arrow button rolls the bottom row up
 * behind the profile button or expands it again. Server replies registered with the model arrive
 * in handleMessage, which opens the matching window or updates a button mark. resize places the
 * parts from the ScaleScreen scale, placing the gift button only while it is shown. dispose
 * unregisters the listeners and stops the gift animation task.
 */
package com.garririx.game.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.events.EventListener;
import com.garririx.game.display.Resizeble;
import com.garririx.game.utils.Assets;
import com.garririx.game.utils.Component;
import com.garririx.game.utils.ScaleScreen;
import com.garririx.game.windows.GameWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.arena.ArenaWindow;
import com.garririx.game.windows.chat.SelectChatWindow;
import com.garririx.game.windows.clan.ClanTopWindow;
import com.garririx.game.windows.clan.ClanWindow;
import com.garririx.game.windows.massage.MessageWindow;
import com.garririx.game.windows.profile.AvatarWindow;
import com.garririx.game.windows.quest.QuestWindow;
import com.garririx.game.windows.rating.RatingWindow;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;
import com.garririx.net.Commander;
import com.garririx.platform.SizeChangeListener;
import com.garririx.sound.SoundSystem;
import com.garririx.storage.Storage;
import com.garririx.storage.planet.PlanetData;

import packet.Clan;
import packet.Rating;
import packet.Static;
import packet.Transport;

public class MapHud extends Group implements Resizeble, SizeChangeListener, MessageListener, Disposable {
    /**
     * A drop of the visible height by more than this share of the back buffer height is taken as
     * the on-screen keyboard being open; with a 1000 px buffer the visible height must fall below
     * 850 px.
     */
    private final static double KEYBOARD_MIN_HEIGHT_RATIO = 0.15;
    
    private final Assets assets = Assets.getInstance();
    private final TextureAtlas atlas = assets.get("ui/hud.atlas");
    private final Model model = Model.getInstance();
    private final Storage storage = Storage.getInstance();
    private final WindowManager windowManager = WindowManager.getInstance();
    private final SoundSystem soundSystem = SoundSystem.getInstance();
    private final Commander commander = Commander.getInstance();
    public AvatarProfile profile;
    public CrystalPanel crystalPanel;
    public EnergyPanel energyPanel;
    public UnitsPanel unitsPanel;
    public ChatPanel chatPanel;
    public Button profileBtn;
    public ButtonWithMark msgBtn;
    public ButtonWithMark clanBtn;
    public Button ratingBtn;
    public Button chatBtn;
    public TimerWithBackground timer;
    /**
     * Countdown end in server time, compared with model.getServerTime() once a second while
     * needUpdateTimer is set; timerDelta carries the fraction of a second between frames.
     */
    private long timeEnd = 0;
    private boolean needUpdateTimer = false;
    private float timerDelta = 0;
    private Button arrowBtn;
    /**
     * True while the bottom row is rolled up; flipped at the start of each toggle, so a resize
     * during the animation already lays out the new state.
     */
    private boolean buttonsHide;
    /**
     * Centred X of the profile button, set by resize and used as the expand target.
     */
    private float profileX;
    private RollUpAction rollUpAction;
    private ExpandAction expandAction;

    private ImageButton questButton;
    private ImageButton arenaButton;
    private GiftButton giftButton;

    private Location location;
    private EventListener<GameWindow> closeWindowListener;

    @SuppressWarnings("all")
    public MapHud() {
        // The constructor needs a selected avatar whose faction is in storage; its quests, unread
        // count and clan id are read through this reference in the listeners below.
        AvatarData avatar = model.player.selectedAvatar;
        profile = new AvatarProfile();
        profile.setX(2);
        profile.getAvatarName().setColor(Color.WHITE);
        profile.updateClanTag();
        addActor(profile);
        crystalPanel = new CrystalPanel();
        addActor(crystalPanel);
        energyPanel = new EnergyPanel();
        addActor(energyPanel);
        unitsPanel = new UnitsPanel();
        addActor(unitsPanel);

        Static.StaticFaction faction = storage.faction.get(avatar.fractionId);
        questButton = Component.getImageButton(atlas, storage.faction.isOseon(faction.getCode()) ? "mission_oseon_btn" : "mission_wayland_btn");
        questButton.setTransform(true);
        // Opens only the first quest, and nothing when the avatar has no quests.
        questButton.addCaptureListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (avatar.quests.notEmpty())
                    windowManager.open(new QuestWindow(avatar.quests.first()));
            }
        });
        addActor(questButton);


        ImageButton.ImageButtonStyle arenaBtnStyle = new ImageButton.ImageButtonStyle();
        arenaBtnStyle.up = assets.getDrawable(atlas, "arena_btn_up");
        arenaBtnStyle.down = assets.getDrawable(atlas, "arena_btn_down");
        arenaButton = new ImageButton(arenaBtnStyle);
        arenaButton.setTransform(true);
        // Not added here: showLocation adds or removes the arena button depending on the planet
        // and avatar.
        arenaButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                windowManager.open(new ArenaWindow());
            }
        });

        giftButton = new GiftButton();
        // The gift button is a child only while the player has gifts.
        updateGift();

        chatPanel = new ChatPanel();
        // Created but not added; joinChat adds it and leftChat removes it.
        chatPanel.setX(Gdx.graphics.getSafeInsetLeft());

        ButtonWithMark.ButtonWithMarkStyle msgBtnStyle = new ButtonWithMark.ButtonWithMarkStyle();
        msgBtnStyle.up = assets.getDrawable(atlas, "msg_btn0001");
        msgBtnStyle.down = assets.getDrawable(atlas, "msg_btn0003");
        msgBtnStyle.mark = assets.getDrawable(atlas, "new_mark");
        msgBtn = new ButtonWithMark(msgBtnStyle);
        msgBtn.setTransform(true);
        msgBtn.setY(16);
        addActor(msgBtn);
        msgBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                windowManager.open(new MessageWindow());
            }
        });

        if (avatar.newMessageNum > 0) msgBtn.mark();


        ButtonWithMark.ButtonWithMarkStyle clanBtnStyle = new ButtonWithMark.ButtonWithMarkStyle();
        clanBtnStyle.up = assets.getDrawable(atlas, "clan_btn0001");
        clanBtnStyle.down = assets.getDrawable(atlas, "clan_btn0003");
        clanBtnStyle.mark = assets.getDrawable(atlas, "new_mark");
        clanBtn = new ButtonWithMark(clanBtnStyle);
        clanBtn.setTransform(true);
        clanBtn.setY(16);
        addActor(clanBtn);
        clanBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only sends a request; the ClanData or ClanList reply opens the window in
                // handleMessage.
                if (avatar.clanId > 0) {
                    commander.GetClanData(avatar.clanId);
                } else {
                    commander.GetClanList();
                }
            }
        });

        closeWindowListener = new EventListener<GameWindow>() {
            @Override
            public void onEvent(int event, GameWindow data) {
                // Closing the mail window clears the mail mark and closing the clan list clears
                // the clan mark.
                if (data instanceof MessageWindow) msgBtn.unmark();
                else if (data instanceof ClanTopWindow) clanBtn.unmark();
            }
        };
        // event type 2: window closed
        windowManager.addListener(WindowManager.CLOSED, closeWindowListener);


        ratingBtn = Component.getImageButton(atlas, "rating_btn");
        ratingBtn.setTransform(true);
        ratingBtn.setY(16);
        addActor(ratingBtn);
        ratingBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                commander.GetGameRating();
            }
        });

        chatBtn = Component.getImageButton(atlas, "chat_btn");
        chatBtn.setTransform(true);
        chatBtn.setX(Gdx.graphics.getSafeInsetLeft());
        chatBtn.setY(16);
        addActor(chatBtn);
        chatBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SelectChatWindow wnd = new SelectChatWindow();
                windowManager.open(wnd,true);
            }
        });


        profileBtn = Component.getImageButton(atlas, "profile_btn");
        profileBtn.setTransform(true);
        profileBtn.setY(5);
        addActor(profileBtn);
        profileBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                windowManager.open(new AvatarWindow());
            }
        });

        arrowBtn = Component.getImageButton(atlas, "arrow_btn");
        arrowBtn.setTransform(true);
        addActor(arrowBtn);
        arrowBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                touchArrowMenu();
            }
        });

        buttonsHide = false;
        // Both animations are built once and reused on every toggle; they take the same four
        // buttons in opposite order and run 0.5 s with sineOut easing.
        rollUpAction = new RollUpAction();
        rollUpAction.add(msgBtn, clanBtn, chatBtn, ratingBtn);
        rollUpAction.setInterpolation(Interpolation.sineOut);
        rollUpAction.setDuration(0.5f);

        expandAction = new ExpandAction();
        expandAction.add(ratingBtn, chatBtn, clanBtn, msgBtn);
        expandAction.setInterpolation(Interpolation.sineOut);
        expandAction.setDuration(0.5f);

        BitmapFont font = assets.get("fonts/centry_gothic_bold_25.fnt");
        timer = new TimerWithBackground(font, Color.GOLD);
        timer.setTouchable(Touchable.disabled);

        location = new Location();
        location.setTouchable(Touchable.disabled);

        // Each of these codes arrives in handleMessage; dispose unregisters this listener through
        // removeListeners.
        model.addListener(this, Cmd.GameRating.getCode());
        model.addListener(this, Cmd.GiftList.getCode());
        model.addListener(this, Cmd.AvatarMessage.getCode());
        model.addListener(this, Cmd.AvatarUpdate.getCode());
        model.addListener(this, Cmd.ClanList.getCode());
        model.addListener(this, Cmd.ClanData.getCode());
    }

    @SuppressWarnings("all")
	public void showLocation(long planetId, long zoneId) {
        addActor(location);
        location.showLocation(planetId, zoneId);

        float scale = ScaleScreen.getScale();
        // Centres the label by its scaled width, the same formula resize uses.
        location.setX((Gdx.graphics.getBackBufferWidth() - location.getWidth() * scale) / 2);

        PlanetData planetData = storage.planet.get(planetId);
        AvatarData avatarData = model.player.selectedAvatar;
        // Arena opens only on a home planet of the avatar's own faction and from level 3; for
        // example a level 2 avatar there gets the button removed if it was shown.
        boolean arenaIsAvail = storage.planet.isHomePlanet(planetData)
                && planetData.factionId == avatarData.fractionId
                && avatarData.level >= 3;
        
        // The hasParent checks skip the add or remove when the button is already in the wanted
        // state.
        if (!arenaButton.hasParent() && arenaIsAvail) {
        	addActor(arenaButton);
        } else if (arenaButton.hasParent() && !arenaIsAvail) {
        	arenaButton.remove();
        }
    }

    @SuppressWarnings("all")
    public void touchArrowMenu() {
        // The profile button carries the toggle animation, so taps are ignored until it finishes,
        // and a reused roll-up or expand action is never started twice at once.
        if (profileBtn.hasActions()) return;

        SequenceAction action = Actions.sequence();

        // Hides the arrow during the move; the step queued after the animation places it again and
        // fades it in over 0.1 s.
        arrowBtn.getColor().a = 0;

        float scale = ScaleScreen.getScale();

        if (buttonsHide) {
            expandAction.setPosition(profileX, profileBtn.getY());
            action.addAction(expandAction);

            action.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    arrowBtn.setX(Gdx.graphics.getWidth() / 2f + (profileBtn.getWidth() - 40) * scale);
                    arrowBtn.setScale(scale);
                    arrowBtn.addAction(Actions.fadeIn(0.1f));
                    addActor(arrowBtn);
                }
            }));

        } else {
            // Rolled-up target: the profile button centred over the rating button's column, the
            // same X that resize uses while buttonsHide is set.
            rollUpAction.setPosition(ratingBtn.getX() + (profileBtn.getWidth() - ratingBtn.getWidth()) / 2 * scale, profileBtn.getY());
            action.addAction(rollUpAction);

            action.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    arrowBtn.setX(profileBtn.getX() - (arrowBtn.getWidth() / 2 - 14) * scale);
                    arrowBtn.setScaleY(scale);
                    // A negative X scale mirrors the arrow so it points the other way while the
                    // row is rolled up.
                    arrowBtn.setScaleX(scale * -1);
                    arrowBtn.addAction(Actions.fadeIn(0.1f));
                    addActor(arrowBtn);
                }
            }));
        }

        buttonsHide = !buttonsHide;

        profileBtn.addAction(action);
    }


    @Override
    public void handleMessage(int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        // Payloads are protobuf bytes in msg.getData(); a parse failure throws
        // InvalidProtocolBufferException out of this method.
        Cmd cmd = Cmd.Enums.byInt(code);
        switch (cmd) {
            case GameRating:
                RatingWindow wnd = new RatingWindow(Rating.GameRating.parseFrom(msg.getData()));
                windowManager.open(wnd);
                break;

            case GiftList:
                // GiftButton's own listener opens the selection window for the same reply; here
                // the button is only shown or hidden from model.player.gifts.
                updateGift();
                break;

            case AvatarMessage:
                msgBtn.mark();
                soundSystem.fx.play("sound/fx/6. Mail_Incoming.mp3");
                break;
            case AvatarUpdate:
                profile.updateClanTag();
                break;
            case ClanList:
                ClanTopWindow clanTopWnd = new ClanTopWindow(Clan.ClanList.parseFrom(msg.getData()));
                windowManager.open(clanTopWnd);
                break;
            case ClanData:
                ClanWindow clanWnd = new ClanWindow(Clan.ClanDto.parseFrom(msg.getData()));
                windowManager.open(clanWnd);
                break;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (needUpdateTimer) {
            timerDelta += delta;
            // Refreshes roughly once per second and keeps the remainder: frames of 0.6 s and 0.6 s
            // make 1.2, one refresh, 0.2 carried. At most one refresh happens per frame.
            if (timerDelta > 1) {
                timerDelta -= 1;
                updateTimer();
            }
        }
    }

    public void setTimer(long timeEnd, long totalTime) {
        // totalTime only switches the timer on or off; the remaining time comes from timeEnd.
        if (totalTime <= 0) {
            if (timer.hasParent()) timer.remove();
            needUpdateTimer = false;
        } else {
            addActor(timer);
            this.timeEnd = timeEnd;
            needUpdateTimer = true;
            // Refreshes at once so the first value shows without waiting a second.
            updateTimer();
        }
    }

    private void updateTimer() {
        long currentTime = model.getServerTime();
        long timeLeft = timeEnd - currentTime;
        timer.update(timeLeft);
        // Once the end is reached, the zero or negative value is shown and then setTimer(0, 0)
        // removes the timer and stops the ticking.
        if (timeLeft <= 0) setTimer(0, 0);
    }

    public void updateGift() {
        if (model.player.gifts.size > 0) {
            addActor(giftButton);
        } else {
            giftButton.remove();
        }
    }

    public void leftChat() {
        chatPanel.clearText();
        removeActor(chatPanel);
        // Needs the group to be on a stage; drops keyboard focus so typing no longer goes to the
        // removed panel, and hides the on-screen keyboard.
        getStage().setKeyboardFocus(null);
        Gdx.input.setOnscreenKeyboardVisible(false);
    }

    public void joinChat() {
        // Refreshes messages before attaching so the panel appears with current text.
        chatPanel.updateMessages();
        addActor(chatPanel);
    }

    public boolean chatVisible() {
        // The panel counts as visible exactly while it is attached to this group.
        return chatPanel.hasParent();
    }

    public void unfocusChat() {
        getStage().setKeyboardFocus(null);
    }

    public void chatMessage() {
        chatPanel.updateMessages();
    }

    /*================== SIZE CHANGE LISTENER ====================*/

    @Override
    public void onSizeChange(float width, float height) {
        // width and height are the visible area; its difference from the back buffer height is
        // treated as the keyboard height.
        int screenHeight = Gdx.graphics.getBackBufferHeight();
        float heightDiff = screenHeight - height;
        boolean isOpen = heightDiff > screenHeight * KEYBOARD_MIN_HEIGHT_RATIO;
        // With a window open, a keyboard-driven change leaves the chat where it is.
        if(isOpen && windowManager.hasOpenedWindow())   return;
        
        // Moves the chat up by that difference when the keyboard is open and back to 0 at full
        // height; for a 1000 px buffer, a visible 800 px gives Y 200, while 900 px is neither case
        // and changes nothing.
        if (isOpen || screenHeight == height) {
            chatPanel.setY(Gdx.graphics.getBackBufferHeight() - height);
        }
    }

    @Override
    public void resize(int width, int height) {
        float scale = ScaleScreen.getScale();

        profile.setScale(scale);
        profile.setY(height - profile.getHeight() * scale - 1);

        unitsPanel.setScale(scale);
        unitsPanel.setY(height - 48 * scale);
        unitsPanel.setX(width * 0.68f);

        energyPanel.setScale(scale);
        energyPanel.setY(unitsPanel.getY());
        energyPanel.setX(width * 0.53f);

        crystalPanel.setScale(scale);
        crystalPanel.setY(unitsPanel.getY());
        crystalPanel.setX(width * 0.36f);

        // The right column stacks top down with 10-unit scaled gaps: with scale 1, height 720,
        // gift height 80 and quest height 90, gift Y is 586 and quest Y 486; without gift, quest Y
        // is 576.
        float offsetY = height - questButton.getHeight() * scale - 54 * scale;
        if (giftButton.hasParent()) {
            giftButton.setScale(scale);
            giftButton.setX(width - giftButton.getWidth() * scale - 11 * scale);
            giftButton.setY(offsetY = height - giftButton.getHeight() * scale - 54 * scale);
            offsetY = giftButton.getY() - questButton.getHeight() * scale - 10 * scale;
        }

        questButton.setScale(scale);
        questButton.setX(width - questButton.getWidth() * scale - 15 * scale);
        questButton.setY(offsetY);

        arenaButton.setScale(scale);
        arenaButton.setX(width - arenaButton.getWidth() * scale - 12 * scale);
        arenaButton.setY(questButton.getY() - arenaButton.getHeight() * scale - 10 * scale);

        ratingBtn.setX(width * 0.92f);

        profileX = (width - profileBtn.getWidth() * scale) / 2;

        msgBtn.setScale(scale);
        msgBtn.setX(width * 0.63f);
        clanBtn.setScale(scale);
        clanBtn.setX(width * 0.72f);
        chatBtn.setScale(scale);
        chatBtn.setX(width * 0.81f);
        ratingBtn.setScale(scale);
        ratingBtn.setX(width * 0.90f);
        profileBtn.setScale(scale);
        // Mirrors the positions set by touchArrowMenu's final steps, so a resize keeps the profile
        // and arrow in the current rolled-up or expanded layout.
        if (buttonsHide) {
            profileBtn.setX(ratingBtn.getX() + (profileBtn.getWidth() - ratingBtn.getWidth()) / 2 * scale);
            arrowBtn.setX((profileBtn.getX() - (arrowBtn.getWidth() / 2 - 14) * scale));
            arrowBtn.setScaleY(scale);
            arrowBtn.setScaleX(scale * -1);
        } else {
            profileBtn.setX(profileX);
            arrowBtn.setX(width / 2f + (profileBtn.getWidth() - 40) * scale);
            arrowBtn.setScale(scale);
        }
        arrowBtn.setY(16 * scale);

        timer.setScale(scale);
        timer.setX((width - timer.getWidth() * scale) / 2);
        // The timer sits just above the profile button, 4 units apart before scaling.
        timer.setY(profileBtn.getY() + (profileBtn.getHeight() + 4) * scale);

        location.setScale(scale);
        location.setX((width - location.getWidth() * scale) / 2);
        location.setY(height - profile.getHeight() * scale);

        chatPanel.setScale(scale);
    }

    public void eventMessage() {
        chatPanel.updateMessages();
    }

    @Override
    public void dispose() {
        // Stops the gift animation task and unregisters both listeners added in the constructor.
        giftButton.dispose();

        windowManager.removeListener(closeWindowListener);
        model.removeListeners(this);
    }

    public boolean isButtonsHide() {
        return buttonsHide;
    }
}

/*
 * Runs the main menu: a background, a scrolling row of avatar slots, decorative lines, a bank
 * block and buttons for settings, notifications, rules and logout, with windows shown through
 * WindowManager on a separate stage. show() builds three stages, fills the slot row from the
 * player model, registers this screen as a model listener for four command codes and opens any
 * pending gift windows. Server messages arrive in handleMessage, which rebuilds or patches the
 * slot row, refreshes the bank block or opens error windows. The slots array and the cells of
 * slotsContainer are kept in the same order. hide() disposes everything, including the model
 * listeners.
 */
package com.garririx.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.Teleports;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.player.PlayerData;
import com.garririx.domain.player.PlayerGiftData;
import com.garririx.game.managers.FinanceManager;
import com.garririx.game.utils.Assets;
import com.garririx.game.utils.Component;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.gift.ActivatedGiftWindow;
import com.garririx.game.windows.menu.AvatarSlot;
import com.garririx.game.windows.menu.BankBlock;
import com.garririx.game.windows.menu.EmptySlot;
import com.garririx.game.windows.menu.LockedSlot;
import com.garririx.game.windows.menu.NotificationWindow;
import com.garririx.game.windows.menu.RulesWindow;
import com.garririx.game.windows.menu.SettingsWindow;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;
import com.garririx.net.Commander;
import com.garririx.net.Connection;
import com.garririx.sound.SoundSystem;

import java.util.Iterator;

import packet.Avatars;
import packet.Base;
import packet.Transport;

public class MainMenuScreen implements Screen, MessageListener {

    private static final String TAG = MainMenuScreen.class.getSimpleName();

    /**
     * This caps the number of cells in the slot row and stops locked cells from being appended
     * past it.
     */
    private static final int MAX_AVATAR_SLOTS = 30;

    private final Teleports app;
    private final Assets assets = Assets.getInstance();
    private final Model model = Model.getInstance();
    private final WindowManager windowManager = WindowManager.getInstance();
    private final SoundSystem soundSystem = SoundSystem.getInstance();

    private Stage backStage;
    private Stage stage;
    private Stage uiStage;
    private Image background;
    private ImageButton settingsBtn;
    /**
     * This holds the slot actors in the same order as the cells of slotsContainer, so index i here
     * is cell i; updateSlots relies on that to swap an actor inside its cell.
     */
    private DelayedRemovalArray<Actor> slots = new DelayedRemovalArray<Actor>(5);
    /**
     * This is set when an avatar slot is clicked and sent with SelectAvatar. The error handler
     * passes it to ResetAvatarSession, so it is null until the first click.
     */
    private Long selectedAvatarId;
    private TextureAtlas menuAtlas;
    private Table slotsContainer;
    private BankBlock bankBlock;

    public MainMenuScreen(final Teleports app) {
        this.app = app;
    }

    @Override
    public void show() {
        // The stages draw in the order backStage, stage, uiStage: the background fills and crops,
        // the menu is letterboxed, and uiStage, which is handed to WindowManager, draws windows
        // over the menu.
        backStage = new Stage(new FillViewport(1024, 576));

        stage = new Stage(new FitViewport(1024, 576));

        menuAtlas = new TextureAtlas(Gdx.files.internal("menu/main_menu.atlas"));

        background = new Image(menuAtlas.findRegion("back"));

        backStage.addActor(background);

        uiStage = new Stage(new FillViewport(1024, 576));

        windowManager.setStage(uiStage);

        //build front stage components

        Image title = new Image(menuAtlas.findRegion("the_teleports"));
        // This centres the title across the 1024-unit world width and puts its top edge 16 units
        // below the 576 top.
        title.setPosition(
                (1024 - title.getWidth()) / 2,
                576 - title.getHeight() - 16);

        stage.addActor(title);

        slotsContainer = new Table();
        slotsContainer.defaults().space(50);

        Table table = new Table();
        table.defaults().padTop(26);
        table.padLeft(60).padRight(60);
        table.setFillParent(true);
        // The ScrollPane lets the row scroll when its cells, at least 5 spaced 50 apart, are wider
        // than the table minus its 60-unit side padding.
        table.add(new ScrollPane(slotsContainer)).grow();
        stage.addActor(table);

        Table topDecor = topDecor();
        topDecor.pack();
        // The packed width is 2w for line width w. The mirrored left piece draws over [-w, 0] and
        // the right one over [w, 2w], so placing the table at 512 - 2w/4 makes the pieces
        // symmetric about x = 512 with a gap of w between them.
        topDecor.setPosition(512 - (topDecor.getWidth() / 4), 450);

        stage.addActor(topDecor);

        Table bottomDecor = bottomDecor();
        bottomDecor.pack();
        bottomDecor.setPosition(512 - (bottomDecor.getWidth() / 4), 82);
        stage.addActor(bottomDecor);

        // initSlots reads slotsContainer and menuAtlas, so it must come after both are created.
        initSlots();

        //components
        settingsBtn = Component.getImageButton(menuAtlas, "setting_btn");
        settingsBtn.setPosition(background.getWidth() - 70, 20);
        settingsBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                windowManager.open(new SettingsWindow(menuAtlas));
            }
        });
        stage.addActor(settingsBtn);

        Button notificationBtn = Component.getImageButton(menuAtlas, "notif_icon");
        notificationBtn.setPosition(background.getWidth() - 52, background.getHeight() - 54);
        notificationBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                windowManager.open(new NotificationWindow(menuAtlas));
            }
        });
        stage.addActor(notificationBtn);

        // input
        InputMultiplexer multiplexer = new InputMultiplexer();
        // Order matters: open windows on uiStage get touches and keys first, then the menu stage,
        // and the Escape/Back handler gets them last.
        multiplexer.addProcessor(uiStage);
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                switch (keycode) {
                    case Keys.ESCAPE:
                    case Keys.BACK:
                        WarningWindow wnd = WarningWindow.create(
                                WarningWindow.Type.WARNING,
                                "window.confirm.close",
                                "window.confirm.close.message",
                                "window.confirm.close.answer");
                        wnd.setActionlistener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                Gdx.app.exit();
                            }
                        });
                        windowManager.open(wnd, true);
                        break;
                }
                // InputAdapter returns false, so the key counts as unhandled even after the
                // confirm window opens.
                return super.keyDown(keycode);
            }
        });

        TextButton.TextButtonStyle tbStyle = new TextButton.TextButtonStyle();
        tbStyle.font = assets.getFont().arialBold16;
        tbStyle.fontColor = Color.GRAY;

        TextButton logoutBtn = new TextButton(
                model.lang.get("menu.exit"), tbStyle);
        logoutBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // This closes the server connection, signs out through the login manager, then
                // exits the application.
                Connection.getInstance().close();
                app.context.getLoginManager().signOut();
                Gdx.app.exit();
            }
        });
        logoutBtn.setPosition(35, 29);
        stage.addActor(logoutBtn);

        TextButton rulesBtn = new TextButton(model.lang.get("menu.rules"), tbStyle);
        rulesBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                windowManager.open(new RulesWindow(), true);
            }
        });
        rulesBtn.setPosition(864, 29);
        stage.addActor(rulesBtn);

        bankBlock = new BankBlock(menuAtlas);
        bankBlock.setPosition((1024 - bankBlock.getWidth()) / 2, 28);
        stage.addActor(bankBlock);

        Gdx.input.setInputProcessor(multiplexer);

        // These are the four codes handleMessage switches on; dispose() removes the listeners
        // again.
        model.addListener(this, Cmd.Error.getCode());
        model.addListener(this, Cmd.PlayerUpdate.getCode());
        model.addListener(this, Cmd.AvatarSlotPurchased.getCode());
        model.addListener(this, Cmd.AvatarList.getCode());

        soundSystem.music.play("sound/music/01 - Main Theme.mp3", true);

        showActivatedGifts();
    }

    public void showActivatedGifts() {
        // This opens one window per activated gift, then clears the list so the same gifts are not
        // shown again the next time the menu opens.
        if (model.player.activatedGifts.notEmpty()) {
            Iterator<PlayerGiftData> iterator = model.player.activatedGifts.iterator();
            while (iterator.hasNext()) {
                PlayerGiftData gift = iterator.next();
                windowManager.open(new ActivatedGiftWindow(gift));
            }
            model.player.activatedGifts.clear();
        }
    }

    @Override
    public void handleMessage(int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        Cmd cmd = Cmd.Enums.byInt(code);
        switch (cmd) {
            case PlayerUpdate:
            case AvatarSlotPurchased:
                // Player updates and slot purchases patch the existing row in place, whereas a
                // full avatar list rebuilds it with initSlots.
                updateSlots();
                bankBlock.update();
                // The block is centred again because its width can change after update(), at the
                // same y as in show.
                bankBlock.setPosition((1024 - bankBlock.getWidth()) / 2, 28);
                break;

            case AvatarList:
                initSlots();
                break;

            case Error:
                // The error payload is a protobuf ErrorMsg inside the packet data; only codes 123
                // and 129 open a window, and any other code is ignored here.
                Base.ErrorMsg error = Base.ErrorMsg.parseFrom(msg.getData());
                if (error.getCode() == 123) {
                    final WarningWindow wnd = WarningWindow.create(
                            WarningWindow.Type.WARNING,
                            "window.error",
                            "window.error.double_auth.message",
                            "window.error.double_auth.answer");
                    wnd.setActionlistener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // This uses the id stored by the last avatar click, then closes the
                            // warning.
                            Commander.getInstance().ResetAvatarSession(selectedAvatarId);
                            wnd.closeHandler();
                        }
                    });
                    windowManager.open(wnd, true);
                } else if (error.getCode() == 129){
                    final String text = "Эта почта уже используется, попробуйте другую";
                    WarningWindow wnd = new WarningWindow(WarningWindow.Type.WARNING,
                            "Ошибка", text, "Ok");
                    windowManager.open(wnd, true);
                }
                break;
        }
    }

    /**
     * Рисуем существующие слоты аватаров, затем пустые и закрытые слоты
     */
    private void initSlots () {
        // The table and the parallel slots array are both emptied so that indices start again at
        // 0.
        slotsContainer.clear();
        slots.clear();
        Array<AvatarData> avatars = app.model.player.avatars;
        // The list is sorted in place so the order matches the one updateSlots uses when it maps
        // avatar i to slot i.
        avatars.sort();
        int i;
        for (i = 0; i < avatars.size; i++) {
            AvatarSlot slot = new AvatarSlot(menuAtlas, avatars.get(i));
            slot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    AvatarSlot clickedSlot = (AvatarSlot) event.getListenerActor();
                    Avatars.SelectAvatar.Builder msg = Avatars.SelectAvatar.newBuilder();
                    selectedAvatarId = clickedSlot.getAvatar().id;
                    msg.setId(selectedAvatarId);
                    app.connection.send(Cmd.SelectAvatar, msg.build());
                    soundSystem.fx.play("sound/fx/5. Teleport (move to a new planet, enter the game).mp3");
                }
            });
            slotsContainer.add(slot).expand();
            slots.add(slot);
        }

        // рисуем пустые и закрытые слоты: не меньше 5 ячеек и на одну больше доступных,
        // но не больше MAX_AVATAR_SLOTS
        for(; i < Math.min(Math.max(app.model.player.availNumAvatars + 1, 5), MAX_AVATAR_SLOTS); i++) {
            Button slot;
            // Indices past the avatars but below availNumAvatars become empty slots that open
            // character creation; the rest become locked. For example, 1 avatar with 2 available
            // gives a bound of min(max(3,5),30)=5: index 1 is empty and indices 2 to 4 are locked.
            if (i < app.model.player.availNumAvatars) {
                slot = new EmptySlot(assets, menuAtlas);
                slot.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        app.setScreen(new CreateCharacterScreen(app));
                    }
                });
            } else {
                slot = addLockedSlot();
            }
            slotsContainer.add(slot).expand();
            slots.add(slot);
        }
    }

    /**
     * Метод как init, но пытается перерисовать только то, что изменилось
     */
    private void updateSlots() {
        PlayerData player = app.model.player;
        Array<AvatarData> avatars = app.model.player.avatars;
        avatars.sort();

        // The loop walks only the existing cells; new cells are appended after it. An empty cell
        // whose index is now covered by an avatar gets an AvatarSlot in the same Cell, so the row
        // layout is kept.
        for (int i = 0; i < slots.size; i++) {
            Actor slot = slots.get(i);

            if (avatars.size > i && slot instanceof EmptySlot) {
                Cell<Actor> cell = slotsContainer.getCell(slot);
                AvatarSlot avatarSlot = new AvatarSlot(menuAtlas, avatars.get(i));
                avatarSlot.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        AvatarSlot clickedSlot = (AvatarSlot) event.getListenerActor();
                        Avatars.SelectAvatar.Builder msg = Avatars.SelectAvatar.newBuilder();
                        selectedAvatarId = clickedSlot.getAvatar().id;
                        msg.setId(selectedAvatarId);
                        app.connection.send(Cmd.SelectAvatar, msg.build());
                        Gdx.app.log(TAG,"select avatar name=" + clickedSlot.getAvatar().name);
                    }
                });
                cell.setActor(avatarSlot);
                slots.set(i, avatarSlot);
            } else if (slot instanceof LockedSlot) {
                LockedSlot lockedSlot = (LockedSlot) slot;
                // A locked cell whose index is now below availNumAvatars becomes an empty slot;
                // otherwise only its shown price is refreshed.
                if (i < player.availNumAvatars) {
                    Cell<Button> cell = slotsContainer.getCell(lockedSlot);
                    EmptySlot emptySlot = new EmptySlot(assets, menuAtlas);
                    emptySlot.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            app.setScreen(new CreateCharacterScreen(app));
                        }
                    });
                    cell.setActor(emptySlot);
                    slots.set(i, emptySlot);
                } else {
                    // The price grows by 25 per available slot and stops growing at 5: 3 available
                    // gives 75, and 7 available gives 125.
                    int price = Math.min(player.availNumAvatars, 5) * 25;
                    lockedSlot.updatePrice(price);
                }
            }
        }

        // With at least 5 available, one locked cell follows the slots; it is added only when the
        // last one shown (locked cells are last) has just turned empty.
        if (player.availNumAvatars >= 5 && player.availNumAvatars < MAX_AVATAR_SLOTS && !(slots.peek() instanceof LockedSlot)) {
            // For example, when availNumAvatars goes from 6 to 7, the locked cell at index 6
            // turned empty in the loop, so a locked cell is appended at index 7, giving the 8
            // cells initSlots would build.
            LockedSlot slot = addLockedSlot();
            slotsContainer.add(slot).expand();
            slots.add(slot);
        }
    }

    /**
     * This builds a locked cell priced the same way as in updateSlots and attaches the purchase
     * click handler; callers add it to both the row and the slots array.
     */
    private LockedSlot addLockedSlot() {
        int price = Math.min(app.model.player.availNumAvatars, 5) * 25;
        LockedSlot slot = new LockedSlot(assets, menuAtlas, price);
        slot.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PlayerData player = app.model.player;
                // The player and price are read again at click time, so a purchase made since the
                // cell was built is reflected.
                int price = Math.min(player.availNumAvatars, 5) * 25;
                if (player.availNumAvatars <= MAX_AVATAR_SLOTS) {
                    String title = model.lang.get("window.confirm.buy_avatar_slot");
                    String message = model.lang.format("window.confirm.buy_avatar_slot.message", price);
                    String answer = model.lang.get("window.confirm.buy_avatar_slot.answer");
                    final WarningWindow wnd = new WarningWindow(WarningWindow.Type.INFO, title, message, answer);
                    wnd.setActionlistener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            wnd.closeHandler();
                            // The window closes first, and BuyAvatarSlot is sent only if
                            // FinanceManager.checkCrystals accepts the price; the row then changes
                            // later through the AvatarSlotPurchased message.
                            if (FinanceManager.checkCrystals(player, price)) {
                                Commander.getInstance().BuyAvatarSlot();
                            }
                        }
                    });
                    windowManager.open(wnd, true);

                } else {
                    // This is reached only when availNumAvatars exceeds MAX_AVATAR_SLOTS: the
                    // click then opens character creation instead of offering a purchase.
                    app.setScreen(new CreateCharacterScreen(app));
                }
                Gdx.app.debug("", "" + getTapCount());
            }
        });
        return slot;
    }

    private Table topDecor() {
        Table table = new Table();
        Image right = new Image(assets.getNinePatchDrawable(menuAtlas, "top_line", 10, 0, 0, 0));
        Image left = new Image(assets.getNinePatchDrawable(menuAtlas, "top_line", 10, 0, 0, 0));
        // A scaleX of -1 flips the image about its left edge, so this copy draws one width to the
        // left of its cell.
        left.setScaleX(-1);
        table.add(left);
        table.add(right);
        return table;
    }

    /**
     * This uses the same mirrored layout as topDecor, built from the bottom line region; show()
     * places it at y = 82.
     */
    private Table bottomDecor() {
        Table table = new Table();
        Image right = new Image(assets.getNinePatchDrawable(menuAtlas, "bottom_line", 10, 0, 0, 0));
        Image left = new Image(assets.getNinePatchDrawable(menuAtlas, "bottom_line", 10, 0, 0, 0));
        left.setScaleX(-1);
        table.add(left);
        table.add(right);
        return table;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        backStage.getViewport().apply();
        backStage.act(delta);
        backStage.draw();

        stage.getViewport().apply();
        stage.act(delta);
        stage.draw();

        // uiStage draws last so windows appear over the menu; each viewport is applied before its
        // own stage draws.
        uiStage.getViewport().apply();
        uiStage.act(delta);
        uiStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        backStage.getViewport().update(width, height);
        // The menu and window stages re-centre their cameras on resize; the background stage keeps
        // its camera.
        stage.getViewport().update(width, height, true);
        uiStage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        // Hiding disposes the screen, so a new MainMenuScreen is needed to come back to the menu.
        dispose();
    }

    @Override
    public void dispose() {
        menuAtlas.dispose();
        soundSystem.music.dispose();
        // Removing the listeners stops later server messages from reaching the slots and bank
        // block that are disposed below.
        model.removeListeners(this);
        windowManager.closeAll();
        Gdx.input.setInputProcessor(null);
        bankBlock.dispose();
        backStage.dispose();
        stage.dispose();
        uiStage.dispose();
    }
}

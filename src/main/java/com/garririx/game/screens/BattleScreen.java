/*
 * Battle screen. show loads the zone map, centres a Battlefield on it, subscribes to battlefield
 * events and four battle server commands, builds the HUD and an input multiplexer, and starts
 * battle music. Server messages drive the flow: BattleData sets up both sides, BattleEventRound
 * replays a round, BattleEventReady updates readiness and BattleEventResult marks the battle
 * complete. The result window opens either at once or when the battlefield reports the round
 * animation done with event 13, and closing it sends the exit command. hide disposes the screen,
 * removing listeners, closing windows and clearing input.
 */
package com.garririx.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.Teleports;
import com.garririx.domain.avatar.ArtefactData;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.battle.BattleData;
import com.garririx.events.EventListener;
import com.garririx.game.battle.Battlefield;
import com.garririx.game.hud.BattleHud;
import com.garririx.game.hud.SelectArtefactListener;
import com.garririx.game.screens.observer.ObserverBlockingListener;
import com.garririx.game.utils.Component;
import com.garririx.game.windows.GameWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.action.AttackWindow;
import com.garririx.game.windows.battle.BattleEndObserverWindow;
import com.garririx.game.windows.battle.BattleEndWindow;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;
import com.garririx.tutorial.BattleTutorial;

import packet.Static;
import packet.Transport;

public class BattleScreen extends GameScreen implements MessageListener, EventListener<Boolean> {

    private Battlefield battlefield;
    private BattleHud hud;
    private BattleTutorial battleTutorial;
    private Image shadow;

    /**
     * The attack window opens only on the first BattleData for a participant; an observer's
     * BattleData turns it off.
     */
    private boolean showAttackWindow = true;
    /**
     * Set when the result arrives; if the round animation is still running, event 13 later checks
     * it and opens the result window instead of starting a new round.
     */
    private boolean battleIsComplete = false;
    private boolean observationMode;
    private EventListener<GameWindow> closeWindowListener;

    public BattleScreen(Teleports app) {
        super(app);
    }

    @Override
    public void show() {
        super.show();
        loadZone();

        // Observer status decides whether HUD input is blocked and which result window opens.
        observationMode = model.battle.isObserver(model.player.selectedAvatar.id);

        battlefield = new Battlefield(camera, viewport);
        // Centres the battlefield on the map and shifts it 42 left, e.g. a 1408 wide map and a
        // 1000 wide field give x = 204 - 42 = 162.
        battlefield.setX((map.getWidth() - battlefield.getWidth()) / 2 - 42);
        battlefield.setY((map.getHeight() - battlefield.getHeight()) / 2);
        // Battlefield events 10, 13, 14 and 15 come back through onEvent.
        battlefield.getDispatcher().addListener(10, this);
        battlefield.getDispatcher().addListener(13, this);
        battlefield.getDispatcher().addListener(14, this);
        battlefield.getDispatcher().addListener(15, this);

        mapStage.addActor(battlefield);

        model.addListener(this, Cmd.BattleData.getCode());
        model.addListener(this, Cmd.BattleEventReady.getCode());
        model.addListener(this, Cmd.BattleEventRound.getCode());
        model.addListener(this, Cmd.BattleEventResult.getCode());

        closeWindowListener = new EventListener<GameWindow>() {
            @Override
            public void onEvent(int type, GameWindow data) {
                if (data instanceof BattleEndWindow || data instanceof BattleEndObserverWindow) {
                    commander.BattleActionExit();
                }
            }
        };

        // Выход из боя после закрытия окна результатов
        windowManager.addListener(WindowManager.CLOSED, closeWindowListener);

        TextureAtlas textureAtlas = assets.get("ui/hud.atlas");
        NinePatchDrawable shadowDrawable = Component.getNinePatchDrawable(textureAtlas, "shadow", 50, 50, 50, 50);
        shadow = new Image(shadowDrawable);
        shadow.setTouchable(Touchable.disabled);
        hudStage.addActor(shadow);

        hud = new BattleHud();
        hudStage.addActor(hud);
        // Starting a round locks buttons and artefacts before the attack request is sent and
        // clears the selected artefact; event 13 unlocks the buttons again.
        hud.bottomPanel.startRoundBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                hud.bottomPanel.lockButtons();
                hud.bottomPanel.lockArtefacts();
                battlefield.sendAttackRequest();
                battlefield.setArtefact(null, false);
            }
        });
        hud.bottomPanel.escapeBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                WarningWindow wnd = WarningWindow.create(WarningWindow.Type.WARNING, "window.confirm.escape",
                    "window.confirm.escape.message", "window.confirm.ok");
                wnd.setActionlistener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Escape is sent only after the player confirms in the warning window,
                        // which then closes itself.
                        commander.BattleActionEscape();
                        wnd.closeHandler();
                    }
                });
                windowManager.open(wnd, true);
            }
        });

        hud.bottomPanel.setSelectArtefactListener(new SelectArtefactListener() {
            @Override
            public void clickArtefact(ArtefactData artefactData, boolean selected) {
                battlefield.setArtefact(artefactData, selected);
                hud.bottomPanel.updateArtefacts();
            }
        });

        if (observationMode) {
            // A capture listener on hudStage sees events before the HUD widgets, which is how
            // observer input is blocked.
            hudStage.addCaptureListener(new ObserverBlockingListener());
            hud.showObservationMode();
        }

        // Processors are tried in order: the tutorial first if present, then uiStage, hudStage and
        // finally the battlefield, so windows take touches before the HUD and the map.
        InputMultiplexer multiplexer = new InputMultiplexer();

        if (model.player.selectedAvatar.inTutorial()) {
            battleTutorial = new BattleTutorial(this);
            multiplexer.addProcessor(battleTutorial);
        }

        multiplexer.addProcessor(uiStage);
        multiplexer.addProcessor(hudStage);
        multiplexer.addProcessor(battlefield);

        Gdx.input.setInputProcessor(multiplexer);
        soundSystem.battle.play("sound/music/11 - Start loop.mp3", true);
    }

    @Override
    protected Viewport mapViewport() {
        // World height stays 576 while visible width may grow from 1024 up to 1408 on wider
        // screens.
        return new ExtendViewport(1024.f, 576.f, 1408.f, 576.f, camera);
    }

    @Override
    public void handleMessage(int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        Cmd cmd = Cmd.Enums.byInt(code);
        switch (cmd) {
            case BattleData:
                onBattleData();
                break;
            case BattleEventRound:
                onEndRound();
                break;
            case BattleEventResult:
                onBattleEnd();
                break;
            case BattleEventReady:
                onAvatarReady();
                break;
        }
    }

    private void onAvatarReady() {
        BattleData battleData = model.battle;
        hud.setReady(battleData.isReadyAvatar1, battleData.isReadyAvatar2);
    }

    private void onBattleEnd() {
        battleIsComplete = true;
        // If the round animation is still playing, the window waits until the battlefield fires
        // event 13.
        if (battlefield.isAnimationFinished()) {
            openFinishWindow();
        }
    }

    private void openFinishWindow() {
        BattleData battleData = model.battle;
        // Without a battleResult no window opens and the music is left as it is.
        if (battleData.battleResult != null) {
            if (observationMode) {
                windowManager.open(BattleEndObserverWindow.create(battleData));
            } else {
                BattleEndWindow wnd = new BattleEndWindow(model.battle);
                windowManager.open(wnd, true);
            }
            soundSystem.fx.stop();
            soundSystem.music.stop();
            soundSystem.battle.play("sound/music/13 - End loop.mp3", true);
            soundSystem.fx.play("sound/music/12 - Battle end.mp3");
        }
    }

    private void openAttackWindow() {
        BattleData battleData = model.battle;
        AttackWindow wnd = new AttackWindow(battleData.getOpponent(model.player.selectedAvatar)) {
            @Override
            public void closeHandler() {
                super.closeHandler();
                BattleScreen.this.soundSystem.music.stop();
                BattleScreen.this.soundSystem.battle.stop();
                BattleScreen.this.soundSystem.alarm.stop();
                // Closing the attack window stops the alarm and other loops and starts one of two
                // battle themes, each with probability one half.
                String randomMusic = (Math.random() < 0.5) ? "sound/music/07 - Battle Theme 1.mp3" : "sound/music/08 - Battle Theme 2.mp3";
                BattleScreen.this.soundSystem.music.play(randomMusic, true);
            }
        };
        windowManager.open(wnd, true);
        soundSystem.alarm.play("sound/music/10 - Alert.mp3", true);
    }

    private void onEndRound() {

        hud.hideAll();
        soundSystem.fx.stop();
        soundSystem.music.resume();

        BattleData battleData = model.battle;

        // The player's own side is passed first: when the selected avatar is avatar2, the second
        // side's attack, artefact use and artefact type belong to the player. Avatar1 and
        // observers take the else branch.
        if (model.battle.avatar2.id == model.player.selectedAvatar.id) {

            setHudArtefactTypeId(battleData.artefactTypeId2);

            battlefield.parseAttackUnit(battleData.unitAttack2, battleData.unitAttack1, battleData.useArtefacts2, battleData.useArtefacts1);

        } else {

            setHudArtefactTypeId(battleData.artefactTypeId1);

            battlefield.parseAttackUnit(battleData.unitAttack1, battleData.unitAttack2, battleData.useArtefacts1, battleData.useArtefacts2);
        }

        hud.setTimeEnd(battleData.getTimeEnd());
        hud.setReady(battleData.isReadyAvatar1, battleData.isReadyAvatar2);
    }

    private void onBattleData() {

        AvatarData avatar1 = null;
        AvatarData avatar2 = null;
        long artefactTypeId = 0L;
        // Puts the selected avatar in the first battlefield slot; an observer keeps server order
        // and loses the attack window.
        if (model.battle.avatar1.id == model.player.selectedAvatar.id) {
            avatar1 = model.battle.avatar1;
            avatar2 = model.battle.avatar2;
            artefactTypeId = model.battle.artefactTypeId1;
        } else if (model.battle.avatar2.id == model.player.selectedAvatar.id) {
            avatar2 = model.battle.avatar1;
            avatar1 = model.battle.avatar2;
            artefactTypeId = model.battle.artefactTypeId2;
        } else {
            avatar1 = model.battle.avatar1;
            avatar2 = model.battle.avatar2;
            showAttackWindow = false;
        }

        battlefield.init(avatar1, avatar2);

        // The HUD always receives the avatars in server order, whatever swap was made for the
        // battlefield.
        hud.setAvatars(model.battle.avatar1, model.battle.avatar2);

        setHudArtefactTypeId(artefactTypeId);
        hud.bottomPanel.updateArtefacts();
        // Calls resize with the back buffer size so the HUD, camera and shadow fit the newly
        // initialised battlefield.
        resize(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());

        hud.setTimeEnd(model.battle.getTimeEnd());
        hud.setReady(model.battle.isReadyAvatar1, model.battle.isReadyAvatar2);

        if (showAttackWindow) {
            openAttackWindow();
            showAttackWindow = false;
        }
    }

    private void setHudArtefactTypeId(long artefactTypeId) {
        // When any artefact may be used, type 0 is passed instead of the side's artefact type.
        hud.bottomPanel.setArtefactTypeId(model.battle.canUseAnyArtefact() ? 0L : artefactTypeId);
    }

    private void loadZone() {
        Static.StaticZone currentZone = storage.zone.get(model.battle.zoneId);
        // The neighbouring zones of the same planet are loaded with the current zone.
        Static.StaticZone leftZone = storage.zone.getLeftZone(currentZone.getPlanetId(), currentZone.getId());
        Static.StaticZone rightZone = storage.zone.getRightZone(currentZone.getPlanetId(), currentZone.getId());

        map.load(currentZone, leftZone, rightZone, false);
    }

    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        viewport.apply();
        battlefield.screenShaker.update(delta);
        camera.update();

        renderer.setView(camera);
        renderer.render();

        // Layers are drawn as map tiles, map stage, HUD, then UI, each after applying its own
        // viewport, so the UI ends up on top.
        mapStage.act(delta);
        mapStage.draw();

        hudStage.act(delta);
        hudViewport.apply();
        hudStage.draw();

        uiStage.act(delta);
        uiViewport.apply();
        uiStage.draw();
    }

    @Override
    public void resize(int width, int height) {

        viewport.update(width, height);
        hudViewport.update(width, height, true);
        uiViewport.update(width, height, true);
        hud.resize(width, height);
        // The camera is recentred on the map on every resize, after which the shaker is told the
        // new camera position.
        camera.position.set(map.getWidth() / 2, map.getHeight() / 2, 0);
        shadow.setSize(width, height);
        battlefield.screenShaker.updateCameraPosition();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void hide() {
        // Hiding fully disposes the screen, so a later show rebuilds the battlefield, HUD and
        // listeners.
        dispose();
    }

    @Override
    public void dispose() {
        super.dispose();
        soundSystem.battle.stop();

        if (battleTutorial != null) {
            battleTutorial.dispose();
        }

        // Model and window listeners are removed so messages and window closes no longer reach
        // this disposed screen.
        model.removeListeners(this);
        windowManager.removeListener(closeWindowListener);
        windowManager.closeAll();
        windowManager.clearListeners();

        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void onEvent(int type, Boolean data) {
        switch (type) {
            case 10:
                // Event 10 carries whether starting the round is allowed; the button is locked
                // when data is false.
                hud.bottomPanel.lockStartRoundButton(!data);
                break;

            // Раунд отыгран: завершить бой или начать следующий раунд
            case 13:
                if (battleIsComplete) {
                    openFinishWindow();
                } else {

                    soundSystem.fx.play("sound/music/Battle new round.mp3");
                    hud.bottomPanel.unlockButtons();
                    // A new round starts with the start button locked until event 10 reports true.
                    hud.bottomPanel.lockStartRoundButton(true);
                    hud.showAll();
                }
                break;
            case 14:
                // Event 14 locks the artefacts when data is true and otherwise refreshes them.
                if (data) {
                    hud.bottomPanel.lockArtefacts();
                } else {
                    hud.bottomPanel.updateArtefacts();
                }
                break;
            case 15:
                // Обновляем выбор артефактов
                hud.bottomPanel.updateArtefacts();
                break;
        }
    }

    public Battlefield getBattlefield() {
        return battlefield;
    }

    public BattleHud getHud() {
        return hud;
    }
}

/*
 * Shows a gate building and lets the selected avatar teleport to it, capture it or release it.
 * openHandler lays out a left slot and a right column. The slot holds either the gate icon or an
 * AvatarSlotWithButton for the occupying avatar. The column holds a faction-dependent description,
 * an invasion countdown, a teleport button and an invader counter, and the button table holds the
 * capture/liberate button. update derives visibility, enabled state and button text from the
 * selected avatar and the building data; it runs at the end of openHandler and on each
 * BuildingUpdate, PlanetStatus or OccupationStatus message, until closeHandler unregisters those
 * listeners. While timerActive is set, act refreshes the countdown once per second through
 * updateTimer.
 */
package com.garririx.game.windows.gate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.BuildingData;
import com.garririx.game.utils.Component;
import com.garririx.game.utils.StringUtils;
import com.garririx.game.utils.TimeUtils;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.action.AvatarSlotWithButton;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;
import com.garririx.storage.Storage;
import com.garririx.storage.fraction.FractionStorage;
import com.garririx.storage.planet.PlanetData;

import java.util.concurrent.TimeUnit;

import packet.Static;
import packet.Transport;

public class GateWindow extends DefaultWindow implements MessageListener{
    private Storage storage = Storage.getInstance();
    private TextureAtlas atlas;
    private Static.StaticBuilding data;
    /**
     * Looked up once in openHandler by building id; it can be null, and update and the action
     * listener treat null as an unoccupied gate.
     */
    private BuildingData buildingData;
    private Image buildingIcon;
    private AvatarSlotWithButton avatarSlot;
    private TextButton actionBtn;
    private TextButton teleportBtn;
    private Label decription;
    private Label timerText;
    /**
     * Set by updateTimer only while time is left; act ticks the countdown only while it is true.
     */
    private boolean timerActive = false;
    /**
     * Frame time gathered since the last tick, carried across frames.
     */
    private float timerDelta = 0;
    private Table leftSide;
    private Table rightSide;
    /**
     * Holds whichever of buildingIcon and avatarSlot is shown, at a fixed 170 by 275 so swapping
     * them keeps the layout stable.
     */
    private Container<Actor> slotContainer;
    private Label occupationText;

    public GateWindow(Static.StaticBuilding data) {
        super("");
        atlas = assets.get("ui/common.atlas");
        this.data = data;
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.gate"));
        //content
        Table main = new Table();
        main.defaults().space(10);
        getContentTable().add(main).expand().pad(10, 20, 10, 20);

        leftSide = new Table();
        rightSide = new Table();
        main.add(leftSide);
        main.add(rightSide).fill().top();

        slotContainer = new Container<>();

        leftSide.add(slotContainer).size(170, 275);

        buildingData = model.zone.getBuildingData(data.getId());
        buildingIcon = Component.getImage(atlas, "building_gate");

        Label.LabelStyle descriptionStyle = new Label.LabelStyle(assets.getFont().arial14, Color.valueOf("#F0E9CF"));
        // текст на зависимости по энергии и типу
        AvatarData avatar = model.player.selectedAvatar;
        String text = null;
        // A matching faction means the player defends this gate, otherwise invades; each branch
        // takes its energy reward from a table indexed by the gate's value.
        if(data.getFactionId() == avatar.fractionId) {
            int energy = FractionStorage.DEFENCE_ENERGY_REWARD[data.getValue()];
            text = model.lang.format("window.gate.description.defence", energy);
        } else {
            int energy = FractionStorage.INVADE_ENERGY_REWARD[data.getValue()];
            int needCapturedGate = storage.worldConfig.getNeedCapturedGate();
            text = model.lang.format("window.gate.description.invade", needCapturedGate, energy);
        }


        // When the avatar's gate access is blocked, the description gets a notice ending with
        // gateBlockTime plus one hour, formatted without the year.
        if(!avatar.isGateActive()){
            text += "\n\nВы одержали три победы на вратах, " +
                    "врата недоступны для захвата, " +
                    "армия не восстанавливается до: " + TimeUtils.shortWithoutYear(avatar.gateBlockTime + TimeUnit.HOURS.toMillis(1));
        }

        decription = new Label(text, descriptionStyle);
        decription.setWrap(true);
        decription.setAlignment(Align.left);
        rightSide.add(decription).width(320).expandY().top().padTop(5).row();


        Label.LabelStyle teleportStyle = new Label.LabelStyle();
        teleportStyle.font = assets.getFont().centryGothicBold25;
        teleportStyle.fontColor = Color.valueOf("#D92121");

        // Initial text only; updateTimer overwrites it while the invasion timeout runs.
        timerText = new Label("00:00", teleportStyle);
        rightSide.add(timerText).expandY().bottom().padBottom(20).row();

        teleportBtn = new TextButton(model.lang.get("window.gate.invade"), assets.getUi().redButtonStyle);
        teleportBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The avatar and its planet are read again at click time, so a change of selected
                // avatar after opening is taken into account.
                AvatarData avatar = model.player.selectedAvatar;
                PlanetData planet = storage.planet.get(avatar.planetId);
                // A maxLevel of 0 means no level cap; a level 12 avatar may use a gate planet with
                // maxLevel 0 or 15 but not 10.
                boolean gateAvail = storage.planet.isGatePlanet(planet)
                        && (avatar.level <= planet.maxLevel || planet.maxLevel==0);
                // проверка на уровень
                if(!gateAvail){
                    WarningWindow wnd = WarningWindow.create(WarningWindow.Type.INFO,
                            "window.gate",
                            "window.gate.info.message",
                            "window.gate.info.answer");
                    WindowManager.getInstance().open(wnd, true);
                    return;
                }
                // The request is sent by building id; closeHandler afterwards also removes this
                // window's message listeners.
                comander.GateActionTeleport(data.getId());
                soundSystem.fx.play("sound/fx/5. Teleport (move to a new planet, enter the game).mp3");
                closeHandler();
            }
        });
        rightSide.add(teleportBtn).bottom().padBottom(10).row();

        Label.LabelStyle occupationStyle = new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("#EFD774"));
        occupationText = new Label("", occupationStyle);
        rightSide.add(occupationText).padBottom(20);

        //button
        actionBtn = new TextButton(model.lang.get("window.gate.capture"), getSkin(), "yellow-btn");
        actionBtn.setX((getWidth() - actionBtn.getWidth())/2);
        actionBtn.setY(15);
        actionBtn.getLabel().setColor(Color.valueOf("#3A3631"));
        getButtonTable().add(actionBtn);
        getButtonTable().padBottom(6);

        actionBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Unlike the teleport listener, this uses the avatar captured when the window
                // opened.
                PlanetData planet = storage.planet.get(avatar.planetId);
                boolean gateAvail =storage.planet.isGatePlanet(planet)
                        && (avatar.level <= planet.maxLevel || planet.maxLevel==0);
                if(!gateAvail){
                    String text = "Ваш уровень слишком велик для захвата этих врат! " +
                            "Вы можете найти доступные врата на другой планете.";
                    WarningWindow wnd = new WarningWindow(WarningWindow.Type.INFO, "Врата", text, "Ок");
                    WindowManager.getInstance().open(wnd, true);
                    return;
                }

                // update disables the button unless the occupant is the selected avatar, and a
                // disabled libGDX button fires no change event, so an occupied gate can only be
                // released by its occupant; a free gate is captured.
                if (buildingData != null && buildingData.hasAvatar()){
                    comander.GateActionLiberate(data.getId());
                    soundSystem.fx.play("sound/fx/21. Leave portal, mine, digg.mp3");
                } else {
                    comander.GateActionUsurp(data.getId());
                    soundSystem.fx.play("sound/fx/18. Capture_a_Portal.mp3");
                }
            }
        });

        update();
        model.addListener(this, Cmd.BuildingUpdate.getCode());
        model.addListener(this, Cmd.PlanetStatus.getCode());
        model.addListener(this, Cmd.OccupationStatus.getCode());

    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (timerActive) {
            timerDelta += delta;
            // Subtracting one instead of resetting keeps the leftover fraction; frame deltas of
            // 0.6 and 0.6 tick once and leave 0.2.
            if (timerDelta > 1) {
                timerDelta -= 1;
                updateTimer();
            }
        }

    }

    public void updateTimer() {
        AvatarData avatar = model.player.selectedAvatar;

        long timeout = avatar.getInvasionTimeout();
        // The timeout minus the time elapsed since the last invasion, in milliseconds, then cut to
        // whole seconds; a 600000 timeout with 150000 elapsed leaves 450 seconds.
        long timeLeft = timeout - (model.getServerTime() - avatar.lastInvasionTime);
        timeLeft = timeLeft/1000;
        timerText.setText(StringUtils.convertTimeHours((int)timeLeft));
        // Zero or negative time stops the ticking in act and hides the countdown.
        timerActive = timeLeft > 0;
        if (!timerActive)
            timerText.setVisible(false);
    }

    @Override
    public void handleMessage(int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        // Every subscribed message is handled the same way, without reading its code or payload.
        update();
    }

    private void update() {
        AvatarData avatarData = model.player.selectedAvatar;
        // For the owning faction the invasion widgets do not apply and are hidden.
        if(data.getFactionId() == avatarData.fractionId) {   // вратами владеет моя фракция
            timerText.setVisible(false);
            teleportBtn.setVisible(false);
            occupationText.setVisible(false);

        } else { // вратами владеет вражеская фракция
            boolean canUseGate = avatarData.canUseGate();
            occupationText.setText("Телепортировались: " + avatarData.fractionStatus.numInvaders + "/8");
            // Teleport stays disabled while the avatar cannot use the gate or the invader count
            // reaches 8, the limit shown in the counter.
            teleportBtn.setDisabled(!canUseGate || avatarData.fractionStatus.numInvaders == 8);
            if (canUseGate) {
                timerActive = false;
                timerText.setVisible(false);
            } else {
                // While the gate cannot be used, the countdown is shown and computed now;
                // updateTimer then decides whether act keeps ticking it.
                timerText.setVisible(true);
                updateTimer();
            }
        }

        if (buildingData != null && buildingData.hasAvatar()){
            setAvatar(buildingData.avatar);
            // Only the occupant itself can release the gate; for anyone else the button is
            // disabled and keeps its previous text.
            if(buildingData.avatar.id == avatarData.id){
                actionBtn.setDisabled(false);
                actionBtn.setText(model.lang.get("window.gate.liberate"));
            } else {
                actionBtn.setDisabled(true);
            }
        } else {
            // The quest goal type depends on the faction; the button is enabled by an active goal
            // of that type or by active gate access.
            String goalType = data.getFactionId() == avatarData.fractionId ? "defence" : "invide";
            boolean hasQuestActiveGoal = avatarData.hasQuestActiveGoal(goalType);
            actionBtn.setDisabled(!hasQuestActiveGoal && !avatarData.isGateActive());

            setBuilding();
            actionBtn.setText(model.lang.get("window.gate.capture"));
        }
    }

    /**
     * Each call builds a new slot for the given avatar, first removing the gate icon and any
     * earlier slot.
     */
    private void setAvatar(AvatarData avatar) {
        buildingIcon.remove();
        if (avatarSlot != null){
            avatarSlot.remove();
        }

        avatarSlot = new AvatarSlotWithButton(avatar);
        slotContainer.setActor(avatarSlot);

        System.out.println(slotContainer.getPrefHeight());
    }

    /**
     * Puts the gate icon back into the slot container after removing any avatar slot.
     */
    private void setBuilding() {
        if (avatarSlot != null)
            avatarSlot.remove();
        slotContainer.setActor(buildingIcon);
    }

    @Override
    public void closeHandler() {
        // Listeners are removed before the parent close so no later message runs update on a
        // closed window.
        model.removeListeners(this);
        super.closeHandler();
    }
}

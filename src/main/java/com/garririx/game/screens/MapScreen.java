/*
 * Runs the in-game map screen for the player's selected avatar. On show it builds the map-side
 * managers, the HUD and the avatar, then registers as listener for many server command codes.
 * handleMessage turns each code into an event method that updates the map, HUD or window stack,
 * reading either the parsed packet or model state the model has already updated. A multiplexer
 * sends touches to the UI, map and HUD stages before MapInputAdapter, which turns a tap into a
 * path, an action menu or a building action. hide and dispose undo the registrations and save the
 * HUD button state for the next instance.
 */
package com.garririx.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ai.pfa.DefaultGraphPath;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.Teleports;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.AvatarQuest;
import com.garririx.domain.avatar.AvatarQuestGoal;
import com.garririx.domain.avatar.BattleMarkData;
import com.garririx.domain.avatar.BuildingStatusData;
import com.garririx.domain.avatar.EventData;
import com.garririx.domain.avatar.TimeWarpData;
import com.garririx.domain.avatar.TreasureData;
import com.garririx.domain.avatar.TreasureStatusData;
import com.garririx.domain.avatar.ZoneData;
import com.garririx.domain.player.PlayerGiftData;
import com.garririx.events.EventListener;
import com.garririx.game.display.VirtualKeyboardFocus;
import com.garririx.game.hud.MapHud;
import com.garririx.game.hud.TargetIndicator;
import com.garririx.game.managers.AvatarManager;
import com.garririx.game.managers.BattleFlagManager;
import com.garririx.game.managers.BuildingManager;
import com.garririx.game.managers.ClanManager;
import com.garririx.game.managers.ErrorManager;
import com.garririx.game.managers.PunishmentManager;
import com.garririx.game.maps.ActionMenu;
import com.garririx.game.maps.StepPoint;
import com.garririx.game.maps.Tpmap;
import com.garririx.game.maps.entity.Avatar;
import com.garririx.game.maps.entity.BaseAvatar;
import com.garririx.game.maps.entity.OtherAvatar;
import com.garririx.game.maps.entity.Skin;
import com.garririx.game.maps.entity.TpmapObject;
import com.garririx.game.maps.entity.TreasureMark;
import com.garririx.game.maps.pathfinding.TiledGraph;
import com.garririx.game.maps.pathfinding.TiledNode;
import com.garririx.game.maps.pathfinding.TiledPathFinder;
import com.garririx.game.utils.Component;
import com.garririx.game.utils.LocalSettings;
import com.garririx.game.utils.StringUtils;
import com.garririx.game.utils.TimeUtils;
import com.garririx.game.windows.GameWindow;
import com.garririx.game.windows.LevelUpWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.daily.DailyBonusWindow;
import com.garririx.game.windows.gift.GiftWindow;
import com.garririx.game.windows.quest.QuestWindow;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;
import com.garririx.net.DataConverter;
import com.garririx.storage.planet.PlanetData;
import com.garririx.storage.unit.UnitTypeData;
import com.garririx.tutorial.ArmyTutorial;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import packet.Avatars;
import packet.Base;
import packet.Building;
import packet.Event;
import packet.Fraction;
import packet.Gifts;
import packet.Static;
import packet.Transport;
import packet.Treasure;
import packet.Zone;

public class MapScreen extends GameScreen implements MessageListener {

    private final static String TAG = MapScreen.class.getSimpleName();
    /**
     * Static, so it outlives one MapScreen. dispose stores whether the HUD buttons were hidden,
     * and the next instance's first resize restores that state, then resets the flag.
     */
    private static boolean needScrollUp = false;

    private AvatarManager avatarManager;

    private BuildingManager buildingManager;
    private BattleFlagManager battleFlagManager;
    private ErrorManager errorManager;
    private ClanManager clanManager;

    private Avatar avatar;
    private TiledPathFinder pathFinder;
    private ActionMenu actionMenu;
    private StepPoint stepPoint;
    private TreasureMark treasure;
    /**
     * Reused for every touch unprojection in MapInputAdapter, so no vector is allocated per tap.
     */
    private final Vector3 point = new Vector3();
    private Image shadow;
    private MapHud hud;
    private VirtualKeyboardFocus windowsKeyboardFocus;

    /**
     * Non-null only while the tutorial runs. It is then the first processor in the multiplexer,
     * and removeTutorial clears it.
     */
    private ArmyTutorial armyTutorial;

    private InputMultiplexer multiplexer;
    private TargetIndicator targetIndicator;

    /**
     * All real setup happens in show, so the fields stay null until the screen is shown.
     */
    public MapScreen(Teleports app) {
        super(app);
    }

    @Override
    public void show() {
        // The managers below take the map that super.show provides, so they must be built after
        // it.
        super.show();

        avatarManager = new AvatarManager(map);

        buildingManager = new BuildingManager(map);
        battleFlagManager = new BattleFlagManager(map);
        clanManager = new ClanManager();
        errorManager = new ErrorManager();

        BaseAvatar.showLevelIcon = localSettings.levelIcons();
        AvatarData avatarData = model.player.selectedAvatar;
        Skin skin = avatarManager.getAvatarSkin(avatarData);
        // The local avatar is a single entity kept across zone joins. eventJoinZone adds it to
        // each newly loaded map.
        avatar = new Avatar(avatarData, map, skin);
        pathFinder = new TiledPathFinder(map);
        stepPoint = StepPoint.create();
        treasure = new TreasureMark();
        // The action menu's move button goes through ClickListenerMoveAvatar, which walks to the
        // tile the menu was opened on.
        actionMenu = new ActionMenu(new ClickListenerMoveAvatar());
        // Each code registered here is dispatched by handleMessage. dispose removes all of them at
        // once with removeListeners.
        model.addListener(this, Cmd.ZoneData.getCode());
        model.addListener(this, Cmd.ZoneEventAvatarMove.getCode());
        model.addListener(this, Cmd.ZoneEventAvatar.getCode());
        model.addListener(this, Cmd.ZoneEventAvatarRemove.getCode());
        model.addListener(this, Cmd.AvatarUpdate.getCode());
        model.addListener(this, Cmd.ZoneEventBattle.getCode());
        model.addListener(this, Cmd.ZoneEventBattleRemove.getCode());
        model.addListener(this, Cmd.ChatMessage.getCode());
        model.addListener(this, Cmd.ChatJoined.getCode());
        model.addListener(this, Cmd.UpdateUnits.getCode());
        model.addListener(this, Cmd.ChatLeft.getCode());
        model.addListener(this, Cmd.TreasureStatus.getCode());
        model.addListener(this, Cmd.TreasureInfo.getCode());
        model.addListener(this, Cmd.TreasureReward.getCode());
        model.addListener(this, Cmd.BuildingStatus.getCode());
        model.addListener(this, Cmd.MineReward.getCode());
        model.addListener(this, Cmd.WorldStatus.getCode());
        model.addListener(this, Cmd.EventMessage.getCode());
        model.addListener(this, Cmd.AvatarTutorialData.getCode());
        model.addListener(this, Cmd.FractionReward.getCode());
        model.addListener(this, Cmd.DailyBonusData.getCode());
        model.addListener(this, Cmd.Error.getCode());
        model.addListener(this, Cmd.GiftReceived.getCode());
        model.addListener(this, Cmd.AvatarLevelUp.getCode());
        model.addListener(this, Cmd.TimeWarpList.getCode());
        model.addListener(this, Cmd.QuestUpdate.getCode());
        model.addListener(this, Cmd.Shield.getCode());
        model.addListener(this, Cmd.ShieldPurchased.getCode());
        model.addListener(this, Cmd.ClanEventInvite.getCode());
        model.addListener(this, Cmd.ClanEventApplication.getCode());
        model.addListener(this, Cmd.PlayerUpdate.getCode());
        model.addListener(this, Cmd.AvatarTaskList.getCode());

        TextureAtlas textureAtlas = assets.get("ui/hud.atlas");
        // The shadow is a full-screen nine-patch overlay that ignores touches. resize sets its
        // size to the window size, so it has no useful size before the first resize.
        NinePatchDrawable shadowDrawable = Component.getNinePatchDrawable(textureAtlas, "shadow", 50, 50, 50, 50);
        shadow = new Image(shadowDrawable);
        shadow.setTouchable(Touchable.disabled);
        hudStage.addActor(shadow);

        // Windows left open from the previous screen are closed before the stop-move listener is
        // added, so closing them cannot trigger it.
        windowManager.closeAll();

        windowManager.addListener(WindowManager.OPENED, new StopMoveOnWindowOpened());

        // The punishment window opens only when the punishment belongs to this avatar. The field
        // is cleared either way, so a punishment is shown at most once and never for another
        // avatar later.
        if (model.player.punishment != null && model.player.punishment.getAvatarId() == avatarData.id) {
            windowManager.open(PunishmentManager.createWindow(model.player.punishment));
        }
        model.player.punishment = null;

        avatarData.checkTimeUnits();

        // The HUD must exist before eventAvatarUpdate, eventUnitsUpdate and the chat calls below,
        // since they all write into its panels.
        hud = new MapHud();
        hudStage.addActor(hud);
        targetIndicator = new TargetIndicator(hudStage, viewport.getCamera(), avatar);
        hudStage.addActor(targetIndicator);

        windowsKeyboardFocus = new VirtualKeyboardFocus(uiStage);
        app.context.getView().addListener(hud);
        app.context.getView().addListener(windowsKeyboardFocus);

        LocalSettings settings = LocalSettings.getInstance();
        // Joining the general chat is requested only when both the avatar flag and the local
        // auto-open setting are on. eventChatJoin then runs when the server answers with
        // ChatJoined.
        if (avatarData.needOpenChat && settings.chatAutoOpen()) {
            commander.ChatActionJoin(storage.chat.getGeneral().getId());
        }

        if (avatarData.hasChat()) {
            eventChatJoin();
        }

        eventAvatarUpdate(avatarData);
        eventUnitsUpdate();

        // libGDX hands each input event to the processors in the order added until one returns
        // true. Windows on uiStage therefore get first chance, and MapInputAdapter only sees taps
        // the stages did not consume.
        multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(uiStage);
        multiplexer.addProcessor(mapStage);
        multiplexer.addProcessor(hudStage);
        multiplexer.addProcessor(new MapInputAdapter());
        Gdx.input.setInputProcessor(multiplexer);

        // Must run after the multiplexer exists, because eventTutorial inserts the tutorial
        // processor into it.
        eventTutorial();
        eventQuestUpdate();

        clanManager.eventInvitationsClan();
        clanManager.eventApplicationsClan();

        eventFractionReward();
        eventAvatarTaskList();
        eventLevelUp();
        // The gate warning shows once per block: copying gateBlockTime into shownGateBlockTime
        // stops later shows until the server sends a different block time. The time shown is
        // gateBlockTime plus one hour, formatted without the year.
        if (!avatarData.isGateActive() && avatarData.shownGateBlockTime != avatarData.gateBlockTime) {
            avatarData.shownGateBlockTime = avatarData.gateBlockTime;
            String text = "Вы одержали три победы на вратах, врата недоступны для захвата, " +
                    "армия не восстанавливается до: " + TimeUtils.shortWithoutYear(avatarData.gateBlockTime + TimeUnit.HOURS.toMillis(1));
            windowManager.open(new WarningWindow(WarningWindow.Type.WARNING, "Врата", text, model.lang.get("window.confirm.ok")), true);
        }
    }

    @Override
    public void handleMessage(final int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        Cmd cmd = Cmd.Enums.byInt(code);
        switch (cmd) {
            case ZoneData:
                eventJoinZone(model.zone);
                break;

            case ZoneEventAvatarMove:
                eventMove(Zone.ZoneEventAvatarMove.parseFrom(msg.getData()));
                break;

            case ZoneEventAvatar:
                eventAvatar(Avatars.AvatarDto.parseFrom(msg.getData()));
                break;

            case ZoneEventAvatarRemove:
                eventAvatarRemove(Zone.ZoneEventAvatarRemove.parseFrom(msg.getData()));
                break;

            case AvatarUpdate:
            // A player update refreshes the same HUD fields as an avatar update, because
            // eventAvatarUpdate also shows the player-wide crystal count.
            case PlayerUpdate:
                eventAvatarUpdate(model.player.selectedAvatar);
                break;

            case ZoneEventBattle:
                eventBattle(Zone.BattleMarkDto.parseFrom(msg.getData()));
                break;

            case ZoneEventBattleRemove:
                eventBattleRemove(Zone.ZoneEventBattleRemove.parseFrom(msg.getData()));
                break;

            case ChatMessage:
                eventChatMessage();
                break;

            case ChatJoined:
                eventChatJoin();
                break;

            case ChatLeft:
                eventChatLeft();
                break;

            case UpdateUnits:
                eventUnitsUpdate();
                break;

            case TreasureReward:
                eventTreasureReward(Treasure.TreasureRewardDto.parseFrom(msg.getData()));
                break;

            case TreasureInfo:
                eventTreasure(model.player.selectedAvatar.treasureData);
                break;

            case TreasureStatus:
                eventTreasureStatus();
                break;

            case BuildingStatus:
                eventBuildingStatus();
                break;

            case MineReward:
                eventMineReward(Building.MineRewardDto.parseFrom(msg.getData()));
                break;

            case WorldStatus:
                eventWorldStatus();
                break;

            case EventMessage:
                eventMessage(Event.EventMessageDto.parseFrom(msg.getData()));
                break;
            case AvatarTutorialData:
                eventTutorial();
                break;

            case FractionReward:
                eventFractionReward();
                break;

            case DailyBonusData:
                eventDailyBonus(Avatars.DailyBonusData.parseFrom(msg.getData()));
                break;

            case GiftReceived:
                eventGiftReceived(Gifts.PlayerGiftDto.parseFrom(msg.getData()));
                break;

            case AvatarLevelUp:
                eventLevelUp();
                break;

            case TimeWarpList:
                eventTimeWarpList();
                break;

            case QuestUpdate:
                eventQuestUpdate();
                break;

            case ShieldPurchased:
                eventShieldPurchased();
                break;

            case ClanEventInvite:
                clanManager.eventInvitationsClan();
                break;

            case ClanEventApplication:
                clanManager.eventApplicationsClan();
                break;

            case AvatarTaskList:
                eventAvatarTaskList();
                break;

            case Error:
                errorManager.eventError(Base.ErrorMsg.parseFrom(msg.getData()));
                break;
        }
    }

    /**
     * The guild-task notice opens at most once, because the flag is cleared right after the window
     * is queued.
     */
    private void eventAvatarTaskList() {
        AvatarData avatar = model.player.selectedAvatar;

        if (avatar.needShowGuildTask) {
            WarningWindow wnd = WarningWindow.create(WarningWindow.Type.INFO, "tutorial.guld",
                    "tutorial.guld.devastators.avail", "window.confirm.ok");
            windowManager.open(wnd, true);
            avatar.needShowGuildTask = false;
        }
    }

    private void eventShieldPurchased() {
        // The shield type is looked up by the purchased shield's typeId, and its action time is
        // formatted into the message. This requires shieldData to be set before ShieldPurchased
        // arrives.
        Static.StaticShieldType shieldType = storage.shieldType.get(model.player.selectedAvatar.shieldData.typeId);
        String title = model.lang.get("tutorial.shield");
        String message = model.lang.format("tutorial.shield.message", shieldType.getTimeAction());
        String answer = model.lang.get("window.confirm.ok");
        WarningWindow wnd = new WarningWindow(WarningWindow.Type.INFO, title, message, answer);
        windowManager.open(wnd);
    }

    /**
     * Skipped entirely during the tutorial, target markers included. Outside it, only the first
     * quest matters. Its window opens when a goal changed, or when it is completed and has a
     * reward flag set.
     */
    private void eventQuestUpdate() {
        AvatarData avatar = model.player.selectedAvatar;
        if (avatar.inTutorial()) {
            return;
        }

        AvatarData avatarData = model.player.selectedAvatar;
        AvatarQuest avatarQuest = avatarData.quests.notEmpty() ? avatarData.quests.first() : null;
        if (avatarQuest != null && (avatarQuest.goalUpdated || (avatarQuest.completed && avatarQuest.reward))) {
            windowManager.open(new QuestWindow(avatarData.quests.first()));
        }

        updateQuestGoals();
    }

    private void eventTimeWarpList() {
        // The sound depends on the sign of the active warp's scale. A negative scale plays the
        // first file and zero or more plays the second. With no active warp only the avatar's warp
        // display is refreshed.
        avatar.updateTimeWarp();

        AvatarData avatarData = model.player.selectedAvatar;
        TimeWarpData activeTimeWarp = avatarData.getActiveTimeWarp();
        if (activeTimeWarp != null) {
            Static.StaticTimeWarpType timeWarpType = avatarData.getActiveTimeWarp().getType();
            soundSystem.fx.play(timeWarpType.getSacle() < 0 ? "sound/fx/26. Buy_time_slower.mp3"
                    : "sound/fx/25. Buy_time_booster.mp3");
        }
    }

    private void eventLevelUp() {
        AvatarData avatar = model.player.selectedAvatar;

        // Nulling the reward after opening the window means a repeated AvatarLevelUp, or the call
        // from show, cannot open it twice.
        if (avatar.levelUpReward != null) {
            windowManager.open(new LevelUpWindow(avatar.levelUpReward));
            avatar.levelUpReward = null;
        }
    }

    private void eventGiftReceived(Gifts.PlayerGiftDto giftDto) {
        PlayerGiftData gift = DataConverter.fromPlayerGiftDto(giftDto);
        windowManager.open(new GiftWindow(gift, true));
    }

    private void eventDailyBonus(Avatars.DailyBonusData dailyBonus) {
        windowManager.open(new DailyBonusWindow(dailyBonus), true);
    }

    /**
     * Each pending reward gets its own sound and window. The winner's name is coloured with the
     * winner faction's colour when the reward has a winner. The list is cleared after the loop,
     * not during it, so iteration stays valid and the rewards are not shown again on the next
     * call.
     */
    private void eventFractionReward() {
        AvatarData avatar = model.player.selectedAvatar;
        Array<Fraction.FractionRewardDto> rewards = avatar.fractionRewards;

        for (Fraction.FractionRewardDto reward : rewards) {
            soundSystem.fx.play("sound/fx/23. Successfull_mine, dig, pryanik.mp3");

            String title = model.lang.get("window.fraction");
            String message;
            if (reward.hasWinner()) {
                String color = storage.faction.getColor(reward.getWinner().getFractionId());
                message = model.lang.format(
                        "window.fraction.reward1",
                        StringUtils.mark(reward.getWinner().getName(), color),
                        reward.getEnergy(),
                        reward.getExperience()
                );
            } else {
                message = model.lang.format(
                        "window.fraction.reward2",
                        reward.getEnergy(),
                        reward.getExperience()
                );
            }
            String answer = model.lang.get("window.fraction.answer");
            WarningWindow wnd = new WarningWindow(WarningWindow.Type.INFO, title, message, answer);
            windowManager.open(wnd);
        }
        rewards.clear();
    }

    private void eventTutorial() {
        AvatarData avatarData = model.player.selectedAvatar;
        // Inserted at index 0 so the tutorial sees input before the UI, map and HUD stages. Tutorial
        // data that arrives while the tutorial runs keeps the running one.
        if (avatarData.inTutorial()) {
            if (armyTutorial == null) {
                armyTutorial = new ArmyTutorial(this);
                multiplexer.addProcessor(0, armyTutorial);
            }
        } else if (avatarData.needShowFirstShield && avatarData.firstShieldIsActive()) {
            avatarData.needShowFirstShield = false;

            // The date shown is the avatar's creation time plus ten calendar days. Calendar.add
            // rolls over months, so an avatar created on the 25th of a 30-day month gives the 5th
            // of the next month.
            Calendar createdDate = Calendar.getInstance();
            createdDate.setTimeInMillis(avatarData.created);
            createdDate.add(Calendar.DAY_OF_MONTH, 10);
            String message = model.lang.format("tutorial.first_shield.message", TimeUtils.convertTime(createdDate.getTimeInMillis()));
            WarningWindow wnd = new WarningWindow(WarningWindow.Type.INFO, model.lang.get("tutorial.first_shield"),
                    message, model.lang.get("window.confirm.ok"));
            windowManager.open(wnd, true);
        }

    }

    /**
     * Mine and gate events are dropped from the chat when the avatar is below the minimum level of
     * the building's planet. That early return also skips the HUD notice. Without chat, the event
     * is not stored but the HUD is still notified.
     */
    private void eventMessage(Event.EventMessageDto eventMessageDto) {
        AvatarData avatarData = model.player.selectedAvatar;

        if (avatarData.hasChat()) {
            EventData eventData = DataConverter.fromEventMessageDto(eventMessageDto);
            if ("mine".equals(eventData.code) || "gate".equals(eventData.code)) {
                // The building, zone and planet are each looked up from the one before, starting
                // from the event value taken as a building id.
                Static.StaticBuilding building = storage.building.get(eventData.value);
                Static.StaticZone zone = storage.zone.get(building.getZoneId());
                PlanetData planet = storage.planet.get(zone.getPlanetId());
                if (avatarData.level < planet.minLevel) {
                    return;
                }
            }
            avatarData.chat.addEvent(eventData);
        }
        hud.eventMessage();
    }

    private void eventWorldStatus() {
        Static.StaticZone zone = storage.zone.get(model.zone.zoneId);
        PlanetData planet = storage.planet.get(zone.getPlanetId());
        // Only home planets get a status update. Status 1 is sent when the world status marks the
        // planet's faction as occupied, otherwise status 2.
        if (storage.planet.isHomePlanet(planet)) {
            if (model.player.selectedAvatar.worldStatus.fractionIsOccupied(planet.factionId)) {
                buildingManager.updateBuildingStatus(1);
            } else {
                buildingManager.updateBuildingStatus(2);
            }
        }
    }

    private void eventMineReward(Building.MineRewardDto mineRewardDto) {
        soundSystem.fx.play("sound/fx/23. Successfull_mine, dig, pryanik.mp3");

        String title = model.lang.get("window.confirm.mine_reward");
        // The energy amount is appended straight after the localized text with no separator.
        // updateTreasure then refreshes the treasure mark for the new avatar state.
        String message = model.lang.get("window.confirm.mine_reward.message") + mineRewardDto.getEnergy();
        String answer = model.lang.get("window.confirm.mine_reward.answer");
        WarningWindow wnd = new WarningWindow(WarningWindow.Type.WARNING, title, message, answer);
        windowManager.open(wnd, true);
        updateTreasure();
    }

    private void eventTreasureStatus() {
        AvatarData avatarData = model.player.selectedAvatar;
        TreasureStatusData status = avatarData.treasureStatus;
        // The HUD timer is set only when the avatar has a treasure and a status. Otherwise the
        // previous timer state is left as it is.
        if (avatarData.hasTreasure() && status != null) {
            hud.setTimer(status.timeEnd, status.timeout);
        }
    }

    private void eventBuildingStatus() {
        BuildingStatusData buildingStatus = model.player.selectedAvatar.buildingStatus;
        if (buildingStatus != null) {
            hud.setTimer(buildingStatus.timeEnd, buildingStatus.timeout);
        }
    }

    /**
     * The treasure data argument is not used. updateTreasure reads selectedAvatar.treasureData
     * itself.
     */
    private void eventTreasure(TreasureData treasureData) {
        updateTreasure();
    }

    private void eventTreasureReward(Treasure.TreasureRewardDto treasureRewardDto) {
        soundSystem.fx.play("sound/fx/23. Successfull_mine, dig, pryanik.mp3");

        String title = model.lang.get("window.confirm.dig_reward");
        String message = model.lang.get("window.confirm.dig_reward.message");
        String answer = model.lang.get("window.confirm.dig_reward.answer");
        // Each reward part is appended only when positive. A reward of 5 energy and 0 experience
        // and points yields the base message followed by "5" and the energy suffix.
        if (treasureRewardDto.getEnergy() > 0) {
            message += treasureRewardDto.getEnergy() + model.lang.get("window.confirm.dig_reward.energy");
        }
        if (treasureRewardDto.getExperience() > 0) {
            message += treasureRewardDto.getExperience() + model.lang.get("window.confirm.dig_reward.exp");
        }
        if (treasureRewardDto.getUpgradePoints() > 0) {
            message += treasureRewardDto.getUpgradePoints() + model.lang.get("window.confirm.dig_reward.points");
        }
        WarningWindow wnd = new WarningWindow(WarningWindow.Type.WARNING, title, message, answer);
        windowManager.open(wnd, true);
        updateTreasure();
    }

    private void eventChatLeft() {
        hud.leftChat();
    }

    private void eventUnitsUpdate() {
        final AvatarData avatarData = model.player.selectedAvatar;
        // The barrack notice is skipped during the tutorial. With fewer filled slots than
        // NUM_UNITS_SLOTS the message becomes a percentage, 33 per unit, so 2 units read "66%".
        if (avatarData.hasNewUnits() && !model.player.selectedAvatar.inTutorial()) {
            int numUnits = avatarData.getNumUnits();
            String title = model.lang.get("window.barrack");
            String message = model.lang.get("window.barrack.manned.message1");
            String answer = model.lang.get("window.barrack.manned.answer");
            if (numUnits < AvatarData.NUM_UNITS_SLOTS) {
                message = model.lang.get("window.barrack.manned.message2") + 33 * numUnits + "%";
            }
            soundSystem.fx.play("sound/fx/6. Mail_Incoming.mp3");
            WarningWindow wnd = new WarningWindow(WarningWindow.Type.INFO, title, message, answer);
            windowManager.open(wnd, true);
        }

        // Runs whether or not the notice was shown, so the HUD count always matches the units that
        // are created and have health.
        hud.unitsPanel.setNumUnit(avatarData.getNumCreatedWithHealthUnits());
    }

    private void eventChatMessage() {
        hud.chatMessage();
    }

    private void eventChatJoin() {
        AvatarData avatarData = model.player.selectedAvatar;
        // The welcome event is added only once, because needOpenChat is cleared. The chat panel is
        // rebound to the avatar's chat data on every join.
        if (avatarData.needOpenChat) {
            avatarData.needOpenChat = false;
            EventData welcomeEvent = new EventData();
            welcomeEvent.code = "welcome";
            avatarData.chat.addEvent(welcomeEvent);
        }
        hud.chatPanel.setChatData(model.player.selectedAvatar.chat);
        hud.joinChat();
    }

    private void eventBattle(Zone.BattleMarkDto battle) {
        // The mark data comes from model.zone by battle id, not from the packet, so the model must
        // already hold that battle.
        battleFlagManager.create(model.zone.getBattleMarkData(battle.getId()));
    }

    private void eventBattleRemove(Zone.ZoneEventBattleRemove data) {
        battleFlagManager.remove(data.getBattleId());
    }

    /**
     * Pushes the selected avatar's position and stats into the map entity and the HUD panels. The
     * crystal count is read from the player, not the avatar.
     */
    private void eventAvatarUpdate(AvatarData avatarData) {
        avatar.updatePosition(avatarData.position);
        avatar.updateData();
        hud.profile.setExp(avatarData.getProgressLevel());
        hud.profile.setLevel(avatarData.level);
        hud.profile.setAvatarName(avatarData.name);
        hud.energyPanel.setEnergy(avatarData.energy);
        hud.crystalPanel.setCrystals(model.player.crystals);
    }

    private void eventAvatarRemove(Zone.ZoneEventAvatarRemove data) {
        // Each removed id also loses its quest target marker, so the indicator never points at an
        // avatar that has left the zone.
        for (Long id : data.getAvatarIdList()) {
            avatarManager.removeAvatar(id);
            targetIndicator.removeTarget(id);
        }
    }

    private void eventAvatar(Avatars.AvatarDto avatarDto) {
        // The selected avatar's id is passed so the manager can tell the local player's own entry
        // apart from others.
        avatarManager.create(DataConverter.fromAvatarDto(avatarDto), model.player.selectedAvatar.id);
    }

    private void eventMove(Zone.ZoneEventAvatarMove data) {
        avatarManager.move(data.getAvatarId(), data.getPosition());
    }

    /**
     * Rebuilds everything for the new zone. Old avatars, buildings, flags, markers and map objects
     * are cleared first, then the map is loaded with its left and right neighbour zones.
     */
    private void eventJoinZone(ZoneData zone) {
        Gdx.app.log(TAG, "join on zone " + zone.zoneId);
        avatarManager.removeAllAvatars();
        buildingManager.removeAll();
        battleFlagManager.removeAll();
        targetIndicator.clear();
        map.clearObjects();

        Static.StaticZone currentZone = storage.zone.get(zone.zoneId);
        Static.StaticZone leftZone = storage.zone.getLeftZone(currentZone.getPlanetId(), currentZone.getId());
        Static.StaticZone rightZone = storage.zone.getRightZone(currentZone.getPlanetId(), currentZone.getId());

        map.load(currentZone, leftZone, rightZone);

        // The local avatar and the step marker are re-added after every load, because clearObjects
        // removed them.
        map.addEntity(avatar);
        map.addEntity(stepPoint);

        updateTreasure();

        buildingManager.create(zone.buildings);
        avatarManager.create(zone.avatars, model.player.selectedAvatar.id);
        battleFlagManager.create(zone.battles);

        // The move map is rebuilt only after buildings, avatars and flags are in place, and
        // objects are sorted after all of them are added.
        pathFinder.updateMoveMap();
        map.sortObjects();

        avatar.unlockMove();
        
        eventBuildingStatus();
        eventTreasureStatus();
        eventWorldStatus();

        // Quest markers are rebuilt after avatarManager.create, since the lookups in
        // updateQuestGoals need the zone's avatars to exist.
        updateQuestGoals();

        hud.showLocation(currentZone.getPlanetId(), currentZone.getId());
        soundSystem.music.play(storage.planet.get(currentZone.getPlanetId()).getSoundName(), true);

        // During the tutorial each zone join advances it by one step.
        if (model.player.selectedAvatar.inTutorial() && armyTutorial != null) {
            armyTutorial.nextStep();
        }
    }

    /**
     * Only an active, uncompleted first quest adds markers. treasure_map goals get their avatar
     * from updateQuestGoal, while kill_avatar, defence and invide goals look up goal.point in the
     * avatar map. Goals with no matching avatar add nothing.
     */
    private void updateQuestGoals() {
        AvatarData avatarData = model.player.selectedAvatar;
        AvatarQuest avatarQuest = avatarData.quests.notEmpty() ? avatarData.quests.first() : null;

        if (avatarQuest != null && !avatarQuest.completed && avatarQuest.isActive()) {
            for (AvatarQuestGoal goal : avatarQuest.goals) {
                OtherAvatar otherAvatar = null;
                if (goal.getQuestGoalType().getCode().equals("treasure_map")) {
                    otherAvatar = avatarManager.updateQuestGoal(goal);
                } else if (goal.getQuestGoalType().getCode().equals("kill_avatar") || goal.getQuestGoalType().getCode().equals("defence") || goal.getQuestGoalType().getCode().equals("invide")){
                    otherAvatar = avatarManager.getAvatarMap().get(goal.point);
                }

                if (otherAvatar != null) {
                    // The marker sits 40 units above the avatar's coordinates, so an avatar at
                    // (300, 200) gets a target at (300, 240).
                    Vector2 target = new Vector2(otherAvatar.getX(), otherAvatar.getY() + 40);
                    targetIndicator.addTarget(otherAvatar.avatar.id, target, otherAvatar.avatar.getFullName());
                }
            }
        }
    }

    /**
     * The mark is placed only when the treasure lies in the avatar's current zone and planet. The
     * stored tile index becomes grid coordinates, then pixels by tile size. Otherwise a previously
     * shown mark is removed.
     */
    private void updateTreasure() {
        AvatarData avatarData = model.player.selectedAvatar;
        TreasureData treasureData = avatarData.treasureData;
        if (treasureData != null && treasureData.zoneId == avatarData.zoneId && treasureData.planetId == avatarData.planetId) {
            GridPoint2 pos = Tpmap.getPosition(treasureData.position);
            treasure.setPosition(pos.x * Tpmap.TILE_WIDTH, pos.y * Tpmap.TILE_HEIGHT);
            treasure.setData(treasureData);
            map.addEntity(treasure);

            // the tile one row below the treasure
            TpmapObject bottomObject = map.getMapObject(treasureData.position + Tpmap.COLUMNS);
            if (bottomObject != null) {
                // Alpha 0.5 makes the object half transparent so the mark behind it stays visible.
                bottomObject.getColor().a = 0.5f;
            }
        } else if (treasure.getData() != null) {
            map.removeEntity(treasure);

            // The old tile is found through the mark's stored data, so setData(null) must come
            // after this restore, or the object would stay half transparent.
            TpmapObject bottomObject = map.getMapObject(treasure.getData().position + Tpmap.COLUMNS);
            if (bottomObject != null) {
                bottomObject.getColor().a = 1;
            }

            treasure.setData(null);
        }
    }

    /**
     * Does nothing when no tutorial is running, so the call in dispose is harmless after the
     * tutorial ended. Otherwise it removes the input processor, disposes the tutorial and opens a
     * notice naming the "hamer" unit type.
     */
    public void removeTutorial() {
        if (armyTutorial != null) {
            multiplexer.removeProcessor(armyTutorial);
            armyTutorial.dispose();
            armyTutorial = null;

            UnitTypeData unit = storage.unitType.getUnitTypeByCode("hamer");
            String text = model.lang.format("tutorial.tech.message", unit.name);
            WarningWindow window = new WarningWindow(WarningWindow.Type.INFO, model.lang.get("tutorial.tech"),
                    text, model.lang.get("window.confirm.ok"));
            windowManager.open(window);
        }
    }

    @Override
    public void render(float dt) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The camera is centred on the avatar before fixBounds and update, so the bounds step
        // works on this frame's position.
        camera.position.set(avatar.getX(), avatar.getY(), 0);
        fixBounds();
        camera.update();

        renderer.setView(camera);

        // Drawing order is map tiles, map stage, HUD, then UI. Each stage's viewport is applied
        // just before its draw, so the UI ends up on top.
        viewport.apply();
        renderer.render();

        mapStage.act(dt);
        mapStage.draw();

        hudStage.act(dt);
        hudViewport.apply();
        hudStage.draw();

        uiStage.act(dt);
        uiViewport.apply();
        uiStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
        // The HUD and UI viewports centre their cameras, while the map viewport keeps its camera,
        // which render positions on the avatar.
        hudViewport.update(width, height, true);
        hud.resize(width, height);
        uiViewport.update(width, height, true);
        shadow.setSize(width, height);
        // Restores the hidden-buttons state saved by the previous dispose, once: later resizes keep
        // what the user chose since.
        if (needScrollUp && !hud.isButtonsHide()) {
            hud.touchArrowMenu();
        }
        needScrollUp = false;
        targetIndicator.resize();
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
        // Hiding fully tears the screen down. A later show builds every manager, listener and HUD
        // again.
        dispose();
    }

    @Override
    public void dispose() {
        soundSystem.music.stop();

        // Read before hud.dispose, while the HUD still reports its state.
        needScrollUp = hud.isButtonsHide();

        app.context.getView().removeListener(hud);
        app.context.getView().removeListener(windowsKeyboardFocus);

        // Listeners are removed before windows close, so no server message or window-opened event
        // reaches the disposed managers.
        model.removeListeners(this);
        windowManager.clearListeners(WindowManager.OPENED);
        windowManager.closeAll();
        targetIndicator.clear();
        avatarManager.dispose();
        battleFlagManager.dispose();
        removeTutorial();
        hud.dispose();

        super.dispose();
    }

    /**
     * Exposes the zone's building manager to other code holding this screen.
     */
    public BuildingManager getBuildingManager() {
        return buildingManager;
    }

    /**
     * Returns the map instance shared with the managers and the avatar.
     */
    public Tpmap getMap() {
        return map;
    }

    /**
     * Opening any window halts the avatar, so it does not keep walking while a dialog covers the
     * map.
     */
    private final class StopMoveOnWindowOpened implements EventListener<GameWindow> {
        @Override
        public void onEvent(int type, GameWindow window) {
            avatar.stopMove();
        }
    }

    private final class ClickListenerMoveAvatar extends ClickListener {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            TiledGraph graph = pathFinder.getGraph();
            TiledNode start = graph.getNode(avatar.position.x, avatar.position.y);
            DefaultGraphPath<TiledNode> path = pathFinder.find(start, actionMenu.getEnd());

            stepPoint.setPosition(actionMenu.getEnd().x * Tpmap.TILE_WIDTH,
                    actionMenu.getEnd().y * Tpmap.TILE_HEIGHT + Tpmap.TILE_HEIGHT);

            if (path.getCount() > 0 && start != actionMenu.getEnd()) {
                avatar.stopMove();
            }

            // New nodes are appended after stopMove, so with an empty path or the same tile the
            // avatar's current route is left alone.
            for (TiledNode node : path) {
                avatar.addPath(node);
            }

            actionMenu.remove();
        }
    }

    private final class MapInputAdapter extends InputAdapter {
        @Override
        public boolean keyDown(int keycode) {
            switch (keycode) {
                case Input.Keys.BACK:
                case Input.Keys.ESCAPE:
                    if (model.player.selectedAvatar.inTutorial()) {
                        return false;
                    }
                    final WarningWindow wnd = WarningWindow.create(WarningWindow.Type.WARNING, "window.confirm.exit",
                            "window.confirm.exit.message", "window.confirm.exit.answer");
                    wnd.setActionlistener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            commander.AvatarCloseSession(model.player.selectedAvatar.id);
                            wnd.closeHandler();
                        }
                    });
                    windowManager.open(wnd, true);
                    break;
            }
            return super.keyDown(keycode);
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            hud.unfocusChat();

            if (windowManager.hasOpenedWindow()) {
                return false;
            }

            actionMenu.remove();

            final AvatarData avatarData = model.player.selectedAvatar;
            // While digging, a tap only asks whether to stop. Confirming plays a sound and sends
            // TreasureActionStop for the avatar's treasure.
            if (avatarData.treasureDig()) {
                final WarningWindow wnd = WarningWindow.create(WarningWindow.Type.INFO, "window.confirm.dig",
                        "window.confirm.dig.message", "window.confirm.dig.answer");
                wnd.setActionlistener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        soundSystem.fx.play("sound/fx/21. Leave portal, mine, digg.mp3");
                        commander.TreasureActionStop(avatarData.treasureId);
                        wnd.closeHandler();
                    }
                });
                windowManager.open(wnd, true);
                return false;
            }

            viewport.unproject(point.set(screenX, screenY, 0));

            TiledGraph graph = pathFinder.getGraph();
            TiledNode start = graph.getNode(avatar.position.x, avatar.position.y);
            // The cast applies to point.x before the division, so a world x of 130.7 becomes 130,
            // and the column is 130 divided by TILE_WIDTH, rounded down.
            TiledNode end = graph.getNode((int) point.x / Tpmap.TILE_WIDTH, (int) point.y / Tpmap.TILE_HEIGHT);

            if (end == null) {
                return false;
            }

            // Any building chosen by an earlier tap is unselected before this tap picks a new
            // target.
            if (avatar.getBuilding() != null) {
                avatar.getBuilding().unselect();
                avatar.setBuilding(null);
            }

            com.garririx.game.maps.buildings.Building building = buildingManager.getBuilding(end);
            Array<AvatarData> avatars = avatarManager.getAvatarsByPosition(end.position);
            Array<BattleMarkData> battles = battleFlagManager.getFlags(end.position);
            boolean hasTreasure = treasure.getPosition() == end.position;

            // A tile with avatars, battle flags or the treasure opens the action menu instead of
            // moving, unless it is a zone-exit tile.
            if ((avatars.size > 0 || battles.size > 0 || hasTreasure) && !end.hasZone()) {
                actionMenu.show(start, end, avatars, battles, treasure.getData());
                mapStage.addActor(actionMenu);
                return false;
            }

            // A building target is replaced by the building's node nearest the avatar, so the
            // avatar walks up to the building rather than onto it.
            if (building != null) {
                end = building.findNearestNode(start);
                building.select();
            } else if (end.walkable || end.hasZone()) {
                stepPoint.show(end.x * Tpmap.TILE_WIDTH, end.y * Tpmap.TILE_HEIGHT + Tpmap.TILE_HEIGHT);
                stepPoint.toBack();
            }

            TiledNode changeZoneNode = null;
            // When zone change is allowed, a tap on a left or right exit is redirected to grid
            // node x 1 or x 20 on row end.y + 1. The exit tile is remembered so it can be appended
            // afterwards.
            if (map.canChangeZone()) {
                if (end.leftZoneId > 0) {
                    changeZoneNode = end;
                    end = graph.getNode(1, end.y + 1);
                } else if (end.rightZoneId > 0) {
                    changeZoneNode = end;
                    end = graph.getNode(20, end.y + 1);
                }
            }

            DefaultGraphPath<TiledNode> path = pathFinder.find(start, end);
            // A real move stores the building on the avatar. With no path or the same tile, the
            // building's action runs at once and it is unselected.
            if (path.getCount() > 0 && start.position != end.position) {
                avatar.stopMove();
                avatar.setBuilding(building);
            } else if (building != null) {
                building.unselect();
                building.action();
            }

            // The exit tile is appended only when the path ends horizontally next to it. For
            // example, an exit at x 0 and a last node at x 1 differ by 1. With an empty path, the
            // avatar's own column is checked instead.
            if (changeZoneNode != null) {
                if (path.nodes.notEmpty()) {
                    TiledNode lastNode = path.nodes.peek();
                    if (Math.abs(lastNode.x - changeZoneNode.x) == 1) {
                        path.add(changeZoneNode);
                    }

                } else if (Math.abs(avatar.position.x - changeZoneNode.x) == 1) {
                    path.add(changeZoneNode);
                }
            }

            for (TiledNode node : path) {
                avatar.addPath(node);
            }

            return true;
        }
    }
}

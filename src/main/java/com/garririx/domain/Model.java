/*
 * Holds the client's game state as one shared instance: player, zone and battle data, static
 * content and a server clock. It observes the network connection and moves each incoming
 * Transport.Packet onto the render thread. There it records the server time and decodes the
 * payload by command code into the matching data holder. It then dispatches the command to
 * listeners registered through MessageDispatcher, such as Teleports. Because dispatch follows the
 * switch, a listener always finds the state already updated for the packet it receives; non-packet
 * notifications are dropped, and errors may also open a warning window.
 */
package com.garririx.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.TimeUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.domain.avatar.ZoneData;
import com.garririx.domain.battle.BattleData;
import com.garririx.domain.player.PlayerData;
import com.garririx.game.utils.Assets;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.messages.MessageDispatcher;
import com.garririx.net.Cmd;
import com.garririx.net.ErrorMessage;

import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

import packet.Artefact;
import packet.Avatars;
import packet.Base;
import packet.Battle;
import packet.Building;
import packet.Chat;
import packet.Clan;
import packet.Fraction;
import packet.Gifts;
import packet.Guild;
import packet.Items;
import packet.Message;
import packet.Player;
import packet.Quest;
import packet.Shield;
import packet.Static;
import packet.TimeWarp;
import packet.Transport;
import packet.Treasure;
import packet.Tutorial;
import packet.Unit;
import packet.Zone;

public class Model extends MessageDispatcher implements Observer {
    private final String TAG = Model.class.getSimpleName();
    private static final Model INSTANCE = new Model();

    private final WindowManager windowManager = WindowManager.getInstance();
    public final PlayerData player = new PlayerData();
    public final ZoneData zone = new ZoneData();
    public final BattleData battle = new BattleData();
    /**
     * Replaced whole by each StaticContent packet, and null until the first one arrives.
     */
    public Static.StaticContent content;
    public I18NBundle lang;
    /**
     * Both stay 0 until the first packet; getServerTime adds the local time elapsed since
     * lastTimeUpdate to serverTime.
     */
    private long serverTime = 0;
    private long lastTimeUpdate = 0;


    /**
     * INSTANCE is still null while the static initializer runs this constructor, so that first
     * call succeeds and any later new Model() throws an Error.
     */
    public Model() {
        if (INSTANCE != null) {
            throw new Error("");
        }
    }

    @Override
    public void update(Observable o, final Object arg) {
        // Connection notifications that are not packets, such as connection state events, are
        // ignored here; Teleports reacts to those.
        if (!(arg instanceof Transport.Packet)) {
            return;
        }
        // postRunnable moves decoding onto the render thread, so the data updates and the listener
        // calls made from handleCommand happen there.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                handleCommand((Transport.Packet) arg);
            }
        });
    }

    //Обработка команд с сети
    private void handleCommand(Transport.Packet msg) {
        // Every packet refreshes the clock pair, even one whose command has no case below.
        // lastTimeUpdate is the local receive time, so getServerTime counts from arrival.
        lastTimeUpdate = TimeUtils.millis();
        serverTime = msg.getTime();
        Cmd cmd = Cmd.Enums.byInt(msg.getCmd());

        try {
            // Commands with no case are not decoded here but are still dispatched. A payload that
            // fails to parse throws before dispatchMessage, so listeners never see that packet and
            // only a stack trace is printed.
            switch (cmd) {
                case LoginResp:
                case PlayerUpdate:
                case AvatarSlotPurchased:
                case SignupResp:
                    // Four commands carry a full PlayerDto and all go through onLogin.
                    player.onLogin(Player.PlayerDto.parseFrom(msg.getData()));
                    break;
                case AvatarList:
                    player.onAvatarList(Avatars.AvatarList.parseFrom(msg.getData()));
                    break;
                case AvatarDto:
                    player.onCreateAvatar(Avatars.AvatarSlotDto.parseFrom(msg.getData()));
                    break;

                case StaticContent:
                    content = Static.StaticContent.parseFrom(msg.getData());
                    break;
                case AvatarSelected:
                    player.onAvatarSelected(Avatars.AvatarDto.parseFrom(msg.getData()));
                    break;
                case AvatarUpdate:
                    player.onAvatarUpdate(Avatars.AvatarDto.parseFrom(msg.getData()));
                    break;
                case UnitTechUpdate:
                    player.onTechUpdate(Unit.UnitTechList.parseFrom(msg.getData()));
                    break;
                case UnitTechPurchased:
                    player.onTechPurchased(Unit.UnitTechDto.parseFrom(msg.getData()));
                    break;
                case AvatarTaskList:
                    player.onAvatarTaskList(Guild.AvatarTaskList.parseFrom(msg.getData()));
                    break;
                case UnitUpgradeList:
                    player.onUnitUpgradeList(Unit.UnitUpgradeList.parseFrom(msg.getData()));
                    break;
                case UpdateUnits:
                    player.onUnitsUpdate(Unit.UnitList.parseFrom(msg.getData()));
                    break;
                case TreasureInfo:
                    player.onTreasure(Treasure.TreasureDto.parseFrom(msg.getData()));
                    break;
                case AvatarLevelUp:
                    player.onLevelUp(Avatars.LevelUp.parseFrom(msg.getData()));
                    break;
                case ArtefactUpdate:
                    player.onArtefactsUpdate(Artefact.ArtefactList.parseFrom(msg.getData()));
                    break;
                case ArtefactPurchased:
                    player.onArtefactPurchased(Artefact.ArtefactDto.parseFrom(msg.getData()));
                    break;
                case TreasureStatus:
                    player.onTreasureStatus(Treasure.TreasureStatusDto.parseFrom(msg.getData()));
                    break;
                case TreasureReward:
                    // No payload is parsed for this event; the same holds for ChatLeft below.
                    player.onTreasureReward();
                    break;
                case GiftList:
                    player.onGiftList(Gifts.GiftList.parseFrom(msg.getData()));
                    break;
                case ListActivatedGifts:
                    player.onListActivatedGifts(Gifts.GiftList.parseFrom(msg.getData()));
                    break;
                case WorldStatus:
                    player.onWorldStatus(Fraction.WorldStatus.parseFrom(msg.getData()));
                    break;
                case OccupationStatus:
                    player.onOccupationStatus(Fraction.OccupationStatusDto.parseFrom(msg.getData()));
                    break;
                case AvatarTutorialData:
                    player.onAvatarTutorial(Tutorial.AvatarTutorials.parseFrom(msg.getData()));
                    break;
                case FractionReward:
                    player.onFractionReward(Fraction.FractionRewardDto.parseFrom(msg.getData()));
                    break;

                // Events
                case SessionClosed:
                    player.onSessionClosed();
                    break;
                case TimeWarpList:
                    player.onTimeWarpList(TimeWarp.TimeWarpList.parseFrom(msg.getData()));
                    break;

                case AvatarMessage:
                    player.onMessage(Message.MessageDto.parseFrom(msg.getData()));
                    break;
                case MessageList:
                    player.onMessageList(Message.MessageList.parseFrom(msg.getData()));
                    break;

                case QuestUpdate:
                    player.onQuestUpdate(Quest.QuestList.parseFrom(msg.getData()));
                    break;

                case BattleChronicles:
                    player.onBattleChronicles(Battle.BattleChronicles.parseFrom(msg.getData()));
                    break;

                // Shield state and a purchased shield share the same DTO and handler.
                case Shield:
                case ShieldPurchased:
                    player.onShieldData(Shield.ShieldDto.parseFrom(msg.getData()));
                    break;

                case ItemPurchased:
                    // onItem is overloaded: a single purchased ItemDto here, the whole ItemList
                    // below.
                    player.onItem(Items.ItemDto.parseFrom(msg.getData()));
                    break;
                case ItemList:
                    player.onItem(Items.ItemList.parseFrom(msg.getData()));
                    break;
                // chat
                case ChatJoined:
                    player.onJoinedChat(Chat.ChatJoined.parseFrom(msg.getData()));
                    break;
                case ChatMessage:
                    player.onChatMessage(Chat.ChatMessageDto.parseFrom(msg.getData()));
                    break;
                case ChatLeft:
                    player.onLeftChat();
                    break;

                case ClanEventInvite: // когда дали приглашение
                    player.onClanInvitation(Clan.ClanInvitationDto.parseFrom(msg.getData()));
                    break;

                case ClanEventApplication: // оповещение о том что "участник заявился"
                    player.onClanApplication(Clan.ClanApplicationDto.parseFrom(msg.getData()));
                    break;

                case ZoneData:
                    // Joining a zone uses whatever avatar player.selectedAvatar holds at this
                    // moment, as set by earlier AvatarSelected packets.
                    zone.joinZone(player.selectedAvatar, Zone.ZoneDto.parseFrom(msg.getData()));
                    break;
                case ZoneEventBattle:
                    zone.zoneEventBattle(Zone.BattleMarkDto.parseFrom(msg.getData()));
                    break;
                case ZoneEventBattleRemove:
                    zone.zoneRemoveBattle(Zone.ZoneEventBattleRemove.parseFrom(msg.getData()));
                    break;

                case BuildingUpdate:
                    zone.buildingUpdate(Building.BuildingDto.parseFrom(msg.getData()));
                    break;
                case BuildingStatus:
                    player.onBuildingStatus(Building.BuildingStatus.parseFrom(msg.getData()));
                    break;
                case BuildingInfoUpdate:
                    player.onBuildingInfo(Building.BuildingInfoList.parseFrom(msg.getData()));
                    break;
                case PlanetStatus:
                    player.onFractionPlanetStatus(Fraction.PlanetStatus.parseFrom(msg.getData()));
                    break;

                case BattleData:
                    // BattleData is filled here first; Teleports then opens a new BattleScreen for
                    // it after this packet is dispatched.
                    battle.onBattle(Battle.BattleDto.parseFrom(msg.getData()));
                    break;
                case BattleEventReady:
                    battle.battleReady(Battle.BattleEventReady.parseFrom(msg.getData()));
                    break;
                case BattleEventRound:
                    battle.battleRound(Battle.BattleRoundDto.parseFrom(msg.getData()));
                    break;
                case BattleEventResult:
                    battle.battleEnd(Battle.BattleResultDto.parseFrom(msg.getData()));
                    break;

                case Error:
                    // The error is handled here and then still dispatched, so Teleports also
                    // receives it and can react to particular codes.
                    handleError(Base.ErrorMsg.parseFrom(msg.getData()));
                    break;
            }

            // Listeners receive the Model itself as the data argument together with the raw
            // packet.
            dispatchMessage(cmd.getCode(), this, msg);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    // Пришли данные об экрнаой ошибке
    private void handleError(Base.ErrorMsg errorMsg) {
        // Codes in NON_DISPLAYED are only logged. The rest open a warning window, but only once a
        // default skin exists; before that the window is skipped. The description is logged in
        // every case.
        if (!ErrorMessage.NON_DISPLAYED.contains(errorMsg.getCode())) {
            if (Assets.getInstance().getDefaultSkin() != null) {
                WarningWindow wnd = new WarningWindow(WarningWindow.Type.ERROR, "Ошибка", errorMsg.getDescription(), "Закрыть");
                windowManager.open(wnd, true);
            }
        }
        Gdx.app.error(TAG, errorMsg.getDescription());
    }

    /**
     * Серверное время с учётом времени, прошедшего локально
     * с момента последнего пакета от сервера.
     */
    public long getServerTime() {
        // Example: a packet stamped 1,000,000 arrives at local time 5,000 and this is read at
        // local time 5,250, which gives 1,000,250. Before any packet both fields are 0, so the
        // result is the plain local clock in milliseconds.
        long elapsedTime = TimeUtils.timeSinceMillis(lastTimeUpdate);
        return serverTime + elapsedTime;
    }

    public boolean isItAprilFoolsDay() {
        // Calendar.getInstance uses the JVM default time zone that Teleports sets from
        // ServerConfig. Calendar.MONTH is zero-based, which is why the check compares against the
        // Calendar.APRIL constant.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getServerTime());
        return calendar.get(Calendar.MONTH) == Calendar.APRIL &&
                calendar.get(Calendar.DAY_OF_MONTH) == 1;
    }

    // -----------------------------------------------------------
    // Singleton
    // -----------------------------------------------------------
    public static Model getInstance() {
        // INSTANCE is created eagerly when the class loads, so every caller shares the same
        // player, zone and battle data.
        return INSTANCE;
    }
}

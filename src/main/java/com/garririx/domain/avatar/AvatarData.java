/*
 * Holds one avatar's client-side state: counters, flag bits, collections of units, artefacts,
 * quests, techs and tasks, and status objects, with query helpers over them. The Storage and Model
 * singletons fetched in the instance initializer supply static type tables and the server clock.
 * Every time-based check (shield, time warp, unit queue, gate, invasion timeout, daily building
 * use, first shield) measures against model.getServerTime(). checkTimeUnits relies on
 * getActiveTimeWarp and reorders units before walking them. Some queries also change state:
 * hasNewUnits clears a flag and checkNewMessages adds to newMessageNum.
 */
package com.garririx.domain.avatar;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Sort;
import com.garririx.domain.Model;
import com.garririx.storage.Storage;
import com.garririx.storage.guild.TaskTypeData;
import com.garririx.storage.planet.PlanetData;
import com.garririx.storage.planet.PlanetStorage;
import com.garririx.storage.unit.UnitTypeData;

import io.netty.util.internal.StringUtil;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import packet.Avatars;
import packet.Battle;
import packet.Clan;
import packet.Fraction;
import packet.Guild;
import packet.Static;

public class AvatarData implements Comparable<AvatarData> {

    private final Storage storage;
    private final Model model;

    /**
     * Bit masks tested against flags. For example, flags = 3 makes both isAdmin and isClanMaster
     * true.
     */
    public static final int FLAG_ADMIN = 1;
    public static final int FLAG_CLAN_MASTER = 2;

    public static final int MAX_MESSAGES = 100;
    public static final int MAX_CHRONICLES = 10;
    public static final int MAX_NUM_UPGRADE = 5;
    /**
     * These two constants only set the starting capacity of the units and artefacts arrays; a
     * libGDX Array still grows beyond it.
     */
    public static final int NUM_UNITS_SLOTS = 3;
    public static final int AVAIL_NUM_ARTEFACT_SLOTS = 4;

    public static final String ARENA_ILLUSION_NAME = "Dark Illusion";

    {
        // Blank finals filled from process-wide singletons, so every avatar reads the same tables
        // and clock.
        storage = Storage.getInstance();
        model = Model.getInstance();
    }

    public long id;
    public long playerId;
    public long created;
    public String name;
    public long experience;
    public int energy;
    public long clanId;
    public String clanTag;
    public long fractionId;
    public long planetId;
    public long zoneId;
    public long guildId;
    public long guildRankId;
    public int level;
    public int maxLevel;
    public int position;
    public int wins;
    public int defeats;
    public int draws;
    public int escape;
    public int winsStreak;
    public int treasureWinStreak;
    public int flags;
    public long treasureId;
    public int numUnits;
    public int availNumArtefact;
    public int upgradePoints;
    public long lastInvasionTime;
    public boolean pointReset;
    public long timeWarpTypeId;
    public long shield;
    public boolean needOpenChat;
    public ChatData chat;
    /**
     * Starts true so that a fresh instance asks for the first-shield notice until something clears
     * it.
     */
    public boolean needShowFirstShield = true;
    public boolean needShowGuildTask = false;

    public int numBattlesInvasion;

    public BuildingStatusData buildingStatus = new BuildingStatusData();
    public WorldStatusData worldStatus = new WorldStatusData();
    public TreasureData treasureData;
    public TreasureStatusData treasureStatus;
    public Avatars.DailyBonusData dailyBonus;
    public Avatars.LevelUp levelUpReward;
    public FractionStatusData fractionStatus = new FractionStatusData();
    public Array<ArtefactData> artefacts = new Array<>(AVAIL_NUM_ARTEFACT_SLOTS);
    public Array<UnitData> units = new Array<>(NUM_UNITS_SLOTS);
    public Array<TimeWarpData> timeWarp = new Array<>(1); // Все активные временные ускорители
    public Array<UnitTechData> unitTechs = new Array<>(3);
    public Array<UnitUpgradeData> upgrades = new Array<>();
    public Array<BuildingInfoData> buildingInfos = new Array<>(2);
    public Array<HomePlanetStatusData> planetStatuses = new Array<>(2);
    public Array<AvatarTutorialData> tutorials = new Array<>(2);
    public Array<Fraction.FractionRewardDto> fractionRewards = new Array<>(2);
    public Array<Guild.AvatarTaskDto> tasks = new Array<>(8);
    public Array<AvatarQuest> quests = new Array<>(6);
    public Array<MessageData> messages = new Array<>();
    public Array<Battle.BattleChronicleDto> chronicles = new Array<>();
    public Array<Clan.ClanInvitationDto> invitationsClan = new Array<>(6);
    public Array<Clan.ClanApplicationDto> applicationsClan = new Array<>(6);
    public ObjectMap<Long, AvatarItem> items = new ObjectMap<>();
    public ShieldData shieldData;

    /**
     * Accumulated by checkNewMessages and never reset in this class.
     */
    public int newMessageNum = 0;
    public long lastLogin;


    public long gateBlockTime;
    public long shownGateBlockTime;
    public String skin = "std";

    /**
     * Counts messages stamped strictly after lastLogin and adds them to the current total, so a
     * second call counts the same messages again. A message whose timestamp equals lastLogin is
     * not counted.
     */
    public void checkNewMessages() {
        for (MessageData msg : messages) {
            if (msg.timestamp > lastLogin) {
                newMessageNum++;
            }
        }
    }

    public boolean isAdmin() {
        return (flags & FLAG_ADMIN) != 0;
    }

    public boolean isClanMaster() {
        return (flags & FLAG_CLAN_MASTER) != 0;
    }

    public boolean hasChat() {
        return chat != null;
    }

    public boolean hasShield() {
        return shieldData != null;
    }

    /**
     * Looks up the shield type, converts its action hours to milliseconds and lets ShieldData
     * decide against the server time. For example, 24 hours gives 86,400,000 ms. The type must
     * exist in storage.
     */
    public boolean shieldIsActive() {
        if (shieldData != null) {
            Static.StaticShieldType shieldType = storage.shieldType.get(shieldData.typeId);
            return shieldData.isActive(model.getServerTime(), TimeUnit.HOURS.toMillis(shieldType.getTimeAction()));
        }

        return false;
    }

    /**
     * True only when a treasure status is present and its status field equals 1.
     */
    public boolean treasureDig() {
        return treasureStatus != null && treasureStatus.status == 1;
    }

    /**
     * True while any tutorial is incomplete. An empty list gives false.
     */
    public boolean inTutorial() {
        for (AvatarTutorialData atd : tutorials) {
            if (!atd.completed) {
                return true;
            }
        }

        return false;
    }

    /**
     * Clears isNew on the first new unit it finds and stops there. Repeated calls therefore report
     * each new unit once, one per call.
     */
    public boolean hasNewUnits() {
        for (UnitData u : units) {
            if (u.isNew) {
                u.isNew = false;
                return true;
            }
        }

        return false;
    }

    /**
     * Counts the same thing as getNumCreatedUnits.
     */
    public int getNumUnits() {
        int result = 0;
        for (UnitData u : units) {
            if (u.isCreated) {
                result++;
            }
        }
        return result;
    }

    public String getFullName() {
        String result = name + " [" + level + "]";

        if (!StringUtil.isNullOrEmpty(clanTag)) {
            result = clanTag + "." + result;
        }

        return result;
    }

    public String getFullNameWithoutLevel() {
        String result = name;

        if (!StringUtil.isNullOrEmpty(clanTag)) {
            result = clanTag + "." + result;
        }

        return result;
    }

    /**
     * A unit counts if isAlive is set and it either has health or has finished creation. For
     * example, health 0 with isCreated false is excluded, while health 0 with isCreated true is
     * included.
     */
    public int getNumAliveUnits() {
        int result = 0;
        for (UnitData u : units) {
            if ((u.health > 0 || u.isCreated) && u.isAlive) {
                result++;
            }
        }
        return result;
    }

    /**
     * Same test as getNumAliveUnits, but without the isAlive requirement.
     */
    public int getNumCreatedWithHealthUnits() {
        int result = 0;
        for (UnitData u : units) {
            if (u.health > 0 || u.isCreated) {
                result++;
            }
        }
        return result;
    }

    public int getNumCreatedUnits() {
        int result = 0;
        for (UnitData u : units) {
            if (u.isCreated) {
                result++;
            }
        }
        return result;
    }

    /**
     * Linear search; gives null when no unit has this id.
     */
    public UnitData getUnitById(long unitId) {
        for (UnitData unit : units) {
            if (unit.id == unitId) {
                return unit;
            }
        }

        return null;
    }

    /**
     * Orders avatars by id alone. Explicit comparisons avoid the overflow that subtracting two
     * longs could cause.
     */
    @Override
    public int compareTo(AvatarData avatarData) {
        if (id < avatarData.id) {
            return -1;
        }
        if (id > avatarData.id) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns the first quest of that type, or null if none has it.
     */
    public AvatarQuest getQuestByTypeId(long questTypeId) {
        for (AvatarQuest q : quests) {
            if (q.questTypeId == questTypeId) {
                return q;
            }
        }

        return null;
    }

    public AvatarQuest getQuest(long questId) {
        for (AvatarQuest q : quests) {
            if (q.id == questId) {
                return q;
            }
        }

        return null;
    }

    /**
     * Looks only at quests that are active and not completed, and returns true on the first
     * unfinished goal whose type code equals goalType. A null goalType never matches.
     */
    public boolean hasQuestActiveGoal(String goalType) {
        for (AvatarQuest quest : quests) {
            if (quest.isActive() && !quest.completed) {
                for (AvatarQuestGoal goal : quest.goals) {
                    if (goal.getQuestGoalType().getCode().equals(goalType) && goal.notCompleted())  {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * The avatar must hold an artefact of this type. Otherwise getArtefactByType returns null and
     * the decrement throws NullPointerException.
     */
    public void decrementArtefacts(long artefactTypeId) {
        ArtefactData artefact = getArtefactByType(artefactTypeId);
        artefact.count -= 1;
    }

    public ArtefactData getArtefactByType(long artefactTypeId) {
        for (ArtefactData artefact : artefacts) {
            if (artefact.artefactTypeId == artefactTypeId) {
                return artefact;
            }
        }

        return null;
    }

    // !!! Время окончания ускорителей можно считать на клиенте
    public TimeWarpData getActiveTimeWarp() {
        // Of the warps whose window has not yet closed, keeps the one activated most recently. On
        // equal activation times the earlier entry stays. For example, activation 1,000 with 1
        // hour of action stays active while the server time is below 3,601,000.
        TimeWarpData activeTimeWarp = null;
        for (TimeWarpData atw : timeWarp) {
            Static.StaticTimeWarpType type = storage.timeWarp.get(atw.typeId);
            long activateTime = atw.activationTime;
            long timeAction = TimeUnit.HOURS.toMillis(type.getTimeAction());
            long currentTime = model.getServerTime();

            if (currentTime < activateTime + timeAction) {
                if (activeTimeWarp != null) {
                    if (activeTimeWarp.activationTime < atw.activationTime) {
                        activeTimeWarp = atw;
                    }
                } else {
                    activeTimeWarp = atw;
                }
            }
        }
        return activeTimeWarp;
    }

    /**
     * True once gateBlockTime lies more than one hour before the server time. For example, at
     * server time 10,000,000 it needs gateBlockTime below 6,400,000.
     */
    public boolean isGateActive() {
        return gateBlockTime < model.getServerTime() - TimeUnit.HOURS.toMillis(1);
    }

    /**
     * Sorting permanently reorders units by createTime, which the queue walk below needs because
     * each unit waits for the one before it.
     */
    public void checkTimeUnits() {
        Sort.instance().sort(units, new Comparator<UnitData>() {
            @Override
            public int compare(UnitData a, UnitData b) {
                if (a.createTime < b.createTime) {
                    return -1;
                } else if (a.createTime > b.createTime) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        long serverTime = model.getServerTime();
        long lastTime = 0;
        long timeout = 0;
        // This local shadows the timeWarp field; it holds only the single active warp or null.
        TimeWarpData timeWarp = getActiveTimeWarp();
        for (int i = 0; i < units.size; i++) {
            UnitData unit = units.get(i);
            UnitTypeData type = storage.unitType.get(unit.unitTypeId);
            if (timeWarp != null) {
                Static.StaticTimeWarpType timeWarpType = storage.timeWarp.get(timeWarp.typeId);
                // The active warp's scale feeds the unit type's timeout; without a warp, scale 0
                // is used. intValue drops any fraction, and the result is treated as seconds.
                timeout = type.getTimeoutWithScale(timeWarpType.getSacle()).intValue();
            } else {
                timeout = type.getTimeoutWithScale(0).intValue();
            }

            // Simulates a sequential build queue. A created unit sets the end point from its own
            // startTime. An uncreated unit starts at the later of that end point and its own
            // startTime. For example, A is created at 0 with a 60 s timeout, so it ends at 60,000.
            // B starts at 10,000 with 30 s, so it runs 60,000 to 90,000 and becomes created once
            // the server time reaches 90,000.
            if (unit.isCreated) {
                lastTime = unit.startTime + (timeout * 1000);
            } else {
                long startTime = Math.max(lastTime, unit.startTime);
                long timeEnd = startTime + (timeout * 1000);
                lastTime = timeEnd;
                if (serverTime >= timeEnd) {
                    unit.isCreated = true;
                }
            }
        }
    }

    /**
     * Needs level 7 or higher, an open gate on the first planet status that is not the faction's
     * home planet, and an elapsed invasion timeout. With no such planet status the result is
     * false.
     */
    public boolean canUseGate() {
        if (level < 7) {
            return false;
        }

        boolean result = false;
        Static.StaticFaction fraction = storage.faction.get(fractionId);
        for (HomePlanetStatusData hpsd : planetStatuses ) {
            if (hpsd.planetId != fraction.getHomePlanetId()) {
                result = hpsd.gateOpen;
                break;
            }
        }

        if (!result) {
            return false;
        }

        long timeout = getInvasionTimeout();
        long timePassed = model.getServerTime() - lastInvasionTime;


        // For example, with a one-day timeout, 86,400,000 ms must have passed since
        // lastInvasionTime.
        if (timeout <= timePassed) {
            return true;
        }

        return false;
    }

    /**
     * The default is one day. A guild member whose guild task type is devastation gets the rank
     * modifier in hours instead. For example, a modifier of 6 gives 21,600,000 ms.
     */
    public long getInvasionTimeout() {
        Static.StaticGuild guild = getGuild();
        if (guild != null) {
            TaskTypeData taskType = storage.taskType.get(guild.getTaskTypeId());
            if (taskType.isDevastation()) {
                Static.StaticGuildRank rank = getGuildRank();
                return TimeUnit.HOURS.toMillis(rank.getModifier());
            }
        }

        return TimeUnit.DAYS.toMillis(1);
    }

    public Static.StaticGuildRank getGuildRank() {
        return storage.guildRanks.get(guildRankId);
    }

    public Static.StaticGuild getGuild() {
        return storage.guild.getGuild(guildId);
    }

    /**
     * Calendar.getInstance uses the default time zone, so day boundaries are local ones. A
     * building with no record is available. A recorded one is available only if its last use fell
     * on a different day of year or a different year.
     */
    public boolean checkBuildingAvail(long buildingId) {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(model.getServerTime());

        int date = currentDate.get(Calendar.DAY_OF_YEAR);
        int year = currentDate.get(Calendar.YEAR);

        for (BuildingInfoData bif : this.buildingInfos) {
            if (bif.buildingId == buildingId) {
                Calendar lastUsedDate = Calendar.getInstance();
                lastUsedDate.setTimeInMillis(bif.lastUsedTime);

                return lastUsedDate.get(Calendar.DAY_OF_YEAR) != date ||
                        lastUsedDate.get(Calendar.YEAR) != year;
            }
        }

        return true;
    }

    public boolean hasUnitTech(long techTypeId) {
        for (UnitTechData techData : unitTechs) {
            if (techData.unitTechTypeId == techTypeId) {
                return true;
            }
        }

        return false;
    }

    public UnitTechData getTechByTypeId(long techTypeId) {
        for (UnitTechData techData : unitTechs) {
            if (techData.unitTechTypeId == techTypeId) {
                return techData;
            }
        }

        return null;
    }

    /**
     * Matches on the parameter type of each tech's type definition rather than on the tech type
     * id.
     */
    public boolean hasUnitTechByParamType(long paramType) {
        for (UnitTechData techData : unitTechs) {
            if (techData.getType().getParamType() == paramType) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gives the percentage of progress through the current level. For example, level exp 1,000,
     * next 1,500 and experience 1,250 give 50.0. It gives 0 when there is no next level or the two
     * thresholds are equal.
     */
    public float getProgressLevel() {
        Static.StaticLevel level = storage.level.getLevelByExp(experience);
        Static.StaticLevel nextLevel = storage.level.getLevel(level.getLevel() + 1);

        long needExp = nextLevel != null ? nextLevel.getExp() - level.getExp() : 0;
        if (needExp == 0) {
            return 0;
        }

        long gainedExp = experience - level.getExp();
        return (gainedExp * 100.0f / needExp);
    }

    // Проверять еще на уровень!
    public UnitUpgradeData getUpgradeByUnitType(long unitTypeId) {
        // Returns the first upgrade matching both the unit type and the avatar's current level.
        for (UnitUpgradeData upgrade : upgrades) {
            if (upgrade.unitTypeId == unitTypeId && upgrade.level == level) {
                return upgrade;
            }
        }

        return null;
    }

    public Guild.AvatarTaskDto getTask(long taskTypeId) {
        for (Guild.AvatarTaskDto task : tasks) {
            if (task.getTaskTypeId() == taskTypeId) {
                return task;
            }
        }

        return null;
    }

    /**
     * Counts units of the type whether or not they are created or alive.
     */
    public int getNumUnitsType(long typeId) {
        int res = 0;
        for (UnitData unit : units) {
            if (unit.unitTypeId == typeId) {
                res++;
            }
        }

        return res;
    }

    /**
     * True when the current level is below maxLevel.
     */
    public boolean dumpingLevel() {
        return level < maxLevel;
    }

    /**
     * The order matters: faction check, then home-planet rules that can only refuse, then
     * level-gap rules that decide. For example, levels 8 and 10 pass the gap test; 8 and 11 do
     * not.
     */
    public boolean canAttack(AvatarData opponent, PlanetData planet) {
        if (fractionId == opponent.fractionId) {
            return false;
        }

        PlanetStorage planetStorage = storage.planet;
        if (planetStorage.isHomePlanet(planet)) {
            // Reads the world status of the player's selected avatar, not this instance. While
            // that faction is not occupied, only equal max levels may fight on a home planet.
            if (!model.player.selectedAvatar.worldStatus.fractionIsOccupied(planet.factionId)) { // Еще нет охранки
                if (maxLevel != opponent.maxLevel) {
                    return false;
                }
            } else {
                if ((planet.factionId != opponent.fractionId)) {
                    // Если он не захватил нужно определенное количество раз, то нельзя атаковать
                    if (opponent.numBattlesInvasion < needWinForGuild(opponent.maxLevel)) {
                        return false;
                    }
                }
            }
        }

        if (!planetStorage.isHomePlanet(planet) && !planetStorage.isGatePlanet(planet)) {
            // Away from home and gate planets, a real player (playerId above 0) against a low side
            // (max level under 6) also needs max levels within 1.
            if (opponent.playerId > 0 && (maxLevel < 6 || opponent.maxLevel < 6)) {
                return Math.abs(level - opponent.level) <= 2 && Math.abs(maxLevel - opponent.maxLevel) <= 1;
            }
        }

        // When the opponent's level is below its max, max levels may differ by up to 2.
        if (opponent.dumpingLevel()) {
            return Math.abs(level - opponent.level) <= 2 && Math.abs(maxLevel - opponent.maxLevel) <= 2;
        } else {
            return Math.abs(level - opponent.level) <= 2;
        }
    }

    /**
     * Max level 7 needs 1 win, 8 needs 2, and every other value needs 3.
     */
    public int needWinForGuild(int level) {
        int needWins = 3;
        switch (level) {
            case 7: needWins = 1; break;
            case 8: needWins = 2; break;
        }

        return needWins;
    }

    /**
     * Returns the first incomplete tutorial in list order, the same one inTutorial stops at.
     */
    public AvatarTutorialData getCurrentTutorial() {
        for (AvatarTutorialData tutorial : tutorials) {
            if (!tutorial.completed) {
                return tutorial;
            }
        }

        return null;
    }

    /**
     * The default skin resolves by faction: fractionId 1 gives "std_oseon" and any other id gives
     * "std_wayland". Other skins, including null, are returned as they are.
     */
    public String getImageName() {
        if ("std".equals(skin)) {
            return fractionId == 1 ? "std_oseon" : "std_wayland";
        }
        return skin;
    }


    public boolean hasGuild() {
        return guildId != 0;
    }

    public boolean hasTreasure() {
        return treasureData != null;
    }

    /**
     * Reads only timeWarpTypeId; it does not look at the timeWarp array or its expiry.
     */
    public boolean hasTimeWarp() {
        return timeWarpTypeId > 0;
    }

    // Истина, пока с момента создания аватара не прошло 10 дней
    public boolean firstShieldIsActive() {
        // Moves the server date back 10 calendar days and checks that creation is later. Creation
        // exactly 10 days earlier is no longer active.
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(model.getServerTime());

        Calendar createdDate = Calendar.getInstance();
        createdDate.setTimeInMillis(created);

        currentDate.add(Calendar.DATE, -10);
        return currentDate.before(createdDate);
    }
}

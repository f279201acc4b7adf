/*
 * Converts network packet messages into the game's domain data objects, one static method per
 * message type, with no state shared between calls. Most methods build a new target object and
 * copy the fields across, while the avatar and unit-tech converters can also fill an instance the
 * caller passes in. Optional fields are read only when their has-method reports them present, and
 * fall back to 0, false or an empty string otherwise. The battle mark and quest converters call
 * the avatar and quest-goal converters for their nested messages.
 */
package com.garririx.net;

import com.garririx.domain.avatar.ArtefactData;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.AvatarQuest;
import com.garririx.domain.avatar.AvatarQuestGoal;
import com.garririx.domain.avatar.BattleMarkData;
import com.garririx.domain.avatar.BuildingInfoData;
import com.garririx.domain.avatar.BuildingStatusData;
import com.garririx.domain.avatar.EventData;
import com.garririx.domain.avatar.HomePlanetStatusData;
import com.garririx.domain.avatar.TaskBuildingInfoData;
import com.garririx.domain.avatar.TreasureData;
import com.garririx.domain.avatar.TreasureStatusData;
import com.garririx.domain.avatar.UnitData;
import com.garririx.domain.avatar.UnitTechData;
import com.garririx.domain.avatar.UnitUpgradeData;
import com.garririx.domain.player.PlayerGiftData;

import java.util.Date;

import packet.Artefact;
import packet.Avatars;
import packet.Building;
import packet.Event;
import packet.Fraction;
import packet.Gifts;
import packet.Guild;
import packet.Quest;
import packet.Treasure;
import packet.Unit;
import packet.Zone;

public class DataConverter {

    /**
     * Fills the given avatar in place and returns that same object, so callers can refresh an
     * AvatarData they already hold. Every field is overwritten on each call: an optional field
     * missing from the dto resets to its default rather than keeping the earlier value. For
     * example, an avatar with guildId 12 ends up with guildId 0 when the dto carries no guild id.
     */
    public static AvatarData fromAvatarDto(AvatarData avatar, Avatars.AvatarDto avatarDto) {
        avatar.id = avatarDto.getId();
        avatar.name = avatarDto.getName();
        avatar.fractionId = avatarDto.getFractionId();
        avatar.position = avatarDto.getPosition();
        avatar.level = avatarDto.getLevel();
        avatar.defeats = avatarDto.getDefeats();
        avatar.draws = avatarDto.getDraws();
        avatar.escape = avatarDto.getEscape();
        avatar.winsStreak = avatarDto.getWinStreak();
        avatar.wins = avatarDto.getWins();
        avatar.numUnits = avatarDto.getNumUnits();
        avatar.treasureId = avatarDto.hasTreasureId() ? avatarDto.getTreasureId() : 0;
        avatar.guildId = avatarDto.hasGuildId() ? avatarDto.getGuildId() : 0;
        avatar.guildRankId = avatarDto.hasGuildRankId() ? avatarDto.getGuildRankId() : 0;
        avatar.experience = avatarDto.hasExperience() ? avatarDto.getExperience() : 0;
        avatar.energy = avatarDto.hasEnergy() ? avatarDto.getEnergy() : 0;
        avatar.zoneId = avatarDto.hasZoneId() ? avatarDto.getZoneId() : 0;
        avatar.planetId = avatarDto.hasPlanetId() ? avatarDto.getPlanetId() : 0;
        avatar.availNumArtefact = avatarDto.hasAvailNumArtefact() ? avatarDto.getAvailNumArtefact() : 0;
        avatar.upgradePoints = avatarDto.hasUpgradePoints() ? avatarDto.getUpgradePoints() : 0;
        avatar.lastInvasionTime = avatarDto.hasLastInvasion() ? avatarDto.getLastInvasion() : 0;
        avatar.flags = avatarDto.hasFlags() ? avatarDto.getFlags() : 0;
        // An absent points-reset flag becomes false, like the numeric defaults of 0.
        avatar.pointReset = avatarDto.hasPointsReset() ? avatarDto.getPointsReset() : false;
        avatar.timeWarpTypeId = avatarDto.hasTimeWarpTypeId() ? avatarDto.getTimeWarpTypeId() : 0;
        // An absent clan tag becomes an empty string, so clanTag is not left null by this method.
        avatar.clanTag = avatarDto.hasClanTag() ? avatarDto.getClanTag() : "";
        avatar.clanId = avatarDto.hasClanId() ? avatarDto.getClanId() : 0;
        avatar.maxLevel = avatarDto.hasMaxLevel() ? avatarDto.getMaxLevel() : 0;
        // Unlike the surrounding optional fields, lastLogin has no presence check, so whatever the
        // getter returns is copied.
        avatar.lastLogin = avatarDto.getLastLogin();
        avatar.shield = avatarDto.hasShield() ? avatarDto.getShield() : 0;
        avatar.playerId = avatarDto.hasPlayerId() ? avatarDto.getPlayerId() : 0;
        avatar.created = avatarDto.hasCreated() ? avatarDto.getCreated() : 0;
        avatar.numBattlesInvasion = avatarDto.hasNumBattlesInvasion() ? avatarDto.getNumBattlesInvasion() : 0;
        avatar.gateBlockTime = avatarDto.hasGateBlockTime() ? avatarDto.getGateBlockTime() : 0;
        return avatar;
    }

    /**
     * Each call builds a new mark, and each of its two avatars is a fresh AvatarData made through
     * the one-argument overload, so they share no objects with any avatar already held.
     */
    public static BattleMarkData fromBattleMarkDto(Zone.BattleMarkDto battleMarkDto) {
        BattleMarkData bm = new BattleMarkData();
        bm.id = battleMarkDto.getId();
        bm.position = battleMarkDto.getPosition();
        // java.util.Date takes milliseconds since the epoch, so the dto value must be in
        // milliseconds. A value of 1000 gives one second after the epoch.
        bm.timeStart = new Date(battleMarkDto.getTimeStart());
        bm.avatar1 = fromAvatarDto(battleMarkDto.getAvatar1());
        bm.avatar2 = fromAvatarDto(battleMarkDto.getAvatar2());
        return bm;
    }

    /**
     * Allocates a new AvatarData and fills it through the in-place overload, so both paths share
     * the same defaults.
     */
    public static AvatarData fromAvatarDto(Avatars.AvatarDto avatarDto) {
        return fromAvatarDto(new AvatarData(), avatarDto);
    }

    /**
     * Identity, slot, timing and alive/new flags are copied directly, while damage, armor, health
     * and default health fall back to 0 when the dto omits them.
     */
    public static UnitData fromUnitDto(Unit.UnitDto unitDto) {
        UnitData unitData = new UnitData();
        unitData.id = unitDto.getId();
        unitData.isCreated = unitDto.getIsCreated();
        unitData.slot = unitDto.getSlot();
        unitData.startTime = unitDto.getStartTime();
        unitData.createTime = unitDto.getCreateTime();
        unitData.unitTypeId = unitDto.getUnitTypeId();
        unitData.isAlive = unitDto.getIsAlive();
        unitData.damage = unitDto.hasDamage() ? unitDto.getDamage() : 0;
        unitData.armor = unitDto.hasArmor() ? unitDto.getArmor() : 0;
        unitData.health = unitDto.hasHealth() ? unitDto.getHealth() : 0;
        unitData.defaultHealth = unitDto.hasDefaultHealth() ? unitDto.getDefaultHealth() : 0;
        unitData.isNew = unitDto.getIsNew();
        return unitData;
    }

    /**
     * Passing null makes the two-argument version allocate a new object.
     */
    public static UnitTechData fromUnitTechDto(Unit.UnitTechDto unitTechDto) {
        return fromUnitTechDto(unitTechDto, null);
    }

    /**
     * When a target is supplied it is updated and returned, otherwise a new one is created. Only
     * the id and tech type id are written, so any other fields of a reused target keep their
     * values.
     */
    public static UnitTechData fromUnitTechDto(Unit.UnitTechDto unitTechDto, UnitTechData to) {
        UnitTechData unitTechData = to != null ? to : new UnitTechData();
        unitTechData.id = unitTechDto.getId();
        unitTechData.unitTechTypeId = unitTechDto.getUnitTechTypeId();
        return unitTechData;
    }

    /**
     * Copies position and ownership fields straight across, with no presence checks.
     */
    public static TreasureData fromTreasureDto(Treasure.TreasureDto treasureDto) {
        TreasureData treasureData = new TreasureData();
        treasureData.id = treasureDto.getId();
        treasureData.avatarId = treasureDto.getAvatarId();
        treasureData.planetId = treasureDto.getPlanetId();
        treasureData.zoneId = treasureDto.getZoneId();
        treasureData.position = treasureDto.getPosition();
        treasureData.isNew = treasureDto.getIsNew();
        return treasureData;
    }

    /**
     * The timeout and end time stay as raw numbers, unlike the battle mark, whose start time is
     * wrapped in a Date.
     */
    public static TreasureStatusData fromTreasureStatusDto(Treasure.TreasureStatusDto statusDto) {
        TreasureStatusData tsd = new TreasureStatusData();
        tsd.status = statusDto.getStatus();
        tsd.timeout = statusDto.getTimeout();
        tsd.timeEnd = statusDto.getTimeEnd();
        return tsd;
    }

    /**
     * Copies one upgrade entry, which is keyed by unit type and level, along with its damage,
     * armor and health values.
     */
    public static UnitUpgradeData formUpgradeDto(Unit.UnitUpgradeDto upgradeDto) {
        UnitUpgradeData unitUpgrade = new UnitUpgradeData();
        unitUpgrade.unitTypeId = upgradeDto.getUnitTypeId();
        unitUpgrade.id = upgradeDto.getId();
        unitUpgrade.level = upgradeDto.getLevel();
        unitUpgrade.damage = upgradeDto.getDamage();
        unitUpgrade.armor = upgradeDto.getArmor();
        unitUpgrade.health = upgradeDto.getHealth();
        return unitUpgrade;
    }

    /**
     * The building id is copied together with the status, so the caller can tell which building
     * the status belongs to.
     */
    public static BuildingStatusData fromBuildingStatus(Building.BuildingStatus status) {
        BuildingStatusData bsd = new BuildingStatusData();
        bsd.id = status.getId();
        bsd.status = status.getStatus();
        bsd.timeout = status.getTimeout();
        bsd.timeEnd = status.getTimeEnd();
        return bsd;
    }

    /**
     * Copies only the building id and its last-used time.
     */
    public static BuildingInfoData fromBuildingInfoDto(Building.BuildingInfoDto buildingInfoDto) {
        BuildingInfoData bid = new BuildingInfoData();
        bid.buildingId = buildingInfoDto.getBuildingId();
        bid.lastUsedTime = buildingInfoDto.getLastUsedTime();
        return bid;
    }

    /**
     * The dto's gatesOpen value is stored in the gateOpen field.
     */
    public static HomePlanetStatusData fromHomePlanetStatusDto(Fraction.HomePlanetStatusDto homePlanetStatusDto) {
        HomePlanetStatusData hpsd = new HomePlanetStatusData();
        hpsd.planetId = homePlanetStatusDto.getPlanetId();
        hpsd.gateOpen = homePlanetStatusDto.getGatesOpen();
        return hpsd;
    }

    /**
     * Each event field is copied with no presence checks.
     */
    public static EventData fromEventMessageDto(Event.EventMessageDto eventMessageDto) {
        EventData event = new EventData();
        event.value = eventMessageDto.getValue();
        event.code = eventMessageDto.getCode();
        event.fractionId = eventMessageDto.getFractionId();
        event.level = eventMessageDto.getLevel();
        event.name = eventMessageDto.getName();
        event.status = eventMessageDto.getStatus();
        return event;
    }


    /**
     * Copies the artefact id, its type and the stack count.
     */
    public static ArtefactData fromArtefactDto(Artefact.ArtefactDto artefactDto) {
        ArtefactData artefactData = new ArtefactData();
        artefactData.id = artefactDto.getId();
        artefactData.artefactTypeId = artefactDto.getArtefactTypeId();
        artefactData.count = artefactDto.getCount();
        return artefactData;
    }

    /**
     * Copies the building id, fraction, level and name for a guild task building.
     */
    public static TaskBuildingInfoData fromTaskBuildingInfoDto(Guild.TaskBuildingInfoDto taskBuildingInfoDto) {
        TaskBuildingInfoData data = new TaskBuildingInfoData();
        data.buildingId = taskBuildingInfoDto.getBuildingId();
        data.fractionId = taskBuildingInfoDto.getFractionId();
        data.level = taskBuildingInfoDto.getLevel();
        data.name = taskBuildingInfoDto.getName();
        return data;
    }

    /**
     * Goals are converted one by one and appended in the dto's order. This relies on the new
     * AvatarQuest already holding a goals collection, otherwise the add would throw.
     */
    public static AvatarQuest fromAvatarQuestDto(Quest.AvatarQuestDto questDto) {
        AvatarQuest quest = new AvatarQuest();
        quest.id = questDto.getId();
        quest.questTypeId = questDto.getQuestTypeId();
        quest.startTime = questDto.getStartTime();
        quest.endTime = questDto.getEndTime();
        quest.completed = questDto.getCompleted();
        quest.reward = questDto.getReward();
        quest.avatarId = questDto.getAvatarId();
        for (Quest.AvatarQuestGoalDto qg : questDto.getGoalsList()) {
            quest.goals.add(fromAvatarQuestGoalDto(qg));
        }
        return quest;
    }

    /**
     * Each goal carries its quest id, so it can be matched to its quest even outside that quest's
     * goal list.
     */
    public static AvatarQuestGoal fromAvatarQuestGoalDto(Quest.AvatarQuestGoalDto qg) {
        AvatarQuestGoal goal = new AvatarQuestGoal();
        goal.id = qg.getId();
        goal.count = qg.getCount();
        goal.goalTypeId = qg.getGoalTypeId();
        goal.planetId = qg.getPlanetId();
        goal.name = qg.getName();
        goal.point = qg.getPoint();
        goal.questId = qg.getQuestId();
        return goal;
    }

    /**
     * Copies the gift id, its type, the received value and the owning player id.
     */
    public static PlayerGiftData fromPlayerGiftDto(Gifts.PlayerGiftDto giftDto) {
        PlayerGiftData gift = new PlayerGiftData();
        gift.id = giftDto.getId();
        gift.giftTypeId = giftDto.getGiftTypeId();
        gift.received = giftDto.getReceived();
        gift.playerId = giftDto.getPlayerId();
        return gift;
    }
}

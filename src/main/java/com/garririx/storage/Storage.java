/*
 * Holds one storage object per kind of static game data in a single eagerly created instance, and
 * fills them all from one Static.StaticContent message. parse hands each storage its own list from
 * the content and keeps the world config. The storages are public final fields, so callers read
 * data through Storage.getInstance() followed by the field. Lookups are only meaningful after
 * parse has run, and worldConfig stays null until then.
 */
package com.garririx.storage;

import com.garririx.storage.avatar.ArtefactTypeStorage;
import com.garririx.storage.avatar.ChatTypeStorage;
import com.garririx.storage.avatar.DailyBonusStorage;
import com.garririx.storage.avatar.GiftTypeStorage;
import com.garririx.storage.avatar.LevelStorage;
import com.garririx.storage.avatar.TimeWarpTypeStorage;
import com.garririx.storage.bank.BankStorage;
import com.garririx.storage.bank.ExchangerStorage;
import com.garririx.storage.building.BuildingStorage;
import com.garririx.storage.building.BuildingTypeStorage;
import com.garririx.storage.fraction.FractionStorage;
import com.garririx.storage.guild.GuildRankStorage;
import com.garririx.storage.guild.GuildStorage;
import com.garririx.storage.guild.TaskTypeStorage;
import com.garririx.storage.planet.PlanetStorage;
import com.garririx.storage.planet.ZoneStorage;
import com.garririx.storage.quest.QuestGoalTypeStorage;
import com.garririx.storage.quest.QuestTypeStorage;
import com.garririx.storage.shield.ItemTypeStorage;
import com.garririx.storage.shield.ShieldTypeStorage;
import com.garririx.storage.tutorial.TutorialStepStorage;
import com.garririx.storage.tutorial.TutorialStorage;
import com.garririx.storage.unit.TechTypeStorage;
import com.garririx.storage.unit.UnitTypeStorage;

import packet.Static;

public class Storage {
    /**
     * Created when the class loads, so every field storage exists before parse but holds no data
     * from the content until parse is called.
     */
    private static final Storage INSTANCE = new Storage();
    public final FractionStorage faction = new FractionStorage();
    public final BuildingTypeStorage buildingType = new BuildingTypeStorage();
    public final BuildingStorage building = new BuildingStorage();
    public final PlanetStorage planet = new PlanetStorage();
    public final ZoneStorage zone = new ZoneStorage();
    public final UnitTypeStorage unitType = new UnitTypeStorage();
    public final LevelStorage level = new LevelStorage();
    public final GuildStorage guild = new GuildStorage();
    public final TaskTypeStorage taskType = new TaskTypeStorage();
    public final ArtefactTypeStorage artefactType = new ArtefactTypeStorage();
    public final TechTypeStorage techType = new TechTypeStorage();
    public final GuildRankStorage guildRanks = new GuildRankStorage();
    public final BankStorage bank = new BankStorage();
    public final ChatTypeStorage chat = new ChatTypeStorage();
    public final ExchangerStorage exchanger = new ExchangerStorage();
    public final TutorialStorage tutorial = new TutorialStorage();
    public final TutorialStepStorage tutorialStep = new TutorialStepStorage();
    public final TimeWarpTypeStorage timeWarp = new TimeWarpTypeStorage();
    public final DailyBonusStorage bonus = new DailyBonusStorage();
    public final GiftTypeStorage giftTypes = new GiftTypeStorage();
    public final QuestTypeStorage questTypes = new QuestTypeStorage();
    public final QuestGoalTypeStorage questGoalTypes = new QuestGoalTypeStorage();
    public final ShieldTypeStorage shieldType = new ShieldTypeStorage();
    public final ItemTypeStorage itemType = new ItemTypeStorage();
    /**
     * Null until parse runs; each parse call replaces it with the config from that content.
     */
    public Static.StaticWorldConfig worldConfig;

    /**
     * Private, so INSTANCE is the only instance.
     */
    private Storage() {

    }

    /**
     * Passes each list to the storage of the same kind in a fixed order that does not follow the
     * field order; for example, guild is parsed after taskType and techType. All 24 storages are
     * given a list on every call, and nothing here checks whether a list is empty.
     */
    public void parse(Static.StaticContent content) {
        faction.parse(content.getFactionsList());
        buildingType.parse(content.getBuildingsTypesList());
        building.parse(content.getBuildingsList());
        planet.parse(content.getPlanetsList());
        zone.parse(content.getZonesList());
        unitType.parse(content.getUnitTypesList());
        level.parse(content.getLevelsList());
        taskType.parse(content.getTaskTypesList());
        techType.parse(content.getUnitTechList());
        guild.parse(content.getGuildsList());
        guildRanks.parse(content.getGuildRanksList());
        tutorial.parse(content.getTutorialsList());
        tutorialStep.parse(content.getTutorialStepsList());
        timeWarp.parse(content.getTimeWarpTypesList());
        bonus.parse(content.getDailyBonusesList());
        giftTypes.parse(content.getGiftTypesList());
        questTypes.parse(content.getQuestTypesList());
        questGoalTypes.parse(content.getQuestGoalTypesList());
        chat.parse(content.getChatTypesList());
        artefactType.parse(content.getArtefactTypesList());
        bank.parse(content.getBankPositionsList());
        exchanger.parse(content.getExchangerPositionsList());
        shieldType.parse(content.getShieldTypesList());
        itemType.parse(content.getItemTypesList());
        worldConfig = content.getWorldConfig();
    }

    /**
     * Returns the same shared instance on every call.
     */
    public static Storage getInstance() {
        return INSTANCE;
    }
}

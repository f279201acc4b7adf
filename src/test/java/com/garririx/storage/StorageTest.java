/*
 * Fills the Storage singleton once, in @BeforeAll, from a hand-built StaticContent holding a few
 * rows of each kind. Both tests then query the sub-storages read from that content. Zones and
 * guild ranks are added out of order, so the assertions show that lookups follow position and rank
 * rather than insertion order.
 */
package com.garririx.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garririx.storage.planet.PlanetData;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import packet.Static;

/** Every storage filled from one StaticContent and looked up as its callers do. */
class StorageTest {
    private static final Storage storage = Storage.getInstance();

    @BeforeAll
    static void parse() {
        storage.parse(Static.StaticContent.newBuilder()
                .addFactions(Static.StaticFaction.newBuilder().setId(1).setCode("osion").setName("Oseon").setHomePlanetId(1))
                .addFactions(Static.StaticFaction.newBuilder().setId(2).setCode("weyland").setName("Wayland").setHomePlanetId(2))
                .addPlanets(Static.StaticPlanet.newBuilder().setId(1).setName("Oseon").setCode("oseon").setFactionId(1))
                .addPlanets(Static.StaticPlanet.newBuilder().setId(3).setName("Gate").setCode("gate").setGate(true))
                .addZones(Static.StaticZone.newBuilder().setId(102).setPlanetId(1).setPosition(2))
                .addZones(Static.StaticZone.newBuilder().setId(101).setPlanetId(1).setPosition(1))
                .addZones(Static.StaticZone.newBuilder().setId(301).setPlanetId(3).setPosition(1))
                .addUnitTypes(Static.StaticUnitType.newBuilder().setId(1).setCode("hamer").setTimeout(60))
                .addLevels(Static.StaticLevel.newBuilder().setLevel(1).setExp(0))
                .addLevels(Static.StaticLevel.newBuilder().setLevel(2).setExp(100))
                .addTaskTypes(Static.StaticTaskType.newBuilder().setId(4).setCode("devastation"))
                .addGuildRanks(Static.StaticGuildRank.newBuilder().setId(2).setGuildId(1).setRank(2).setRequiredNumScoreTask(10))
                .addGuildRanks(Static.StaticGuildRank.newBuilder().setId(1).setGuildId(1).setRank(1).setRequiredNumScoreTask(0))
                .addTutorials(Static.StaticTutorial.newBuilder().setId(1).setCode("army"))
                .addTutorialSteps(Static.StaticTutorialStep.newBuilder().setId(11).setTutorialId(1).setStep(1))
                .addTutorialSteps(Static.StaticTutorialStep.newBuilder().setId(12).setTutorialId(1).setStep(2).setFinish(true))
                .addTimeWarpTypes(Static.StaticTimeWarpType.newBuilder().setId(1).setCode("acceleration").setSacle(50))
                .addChatTypes(Static.StaticChatType.newBuilder().setId(3).setCode("general"))
                .addArtefactTypes(Static.StaticArtefactType.newBuilder().setId(4).setCode("heal").setValue(50f))
                .setWorldConfig(Static.StaticWorldConfig.newBuilder().setNeedCapturedGate(3))
                .build());
    }

    @Test
    void factionsPlanetsAndZones() {
        // Faction 2 is the only other faction, so it is the opposite of faction 1.
        assertEquals(2, storage.faction.getOpposite(1).getId());
        // isOseon is given the faction's code "osion", not its name "Oseon".
        assertTrue(storage.faction.isOseon(storage.faction.getFactionByCode("osion").getCode()));
        assertTrue(storage.faction.getColor(2).matches("#[0-9A-F]{6}"));
        // Faction id 0 is not in the content, yet a seven-character color string still comes back.
        assertEquals(storage.faction.getColor(0).length(), 7);

        PlanetData home = storage.planet.get(1);
        // Planet 1 is faction 1's homePlanetId and also carries factionId 1.
        assertTrue(storage.planet.isHomePlanet(home));
        assertFalse(storage.planet.isGatePlanet(home));
        assertTrue(storage.planet.isGatePlanet(storage.planet.get(3)));

        // The path is built from the zone id: zone 101 gives maps/zones/zone101.json.
        assertEquals("maps/zones/zone101.json", storage.zone.getPath(storage.zone.get(101)));
        // Planet 1 has only zone 101 at position 1 and zone 102 at position 2, so moving right or
        // left from 101 both land on 102.
        assertEquals(102, storage.zone.getRightZone(1, 101).getId());
        assertEquals(102, storage.zone.getLeftZone(1, 101).getId());
        // Planet 3 holds a single zone, so its left neighbour is itself and the random pick can
        // only be 301.
        assertEquals(301, storage.zone.getLeftZone(3, 301).getId());
        assertEquals(301, storage.zone.getRandomZome(storage.planet.get(3)).getId());
        assertEquals(3, storage.worldConfig.getNeedCapturedGate());
    }

    @Test
    void typesRanksAndTutorials() {
        // With a timeout of 60, scale 50 gives 30 and scale -50 gives 90 on the next line, which
        // fits 60 * (1 - scale / 100).
        assertEquals(Integer.valueOf(30), storage.unitType.getUnitTypeByCode("hamer").getTimeoutWithScale(50));
        assertEquals(90, storage.unitType.get(1).getTimeoutWithScale(-50).intValue());
        // Experience 150 passes level 2's threshold of 100, and no higher level is defined, so the
        // result is level 2.
        assertEquals(2, storage.level.getLevelByExp(150).getLevel());
        // Level 3 was never added, so the lookup gives null.
        assertNull(storage.level.getLevel(3));
        assertTrue(storage.taskType.getByCode("devastation").isDevastation());
        // A score of 5 meets rank 1, which needs 0, but not rank 2, which needs 10.
        assertEquals(1, storage.guildRanks.getRankByScore(1, 5).getRank());
        // Rank 2 was added first, yet rank 1 comes first in the list.
        assertEquals(1, storage.guildRanks.getRanksByGuildId(1).get(0).getRank());
        assertTrue(storage.tutorial.get(1).isArmyTutorial());
        // Step 12 follows step 11 in tutorial 1, and the next line shows that step 12 is the one
        // flagged as finish.
        assertEquals(12, storage.tutorialStep.getNextTutorialStep(1, 11).id);
        assertTrue(storage.tutorialStep.get(12).isFinishStep());
        // Step 12 is the last step, so there is no next step.
        assertNull(storage.tutorialStep.getNextTutorialStep(1, 12));
        assertEquals(50, storage.timeWarp.get("acceleration").getSacle());
        assertEquals(3, storage.chat.getGeneral().getId());
        // The value comes from a public field rather than a getter.
        assertEquals(50f, storage.artefactType.get(4).value);
        // Artefact type 5 is not in the content, so the lookup gives null.
        assertNull(storage.artefactType.get(5));
    }
}

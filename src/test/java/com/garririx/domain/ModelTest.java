/*
 * Drives the shared Model by handing it Transport packets through update, the way a connection
 * would, and then checks the player, zone and battle fields the packets leave behind. A headless
 * application and a small static content set are installed once for all tests. Each send waits
 * until the application thread has run the posted work before it asserts. One Model instance
 * serves every test, and JUnit does not promise an order, so each test selects the avatar it needs
 * itself.
 */
package com.garririx.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.BuildingData;
import com.garririx.domain.avatar.TreasureData;
import com.garririx.domain.avatar.UnitData;
import com.garririx.net.Cmd;
import com.garririx.storage.Storage;
import com.google.protobuf.GeneratedMessage;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import packet.Avatars;
import packet.Battle;
import packet.Building;
import packet.Player;
import packet.Static;
import packet.Transport;
import packet.Unit;
import packet.Zone;

/** Packets handed to Model as the connection does, and the player, zone and battle data they leave. */
class ModelTest {
    /**
     * Singleton shared by every test here, so what one test stores stays visible to the next.
     */
    private static final Model model = Model.getInstance();

    @BeforeAll
    static void setUp() {
        // The headless application sets Gdx.app, which send needs in order to post its latch
        // runnable.
        new HeadlessApplication(new ApplicationAdapter() {});
        // Zone 101 sits on planet 1, and the ZoneData test expects that planet to reach the
        // avatar. Unit type 1 has a 60 s timeout, the build time that decides isCreated in the
        // unit checks.
        Storage.getInstance().parse(Static.StaticContent.newBuilder()
                .addZones(Static.StaticZone.newBuilder().setId(101).setPlanetId(1).setPosition(1))
                .addUnitTypes(Static.StaticUnitType.newBuilder().setId(1).setCode("farn").setTimeout(60))
                .build());
    }

    // Model replays packets on the application thread; the latch runs after them.
    private static void send(Cmd cmd, GeneratedMessage body) throws InterruptedException {
        // The connection argument is null. The packet carries the command code, the current time
        // and the serialized body.
        model.update(null, Transport.Packet.newBuilder().setCmd(cmd.getCode())
                .setTime(System.currentTimeMillis()).setData(body.toByteString()).build());
        // Runnables posted to the application run in the order they are posted, so this latch
        // opens only after the packet's work has run.
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(done::countDown);
        // With a 5 s limit, a stalled application loop fails the assert instead of hanging the
        // test run.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /**
     * Minimal avatar DTO: the given id, a name made from it, and fraction 1.
     */
    private static Avatars.AvatarDto avatar(long id) {
        return Avatars.AvatarDto.newBuilder().setId(id).setName("a" + id).setFractionId(1).build();
    }

    @Test
    void loginSelectionZoneAndUnits() throws InterruptedException {
        // The login response fills the player's id and crystals.
        send(Cmd.LoginResp, Player.PlayerDto.newBuilder().setId(3).setCrystals(40).build());
        assertEquals(3, model.player.id);
        assertEquals(40, model.player.crystals);

        send(Cmd.AvatarSelected, avatar(5));
        // Avatar 6 owns building 11 and meets avatar 7 in battle mark 21. None of them is the
        // selected avatar 5.
        send(Cmd.ZoneData, Zone.ZoneDto.newBuilder().setZoneId(101).addAvatars(avatar(6))
                .addBuildings(Building.BuildingDto.newBuilder().setId(11).setAvatar(avatar(6)))
                .addBattles(Zone.BattleMarkDto.newBuilder().setId(21).setTimeStart(0).setPosition(3)
                        .setAvatar1(avatar(6)).setAvatar2(avatar(7)))
                .build());
        // The selected avatar takes zone 101 from ZoneData and planet 1 from the static zone
        // record.
        AvatarData me = model.player.selectedAvatar;
        assertEquals(5, me.id);
        assertEquals(101, me.zoneId);
        assertEquals(1, me.planetId);
        assertEquals(101, model.zone.zoneId);
        assertEquals(6, model.zone.avatars.first().id);
        assertEquals(7, model.zone.getBattleMarkData(21).avatar2.id);
        BuildingData gate = model.zone.getBuildingData(11);
        assertTrue(gate.hasAvatar());

        // An update for building 11 with no avatar changes the same BuildingData object in place,
        // so a held reference sees the owner vanish.
        send(Cmd.BuildingUpdate, Building.BuildingDto.newBuilder().setId(11).build());
        assertSame(gate, model.zone.getBuildingData(11));
        assertFalse(gate.hasAvatar());
        // The mark is removed by battle id alone, and a lookup afterwards returns null.
        send(Cmd.ZoneEventBattleRemove, Zone.ZoneEventBattleRemove.newBuilder().setBattleId(21).build());
        assertNull(model.zone.getBattleMarkData(21));

        // Start times are set from server time. Unit 1 started 120 s ago on a 60 s build, so it is
        // done; unit 2 started now, so time is left.
        long now = model.getServerTime();
        send(Cmd.UpdateUnits, Unit.UnitList.newBuilder()
                .addUnits(Unit.UnitDto.newBuilder().setId(1).setSlot(1).setUnitTypeId(1).setStartTime(now - 120_000).setCreateTime(1))
                .addUnits(Unit.UnitDto.newBuilder().setId(2).setSlot(2).setUnitTypeId(1).setStartTime(now).setCreateTime(2))
                .build());
        assertTrue(me.getUnitById(1).isCreated);
        assertFalse(me.getUnitById(2).isCreated);
        assertTrue(me.getUnitById(2).getLeftTime(60) > 0);

        // queued units ordered before the one ahead ends: each starts at the end of the one before
        // (ends at -90 s, -30 s, +30 s)
        send(Cmd.UpdateUnits, Unit.UnitList.newBuilder()
                .addUnits(Unit.UnitDto.newBuilder().setId(1).setSlot(1).setUnitTypeId(1).setStartTime(now - 150_000).setCreateTime(1))
                .addUnits(Unit.UnitDto.newBuilder().setId(2).setSlot(2).setUnitTypeId(1).setStartTime(now - 140_000).setCreateTime(2))
                .addUnits(Unit.UnitDto.newBuilder().setId(3).setSlot(3).setUnitTypeId(1).setStartTime(now - 100_000).setCreateTime(3))
                .build());
        // Taken alone, unit 3's start of -100 s plus 60 s would end at -40 s and count as done. It
        // stays unfinished only because each build waits for the one ahead, so it starts at -30 s.
        // Unit 2 ends at -30 s either way and is created.
        assertTrue(me.getUnitById(2).isCreated);
        assertFalse(me.getUnitById(3).isCreated);
    }

    /**
     * A listener that removes itself while being dispatched must not make the dispatch skip the
     * next listener for the same code.
     */
    @Test
    void aListenerThatLeavesDuringTheDispatchSkipsNoOther() throws InterruptedException {
        int[] got = new int[2];
        model.addListener(new com.garririx.messages.MessageListener() {
            @Override
            public void handleMessage(int code, Object data, Transport.Packet msg) {
                got[0]++;
                // Removal happens inside handleMessage, while the listeners for Ok are being
                // walked.
                model.removeListeners(this);
            }
        }, Cmd.Ok.getCode());
        model.addListener((code, data, msg) -> got[1]++, Cmd.Ok.getCode());
        // Only the command code matters to these listeners; the empty body is just something to
        // serialize.
        send(Cmd.Ok, Static.StaticContent.getDefaultInstance());
        assertEquals(1, got[0]);
        assertEquals(1, got[1]);
    }

    @Test
    void battleRoundAndLostTreasure() throws InterruptedException {
        // Re-selecting avatar 5 gives this test its own avatar whatever ran before, and then a
        // treasure is attached to it.
        send(Cmd.AvatarSelected, avatar(5));
        model.player.selectedAvatar.treasureData = new TreasureData();
        // Avatar 5, the selected one, is avatar1. Unit 1 has 10 damage and 30 health; enemy unit 2
        // has 3 armor and 20 health.
        send(Cmd.BattleData, Battle.BattleDto.newBuilder().setId(30).setAvatar1(avatar(5)).setAvatar2(avatar(6))
                .addUnits1(Unit.UnitDto.newBuilder().setId(1).setDamage(10).setArmor(2).setHealth(30).setIsAlive(true))
                .addUnits2(Unit.UnitDto.newBuilder().setId(2).setDamage(8).setArmor(3).setHealth(20).setIsAlive(true))
                .build());
        // Only unit 1 attacks, so unit 2 takes 10 - 3 = 7 and falls from 20 to 13, while unit 1
        // keeps its 30.
        send(Cmd.BattleEventRound, Battle.BattleRoundDto.newBuilder().setRound(1)
                .addUnitsAttack1(Battle.UnitAttackDto.newBuilder().setUnitId(1).setUnitTargetId(2))
                .build());
        UnitData target = model.battle.avatar2.getUnitById(2);
        assertEquals(13, target.health); // 10 damage - 3 armor (the target did not act)
        assertEquals(-7, target.getDamageDone());
        assertEquals(30, model.battle.avatar1.getUnitById(1).health);

        // The loser id 5 is the selected avatar, and losing takes its treasure away.
        send(Cmd.BattleEventResult, Battle.BattleResultDto.newBuilder().setWinnerId(6).setLoserId(5).build());
        assertFalse(model.player.selectedAvatar.hasTreasure());
    }
}

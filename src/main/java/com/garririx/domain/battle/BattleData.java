/*
 * Keeps the client-side state of one battle between two avatars and replays each round locally so
 * unit health follows the server. onBattle fills everything from a BattleDto and must run first,
 * because the other methods dereference avatar1 and avatar2. battleReady sets readiness flags.
 * battleRound applies one round's attacks and artefacts to both avatars' units in a fixed order.
 * battleEnd stores the result. The avatars, their unit arrays and the round lists are shared state
 * that every round step reads and mutates.
 */
package com.garririx.domain.battle;

import com.badlogic.gdx.utils.Array;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.UnitData;
import com.garririx.net.DataConverter;
import com.garririx.storage.Storage;
import com.garririx.storage.avatar.ArtefactType;

import java.util.List;

import packet.Battle;
import packet.Unit;

public class BattleData {
    /**
     * Round length in seconds, used when the server sends no timeout.
     */
    public static final long TIME_ROUND_SECONDS = 100;
    public static final int DEFAULT_TYPE = 0;
    public static final int ARENA_TYPE = 1;

    public long id;
    public long startTime;
    public long startRoundTime;
    public long roundTimeout;
    public int round;
    public int position;
    public long planetId;
    public long zoneId;
    public AvatarData avatar1;
    public AvatarData avatar2;
    public boolean battleIsOver = false;
    public long artefactTypeId1;
    public long artefactTypeId2;
    public boolean isReadyAvatar1;
    public boolean isReadyAvatar2;
    public boolean allUnitsLostAvatar1;
    public boolean allUnitsLostAvatar2;
    public int type;

    public List<Battle.UnitAttackDto> unitAttack1;
    public List<Battle.UnitAttackDto> unitAttack2;
    public List<Battle.UseArtefactDto> useArtefacts1;
    public List<Battle.UseArtefactDto> useArtefacts2;

    public Battle.BattleResultDto battleResult;

    /**
     * startRoundTime is in milliseconds and roundTimeout in seconds, hence the factor 1000; e.g.
     * start 5000 with timeout 100 ends at 105000.
     */
    public long getTimeEnd() {
        return startRoundTime + roundTimeout * 1000;
    }

    public void onBattle(Battle.BattleDto battleDto) {
        id = battleDto.getId();
        startTime = battleDto.getTimeStart();
        startRoundTime = battleDto.getStartRoundTime();
        // Artefact ids missing from the DTO become 0, and battleResult is cleared so hasResult
        // reports false for the newly loaded battle.
        roundTimeout = battleDto.hasTimeout() ? battleDto.getTimeout() : TIME_ROUND_SECONDS;
        round = battleDto.getRound();
        position = battleDto.getPosition();
        avatar1 = DataConverter.fromAvatarDto(battleDto.getAvatar1());
        avatar2 = DataConverter.fromAvatarDto(battleDto.getAvatar2());
        addUnits(avatar1, battleDto.getUnits1List());
        addUnits(avatar2, battleDto.getUnits2List());
        artefactTypeId1 = battleDto.hasArtefactTypeId1() ? battleDto.getArtefactTypeId1() : 0;
        artefactTypeId2 = battleDto.hasArtefactTypeId2() ? battleDto.getArtefactTypeId2() : 0;
        isReadyAvatar1 = battleDto.getAvatar1Ready();
        isReadyAvatar2 = battleDto.getAvatar2Ready();
        planetId = battleDto.getPlanetId();
        zoneId = battleDto.getZoneId();
        type = battleDto.getType();
        battleResult = null;
    }

    public boolean canUseAnyArtefact() {
        // Arena battles always allow artefacts; otherwise both avatars need a non-zero playerId
        // and level 7 or more.
        return type == ARENA_TYPE || (avatar1.playerId != 0 && avatar2.playerId != 0 && avatar1.level >= 7 && avatar2.level >= 7);
    }

    private void addUnits(final AvatarData avatar, List<Unit.UnitDto> unitDtoList) {
        // The list is cleared first so a repeated onBattle replaces the units rather than
        // appending duplicates.
        avatar.units.clear();
        for (Unit.UnitDto u: unitDtoList) {
            avatar.units.add(DataConverter.fromUnitDto(u));
        }
    }

    public boolean isObserver(long avatarId) {
        return avatarId != avatar1.id && avatarId != avatar2.id;
    }

    /**
     * An id matching neither avatar is ignored.
     */
    public void battleReady(Battle.BattleEventReady event) {
        if (event.getAvatarId() == avatar1.id) {
            isReadyAvatar1 = true;
        } else if (event.getAvatarId() == avatar2.id) {
            isReadyAvatar2 = true;
        }
    }

    public void battleRound(Battle.BattleRoundDto data) {
        startRoundTime = data.getTime();
        round = data.getRound();
        unitAttack1 = data.getUnitsAttack1List();
        unitAttack2 = data.getUnitsAttack2List();
        useArtefacts1 = data.getUseArtefacts1List();
        useArtefacts2 = data.getUseArtefacts2List();
        artefactTypeId1 = data.hasArtefactTypeId1() ? data.getArtefactTypeId1() : 0;
        artefactTypeId2 = data.hasArtefactTypeId2() ? data.getArtefactTypeId2() : 0;

        // Both sides must signal ready again for the new round.
        isReadyAvatar1 = false;
        isReadyAvatar2 = false;


        // The order matters: dead ray damage from each side hits the opposing avatar first, heals
        // then apply only to units still above zero health, and attacks resolve last. Side 1's
        // attacks are applied before side 2's, so side 2 sees targets already damaged by side 1.
        keepHealth();
        useDeadRayArtefact(useArtefacts1, avatar2);
        useDeadRayArtefact(useArtefacts2, avatar1);
        useHealArtefacts(useArtefacts1, avatar1);
        useHealArtefacts(useArtefacts2, avatar2);
        calculateDamage(unitAttack1, useArtefacts1, unitAttack2, useArtefacts2, avatar1, avatar2);
        calculateDamage(unitAttack2, useArtefacts2, unitAttack1, useArtefacts1, avatar2, avatar1);
    }

    /**
     * Returns null when the id belongs to neither avatar, as does getOpponent.
     */
    public AvatarData getAvatar(long id) {
        if (avatar1.id == id) {
            return avatar1;
        } else if(avatar2.id == id) {
            return avatar2;
        }
        return null;
    }

    public AvatarData getOpponent(AvatarData avatar) {
        if (avatar1.id == avatar.id) {
            return avatar2;
        } else if (avatar2.id == avatar.id){
            return avatar1;
        }
        return null;
    }

    /**
     * The loser is compared with the player's selected avatar, and only when that avatar lost
     * while holding a treasure are its treasure fields cleared.
     */
    public void battleEnd(Battle.BattleResultDto battleResultDto) {
        this.battleResult = battleResultDto;
        AvatarData me = Model.getInstance().player.selectedAvatar;
        if (this.battleResult.getLoserId() == me.id && me.hasTreasure()) {
            me.treasureData = null;
            me.treasureId = 0;
            me.treasureStatus = null;
        }
    }

    private void keepHealth() {
        Array<UnitData> units1 = avatar1.units;
        Array<UnitData> units2 = avatar2.units;
        for (UnitData unit: units1) {
            unit.keepHealth();
        }
        for (UnitData unit: units2) {
            unit.keepHealth();
        }
    }

    /**
     * Each "heal" use raises a living unit's health by the artefact value, capped at
     * defaultHealth; e.g. 40 health, value 30, default 60 gives 60. Dead units are not revived.
     */
    private void useHealArtefacts(final List<Battle.UseArtefactDto> useArtefacts, final AvatarData avatar) {
        final Storage storage = Storage.getInstance();
        UnitData unit;
        ArtefactType artefactType;
        for (Battle.UseArtefactDto useArtefact: useArtefacts) {
            unit = avatar.getUnitById(useArtefact.getUnitId());
            artefactType = storage.artefactType.get(useArtefact.getArtefactTypeId());
            if (artefactType.code.equals("heal") && unit.health > 0) {
                unit.health = (int) Math.min(unit.health + artefactType.value, unit.defaultHealth);
            }
        }
    }

    /**
     * A "dead_ray" use lowers the unit's health by the artefact value, rounding the difference up,
     * and marks the unit dead at zero or below.
     */
    public static void useDeadRayArtefact(final List<Battle.UseArtefactDto> useArtefacts, final AvatarData avatar) {
        final Storage storage = Storage.getInstance();
        UnitData unit;
        ArtefactType artefactType;
        for (Battle.UseArtefactDto useArtefact: useArtefacts) {
            unit = avatar.getUnitById(useArtefact.getUnitId());
            artefactType = storage.artefactType.get(useArtefact.getArtefactTypeId());
            if (artefactType.code.equals("dead_ray")) {
                unit.health = (int) Math.ceil(unit.health - artefactType.value);
                if (unit.health <= 0) {
                    unit.isAlive = false;
                }
            }
        }
    }

    /**
     * For each attack, the attacker's own artefact is looked up; if it has none, a side-1 artefact
     * whose unit id equals the target's id is used instead. The target's side-2 artefact adjusts
     * its armor before damage is computed.
     */
    public void calculateDamage(final List<Battle.UnitAttackDto> unitAttack1, final List<Battle.UseArtefactDto> useArtefacts1, final List<Battle.UnitAttackDto> unitAttack2, final List<Battle.UseArtefactDto> useArtefacts2,
                                final AvatarData avatar1, final AvatarData avatar2) {
        final Storage storage = Storage.getInstance();
        UnitData unitData1;
        UnitData unitData2;
        Battle.UseArtefactDto useArtefactDto1;
        Battle.UseArtefactDto useArtefactDto2;
        ArtefactType artefactType1;
        ArtefactType artefactType2;
        int healthData2;
        int damage;
        int armor;
        for (Battle.UnitAttackDto attack: unitAttack1) {
            unitData1 = avatar1.getUnitById(attack.getUnitId());
            unitData2 = avatar2.getUnitById(attack.getUnitTargetId());
            useArtefactDto1 = findArtefactForUnit(unitData1.id, useArtefacts1);
            useArtefactDto2 = findArtefactForUnit(unitData2.id, useArtefacts2);
            artefactType1 = useArtefactDto1 != null ? storage.artefactType.get(useArtefactDto1.getArtefactTypeId()) : null;
            artefactType2 = useArtefactDto2 != null ? storage.artefactType.get(useArtefactDto2.getArtefactTypeId()) : null;
            if (artefactType1 == null) {
                useArtefactDto1 = findArtefactForUnit(unitData2.id, useArtefacts1);
                artefactType1 = useArtefactDto1 != null ? storage.artefactType.get(useArtefactDto1.getArtefactTypeId()) : null;
            }

            // A target that attacks or uses a non-heal artefact this round gets no armor; only an
            // idle target keeps its armor.
            armor = hasActionUnit(unitAttack2, useArtefacts2, unitData2.id) ? 0 : unitData2.armor;

            healthData2 = unitData2.health;

            if (artefactType2 != null) {
                switch (artefactType2.code) {
                    case "dynamic_shield":
                        // The shield replaces the armor outright, even for a target that acts,
                        // scaled from the base armor and rounded up.
                        armor = (int)Math.ceil(unitData2.armor * artefactType2.value);
                        break;
                    case "double_power":
                    case "dead_ray":
                        armor = 0;
                        break;
                }
            }

            // Example: damage 20 against an idle target with armor 5 gives 15; a double_power
            // value of 2 makes it 30. Negative damage is clamped to 0 after the multiplier, so
            // armor never heals.
            damage = unitData1.damage - armor;
            if (artefactType1 != null) {
                switch(artefactType1.code) {
                    case "double_power":
                        damage =  (int)(damage * artefactType1.value);
                }
            }
            damage = damage < 0 ? 0 : damage;

            unitData2.health = healthData2 - damage;

            if (unitData2.health <= 0) {
                unitData2.isAlive = false;
            }
        }
    }

    /**
     * True when the unit appears in the attack list or uses any artefact other than "heal"; heal
     * use alone leaves the unit's armor in place.
     */
    public boolean hasActionUnit(final List<Battle.UnitAttackDto> attackUnit, final List<Battle.UseArtefactDto> useArtefacts, long unitId) {
        for (Battle.UnitAttackDto unitAttackDto: attackUnit) {
            if (unitAttackDto.getUnitId() == unitId) {
                return true;
            }
        }
        final Storage storage = Storage.getInstance();
        ArtefactType artefactType;
        for (Battle.UseArtefactDto useArtefact: useArtefacts) {
            artefactType = storage.artefactType.get(useArtefact.getArtefactTypeId());
            if (useArtefact.getUnitId() == unitId && !artefactType.code.equals("heal")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first use whose unit id matches, or null for a null list or no match.
     */
    private Battle.UseArtefactDto findArtefactForUnit(long unitId, final List<Battle.UseArtefactDto> useArtefacts) {
        if (useArtefacts == null) {
            return null;
        }
        for (Battle.UseArtefactDto useArtefactDto: useArtefacts) {
            if (useArtefactDto.getUnitId() == unitId) {
                return useArtefactDto;
            }
        }
        return null;
    }

    public boolean hasResult() {
        return battleResult != null;
    }

    public boolean hasUnitData() {
        return avatar1 != null && avatar2 != null;
    }

    public int getNumAliveUnits() {
        // The selected avatar's side is used when it is avatar1; any other id, an observer's
        // included, falls through to avatar2.
        long myId = Model.getInstance().player.selectedAvatar.id;
        Array<UnitData> units = avatar1.id == myId ? avatar1.units : avatar2.units;
        return getNumAliveUnits(units);
    }

    public int getNumAliveUnits(Array<UnitData> units) {
        int result = 0;
        // Counts by health above zero rather than by the isAlive flag.
        for (UnitData unit: units) {
            if (unit.health > 0) {
                result++;
            }
        }
        return result;
    }
}

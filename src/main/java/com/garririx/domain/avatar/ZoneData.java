/*
 * Holds the current zone's contents and keeps them in step with server messages. joinZone rebuilds
 * all three lists from a full zone snapshot, and later events patch them: battle marks are
 * replaced or removed by id, and buildings are updated in place by id. Lookups are linear scans
 * that return null when no id matches.
 */
package com.garririx.domain.avatar;

import com.badlogic.gdx.utils.Array;
import com.garririx.net.DataConverter;
import com.garririx.storage.Storage;

import packet.Avatars;
import packet.Building;
import packet.Zone;

/**
 * The zone the selected avatar is in: other avatars, live building states and battle marks.
 */
public class ZoneData {
    public long zoneId;
    public final Array<AvatarData> avatars = new Array<>();
    public final Array<BuildingData> buildings = new Array<>();
    public final Array<BattleMarkData> battles = new Array<>();

    /**
     * Replaces the zone content and moves the selected avatar (if any) into this zone.
     */
    public void joinZone(AvatarData selected, Zone.ZoneDto dto) {
        zoneId = dto.getZoneId();
        avatars.clear();
        for (Avatars.AvatarDto a : dto.getAvatarsList()) {
            avatars.add(DataConverter.fromAvatarDto(a));
        }
        buildings.clear();
        for (Building.BuildingDto b : dto.getBuildingsList()) {
            // buildings was just cleared, so each dto adds a new entry, unless the snapshot
            // repeats an id; then the later dto overwrites the earlier one.
            buildingUpdate(b);
        }
        battles.clear();
        for (Zone.BattleMarkDto m : dto.getBattlesList()) {
            battles.add(DataConverter.fromBattleMarkDto(m));
        }
        if (selected != null) {
            selected.zoneId = zoneId;
            // The planet comes from Storage's static zone table, keyed by the new zone id.
            selected.planetId = Storage.getInstance().zone.get(zoneId).getPlanetId();
        }
    }

    public void zoneEventBattle(Zone.BattleMarkDto dto) {
        // Dropping any mark with the same id first makes a repeated event replace the earlier mark
        // instead of adding a second one.
        zoneRemoveBattle(dto.getId());
        battles.add(DataConverter.fromBattleMarkDto(dto));
    }

    public void zoneRemoveBattle(Zone.ZoneEventBattleRemove event) {
        zoneRemoveBattle(event.getBattleId());
    }

    private void zoneRemoveBattle(long battleId) {
        BattleMarkData mark = getBattleMarkData(battleId);
        // removeValue with identity true removes this exact object; an unknown id leaves the list
        // unchanged.
        if (mark != null) battles.removeValue(mark, true);
    }

    /**
     * Updates the BuildingData of that building in place (windows keep it), or adds it.
     */
    public void buildingUpdate(Building.BuildingDto dto) {
        BuildingData building = getBuildingData(dto.getId());
        if (building == null) {
            building = new BuildingData();
            building.id = dto.getId();
            buildings.add(building);
        }
        building.fractionId = dto.getFractionId();
        // A dto without an avatar clears the holder, so hasAvatar becomes false.
        building.avatar = dto.hasAvatar() ? DataConverter.fromAvatarDto(dto.getAvatar()) : null;
    }

    public BattleMarkData getBattleMarkData(long battleId) {
        for (BattleMarkData mark : battles) {
            if (mark.id == battleId) return mark;
        }
        return null;
    }

    public BuildingData getBuildingData(long buildingId) {
        for (BuildingData building : buildings) {
            if (building.id == buildingId) return building;
        }
        return null;
    }
}

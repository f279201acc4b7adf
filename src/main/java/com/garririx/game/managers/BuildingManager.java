/*
 * Builds one map entity per building in a list and keeps them in an array for removal and lookups.
 * The static building record and its building type, both from Storage, decide whether the entity
 * is a Gate or a plain Building. Only gates receive status updates. Lookups scan the array in
 * insertion order and return the first match or null.
 */
package com.garririx.game.managers;

import com.badlogic.gdx.utils.Array;
import com.garririx.domain.avatar.BuildingData;
import com.garririx.game.maps.Tpmap;
import com.garririx.game.maps.buildings.Building;
import com.garririx.game.maps.buildings.Gate;
import com.garririx.game.maps.pathfinding.TiledNode;
import com.garririx.storage.Storage;

import packet.Static;

/**
 * The buildings of the current zone; the class is chosen by building type.
 */
public class BuildingManager {

    private final Tpmap map;
    private final Array<Building> buildings = new Array<Building>();

    public BuildingManager(Tpmap map) {
        this.map = map;
    }

    /**
     * create appends without clearing, so calling it twice for one zone adds the buildings again
     * unless removeAll runs in between.
     */
    public void create(Array<BuildingData> list) {
        Storage storage = Storage.getInstance();
        for (BuildingData data : list) {
            // The two storage lookups are chained, so each data id needs a stored building, and
            // that building needs a stored type.
            Static.StaticBuilding staticBuilding = storage.building.get(data.id);
            String code = storage.buildingType.get(staticBuilding.getBuildingTypeId()).getCode();
            // Only the code "gate" gives a Gate; every other code gives a plain Building.
            Building building = "gate".equals(code) ? new Gate(staticBuilding) : new Building(staticBuilding);
            building.setMap(map);
            map.addEntity(building);
            buildings.add(building);
        }
    }

    public void removeAll() {
        for (Building building : buildings) {
            map.removeEntity(building);
        }
        buildings.clear();
    }

    /** 1 = the own faction's home planet is occupied, 2 = it is not: shown by the gates. */
    public void updateBuildingStatus(int status) {
        for (Building building : buildings) {
            if (building instanceof Gate) {
                building.setStatus(status);
            }
        }
    }

    /** The building standing on the node, or null. */
    public Building getBuilding(TiledNode node) {
        for (Building building : buildings) {
            if (building.occupies(node)) {
                return building;
            }
        }
        return null;
    }

    public Building getBuildingByType(String code) {
        for (Building building : buildings) {
            // The argument sits on the right of equals, so a null code gives no match.
            if (building.getTypeCode().equals(code)) {
                return building;
            }
        }
        return null;
    }
}

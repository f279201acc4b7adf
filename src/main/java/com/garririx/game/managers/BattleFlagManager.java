/*
 * Keeps two id-keyed maps in step: the battle data, and the flag entity drawn for that battle.
 * Both entries, plus the entity on the map, are added or removed together. Because create first
 * removes any flag with the same battle id, repeated updates never stack flags. getFlags answers
 * from the stored battle data, not from the entities.
 */
package com.garririx.game.managers;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.LongMap;
import com.garririx.domain.avatar.BattleMarkData;
import com.garririx.game.maps.Tpmap;
import com.garririx.game.maps.entity.TpmapEntity;
import com.garririx.game.utils.Assets;

/**
 * Flags of the battles going on in the zone, keyed by battle id.
 */
public class BattleFlagManager {

    private final Tpmap map;
    private final LongMap<BattleMarkData> battles = new LongMap<BattleMarkData>();
    private final LongMap<TpmapEntity> flags = new LongMap<TpmapEntity>();

    public BattleFlagManager(Tpmap map) {
        this.map = map;
    }

    public void create(BattleMarkData battle) {
        // The list overload calls this method, so null entries in a list are skipped too.
        if (battle == null) {
            return;
        }
        // Removing first lets a re-sent battle move its flag instead of leaving the old one
        // behind.
        remove(battle.id);
        TextureAtlas atlas = Assets.getInstance().get("entity/entity_elements.atlas", TextureAtlas.class);
        Image image = new Image(atlas.findRegion("battle_flag"));
        // Centres the flag horizontally within one tile width; y stays 0.
        image.setX((Tpmap.TILE_WIDTH - image.getWidth()) / 2);
        TpmapEntity flag = new TpmapEntity();
        flag.addActor(image);
        flag.updatePosition(battle.position);
        battles.put(battle.id, battle);
        flags.put(battle.id, flag);
        map.addEntity(flag);
        map.sortObjects();
    }

    public void create(Array<BattleMarkData> list) {
        for (BattleMarkData battle : list) {
            create(battle);
        }
    }

    public void remove(long battleId) {
        // An unknown id is ignored by both maps.
        battles.remove(battleId);
        TpmapEntity flag = flags.remove(battleId);
        if (flag != null) {
            map.removeEntity(flag);
        }
    }

    public void removeAll() {
        for (TpmapEntity flag : flags.values()) {
            map.removeEntity(flag);
        }
        flags.clear();
        battles.clear();
    }

    public Array<BattleMarkData> getFlags(int position) {
        // A new array is built on each call; several battles on one cell all appear in it.
        Array<BattleMarkData> result = new Array<BattleMarkData>();
        for (BattleMarkData battle : battles.values()) {
            if (battle.position == position) {
                result.add(battle);
            }
        }
        return result;
    }

    public void dispose() {
        removeAll();
    }
}

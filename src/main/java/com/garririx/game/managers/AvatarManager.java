/*
 * Keeps one map entity per other player's avatar, keyed by avatar id, and keeps the map's entities
 * in step with it. create adds or refreshes an entity, move shifts it, and the remove methods take
 * it off the map and dispose it. Lookups by position or by name scan the stored avatar data, which
 * create and move keep current.
 */
package com.garririx.game.managers;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.LongMap;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.AvatarQuestGoal;
import com.garririx.game.maps.Tpmap;
import com.garririx.game.maps.entity.AvatarSkin;
import com.garririx.game.maps.entity.OtherAvatar;
import com.garririx.game.maps.entity.Skin;
import com.garririx.game.utils.Assets;
import com.garririx.net.Commander;

/**
 * The other players' avatars on the map, keyed by avatar id.
 */
public class AvatarManager {

    private final Tpmap map;
    /**
     * Owns every OtherAvatar it holds: removal both takes it off the map and disposes it.
     */
    private final LongMap<OtherAvatar> avatarMap = new LongMap<OtherAvatar>();

    public AvatarManager(Tpmap map) {
        this.map = map;
    }

    /** Without a map: only for getAvatarSkin. */
    public AvatarManager() {
        this(null);
    }

    /** The walk skin from "entity/<image name>.atlas". */
    public Skin getAvatarSkin(AvatarData avatar) {
        TextureAtlas atlas = Assets.getInstance().get("entity/" + avatar.getImageName() + ".atlas", TextureAtlas.class);
        return new AvatarSkin(atlas, avatar.getImageName());
    }

    /** Adds another player's avatar (never the selected one), or updates the one already shown. */
    public void create(AvatarData avatar, long selectedAvatarId) {
        // This keeps the selected avatar out of the registry, and so out of every lookup here.
        if (avatar.id == selectedAvatarId) {
            return;
        }
        OtherAvatar other = avatarMap.get(avatar.id);
        if (other == null) {
            other = new OtherAvatar(avatar, map, getAvatarSkin(avatar));
            avatarMap.put(avatar.id, other);
            map.addEntity(other);
        } else {
            other.avatar = avatar;
            other.updateData();
        }
        // The position is applied on both paths, then the map objects are re-sorted after each
        // create.
        other.updatePosition(avatar.position);
        map.sortObjects();
    }

    public void create(Array<AvatarData> avatars, long selectedAvatarId) {
        for (AvatarData avatar : avatars) {
            create(avatar, selectedAvatarId);
        }
    }

    public void move(long avatarId, int position) {
        OtherAvatar other = avatarMap.get(avatarId);
        if (other != null) {
            // The stored data is updated too, so getAvatarsByPosition sees the new cell; an
            // unknown id is ignored.
            other.avatar.position = position;
            other.updatePosition(position);
        }
    }

    public void removeAvatar(long id) {
        OtherAvatar other = avatarMap.remove(id);
        if (other != null) {
            map.removeEntity(other);
            other.dispose();
        }
    }

    public void removeAllAvatars() {
        for (OtherAvatar other : avatarMap.values()) {
            map.removeEntity(other);
            other.dispose();
        }
        // Cleared after the loop rather than during it, so the iteration runs over an unchanged
        // map.
        avatarMap.clear();
    }

    /** The avatar a treasure-map goal points at: the one named by the goal, if it is in the zone. */
    public OtherAvatar updateQuestGoal(AvatarQuestGoal goal) {
        for (OtherAvatar other : avatarMap.values()) {
            // The first match in map order wins; a stored avatar without a name is skipped.
            if (other.avatar.name != null && other.avatar.name.equals(goal.name)) {
                return other;
            }
        }
        return null;
    }

    public LongMap<OtherAvatar> getAvatarMap() {
        // Returns the live map itself, not a copy.
        return avatarMap;
    }

    public Array<AvatarData> getAvatarsByPosition(int position) {
        // A new array is built on each call; it is empty when nobody stands at that position.
        Array<AvatarData> result = new Array<AvatarData>();
        for (OtherAvatar other : avatarMap.values()) {
            if (other.avatar.position == position) {
                result.add(other.avatar);
            }
        }
        return result;
    }

    public void dispose() {
        removeAllAvatars();
    }

    /** Attacks another player's avatar. */
    public static void attack(AvatarData avatar) {
        Commander.getInstance().AvatarActionAttack(avatar.id);
    }
}

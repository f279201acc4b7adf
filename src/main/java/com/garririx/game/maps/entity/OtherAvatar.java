/*
 * Moves another player's avatar in response to positions from the server. The first update snaps
 * it onto its cell. Each later update faces it along the larger axis of the move and slides it in
 * a straight line, taking longer for greater distances. When it arrives it goes idle and the map's
 * objects are re-sorted.
 */
package com.garririx.game.maps.entity;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.maps.Tpmap;

/**
 * Another player's avatar: placed on its first position, then walked in a straight line to each new one.
 */
public class OtherAvatar extends BaseAvatar {

    private static final float STEP_TIME = 0.3f;

    private final Tpmap map;
    /**
     * False until the first update, which places the avatar without walking.
     */
    private boolean placed;

    public OtherAvatar(AvatarData avatar, Tpmap map, Skin skin) {
        super(avatar, skin);
        this.map = map;
    }

    @Override
    public void updatePosition(int pos) {
        if (!placed) {
            placed = true;
            super.updatePosition(pos);
            return;
        }
        GridPoint2 cell = Tpmap.getPosition(pos);
        int dx = cell.x - position.x;
        int dy = cell.y - position.y;
        if (dx == 0 && dy == 0) {
            // A repeated position does nothing, so a walk in progress continues.
            return;
        }
        // On equal axes the horizontal direction wins: dx = 2, dy = -2 faces right.
        if (Math.abs(dx) >= Math.abs(dy)) {
            if (dx > 0) skin.walkRight(); else skin.walkLeft();
        } else {
            if (dy > 0) skin.walkUp(); else skin.walkDown();
        }
        // Set at once to the target so the next update measures from where this move ends.
        position.set(cell);
        // Drops any unfinished move, including its idle callback, so the new move starts from the
        // current spot.
        clearActions();
        addAction(Actions.sequence(
                Actions.moveTo(cell.x * Tpmap.TILE_WIDTH, cell.y * Tpmap.TILE_HEIGHT, STEP_TIME * Math.max(Math.abs(dx), Math.abs(dy))),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        skin.idle();
                        map.sortObjects();
                    }
                })));
    }
}

package com.garririx.game.maps.entity;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Queue;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.maps.Tpmap;
import com.garririx.game.maps.buildings.Building;
import com.garririx.game.maps.pathfinding.TiledNode;
import com.garririx.net.Commander;

/**
 * The player's avatar: walks its path cell by cell, telling the server each step; a zone-edge node sends
 * MoveToZone and locks moving until the next zone is loaded.
 */
public class Avatar extends BaseAvatar {

    private static final float STEP_TIME = 0.3f;

    private final Tpmap map;
    private final Commander commander = Commander.getInstance();
    private final Queue<TiledNode> path = new Queue<>();
    private Building building;
    private TiledNode step;
    private boolean walking;
    private boolean moveLocked;

    public Avatar(AvatarData avatar, Tpmap map, Skin skin) {
        super(avatar, skin);
        this.map = map;
    }

    /**
     * The server's position is taken only while standing, so an echo does not pull back a walk.
     */
    @Override
    public void updatePosition(int pos) {
        // A later super call, as in unlockMove, still places the avatar.
        if (!walking) {
            super.updatePosition(pos);
        }
    }

    public void addPath(TiledNode node) {
        path.addLast(node);
    }

    public void stopMove() {
        path.clear();
    }

    /**
     * Called once a zone is loaded: stands on the avatar's position in it (as the zone lists it, if it does).
     */
    public void unlockMove() {
        // If the zone does not list this avatar, it keeps its old position.
        for (AvatarData other : model.zone.avatars) {
            if (other.id == avatar.id) {
                avatar.position = other.position;
            }
        }
        moveLocked = false;
        path.clear();
        // Removing the actions also drops a pending step's run block, so no stale step completion
        // or zone change fires after the new zone is loaded.
        clearActions();
        step = null;
        walking = false;
        skin.idle();
        super.updatePosition(avatar.position);
    }

    public Building getBuilding() {
        return building;
    }

    public void setBuilding(Building building) {
        this.building = building;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // A new step starts only once the previous one has ended. The walking flag lets an emptied
        // path still reach the stop and building handling.
        if (step == null && !moveLocked && (walking || path.size > 0)) {
            nextStep();
        }
    }

    private void nextStep() {
        // the path starts with the cell the avatar stands on
        while (path.size > 0 && path.first().x + 1 == position.x && path.first().y + 1 == position.y) {
            path.removeFirst();
        }
        if (path.size == 0) {
            walking = false;
            skin.idle();
            if (building != null) {
                Building target = building;
                // The target is cleared before action() so it runs once, and action() may set a
                // new target.
                building = null;
                target.unselect();
                target.action();
            }
            return;
        }
        final TiledNode node = path.removeFirst();
        int col = node.x + 1;
        int row = node.y + 1;
        if (col > position.x) {
            skin.walkRight();
        } else if (col < position.x) {
            skin.walkLeft();
        } else if (row > position.y) {
            skin.walkUp();
        } else {
            skin.walkDown();
        }
        walking = true;
        step = node;
        // The logical cell changes at the start of the step, while the sprite slides there over
        // STEP_TIME.
        position.set(col, row);
        // Border nodes carry -1 and are not reported to the server.
        if (node.position >= 0) {
            commander.AvatarActionMove(node.position);
        }
        addAction(Actions.sequence(Actions.moveTo(col * Tpmap.TILE_WIDTH, row * Tpmap.TILE_HEIGHT, STEP_TIME),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        step = null;
                        map.sortObjects();
                        // Reaching a zone-exit node stops walking and locks moves until
                        // unlockMove. leftZoneId is preferred when both ids are set.
                        if (node.hasZone()) {
                            moveLocked = true;
                            path.clear();
                            skin.idle();
                            commander.MoveToZone(node.leftZoneId > 0 ? node.leftZoneId : node.rightZoneId);
                        }
                    }
                })));
        map.sortObjects();
    }
}

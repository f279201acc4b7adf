package com.garririx.game.battle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.garririx.game.battle.units.Unit;
import com.garririx.game.utils.Assets;

/**
 * Arrow of one attack line from the attacker up to its target. Frame i of "line_attack" (0..4) is the
 * arrow for direction 2 - i (attacker index - target index; columns are 288 apart).
 */
public class LineAttack extends SkeletonDisplayObject {

    private static final int COLUMN = 288;

    public Unit firstUnit;
    public Unit secondUnit;

    private final Array<TextureRegion> arrows;
    private final Image arrow = new Image();

    public LineAttack(SkeletonRenderer skeletonRenderer) {
        super(skeletonRenderer);
        Assets assets = Assets.getInstance();
        arrows = assets.extractRegions(assets.get("units/battle_elements.atlas"), "line_attack");
        arrow.setTouchable(Touchable.disabled);
        addActor(arrow);
        setTouchable(Touchable.disabled);
    }

    public boolean hasUnits() {
        return firstUnit != null && secondUnit != null;
    }

    /**
     * The arrow starts at this actor's position (above the attacker) and leans toward the target's column.
     */
    public void setDirect(int direct) {
        // direct must be in -2..2, or the frame index 2 - direct falls outside 0..4.
        arrow.setDrawable(new TextureRegionDrawable(arrows.get(2 - direct)));
        arrow.pack();
        float targetX = -direct * COLUMN;
        // Centres the arrow on the span from 0 to targetX. With direct 1 and width 400, targetX is
        // -288 and x = -288 - (400 - 288) / 2 = -344. With direct 0 it is centred on the attacker.
        arrow.setPosition(Math.min(0, targetX) - (arrow.getWidth() - Math.abs(targetX)) / 2, 0);
    }

    /**
     * Drops both units (children stay).
     */
    @Override
    public void clear() {
        // Overrides Group.clear, so the arrow actor is never removed through it.
        firstUnit = null;
        secondUnit = null;
    }
}

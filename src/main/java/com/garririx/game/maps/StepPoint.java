package com.garririx.game.maps;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garririx.game.maps.entity.AnimatedObject;
import com.garririx.game.utils.Assets;

/**
 * Walk target marker. Callers place it at (node.x * 64, node.y * 64 + 64), the lower-left corner of the
 * cell left of the target (node x counts from the border), so the mark is drawn one cell to the right.
 */
public class StepPoint extends Group {

    private final AnimatedObject mark;

    private StepPoint(AnimatedObject mark) {
        this.mark = mark;
        // Shifted one tile right and centred in that tile, matching the cell-left-of-target
        // placement the callers use.
        mark.setPosition(Tpmap.TILE_WIDTH + (Tpmap.TILE_WIDTH - mark.getWidth()) / 2, (Tpmap.TILE_HEIGHT - mark.getHeight()) / 2);
        addActor(mark);
        setTouchable(Touchable.disabled);
        setVisible(false);
    }

    public static StepPoint create() {
        TextureAtlas atlas = Assets.getInstance().get("entity/entity_elements.atlas");
        Animation<TextureRegion> animation = new Animation<>(0.05f, Assets.getInstance().extractRegions(atlas, "step_point"));
        // NORMAL plays once and then holds the last frame.
        animation.setPlayMode(Animation.PlayMode.NORMAL);
        return new StepPoint(new AnimatedObject(animation));
    }

    public void show(float x, float y) {
        setPosition(x, y);
        setVisible(true);
        // Stopped before playing, so every show replays the mark from the start.
        mark.stop();
        mark.play();
    }
}

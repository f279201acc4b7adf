/*
 * Keeps one arrow-and-name group per target id and repositions every one of them on each act, and
 * also when a target is added or the screen is resized. Each pass projects the player's and the
 * targets' world positions through the map camera into hud-stage coordinates. A target inside the
 * stage bounds is hidden. Any other target is placed where the line from the player towards it
 * crosses a margin inset from the stage edges, and is rotated along that line. The group ignores
 * touches.
 */
package com.garririx.game.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.LongMap;
import com.garririx.game.maps.entity.Avatar;
import com.garririx.game.utils.Assets;
import com.garririx.game.utils.ScaleScreen;

/**
 * Edge arrows pointing from the player's avatar to quest targets that are off screen. Target
 * positions are map-world coordinates, projected through the map camera onto the hud stage.
 */
public class TargetIndicator extends Group {
    /**
     * Margin in unscaled hud units; update multiplies it by the screen scale.
     */
    private static final float MARGIN = 40;

    private final Stage hudStage;
    private final Camera mapCamera;
    private final Avatar player;
    private final LongMap<Target> targets = new LongMap<>();
    private final Vector3 projected = new Vector3();
    private final Vector2 origin = new Vector2();
    private final Vector2 point = new Vector2();

    public TargetIndicator(Stage hudStage, Camera mapCamera, Avatar player) {
        this.hudStage = hudStage;
        this.mapCamera = mapCamera;
        this.player = player;
        setTouchable(Touchable.disabled);
    }

    /**
     * Replaces a target with the same id.
     */
    public void addTarget(long id, Vector2 worldPos, String name) {
        // Removing first also detaches the old group, so a repeated id never leaves a stale arrow
        // on the stage.
        removeTarget(id);
        Target target = new Target(worldPos, name);
        targets.put(id, target);
        addActor(target);
        // Places the new arrow at once instead of waiting for the next act.
        update();
    }

    public void removeTarget(long id) {
        Target target = targets.remove(id);
        if (target != null) target.remove();
    }

    @Override
    public void clear() {
        // The id map is emptied as well, so no id keeps pointing at a detached group.
        super.clear();
        targets.clear();
    }

    public void resize() {
        update();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        update();
    }

    private void update() {
        float scale = ScaleScreen.getScale();
        float m = MARGIN * scale;
        float w = hudStage.getWidth();
        float h = hudStage.getHeight();
        // The origin is taken 40 world units above the player's position.
        toHud(player.getX(), player.getY() + 40, origin);
        // Clamping keeps the origin inside the margin. So in each edge test below, the target lies
        // strictly beyond the origin on that axis, the divisor is non-zero and the ratio stays
        // between 0 and 1.
        origin.set(MathUtils.clamp(origin.x, m, w - m), MathUtils.clamp(origin.y, m, h - m));

        for (Target target : targets.values()) {
            toHud(target.worldPos.x, target.worldPos.y, point);
            // The test uses the full stage, not the margin. A target inside the margin strip
            // therefore counts as on screen and gets no arrow.
            boolean onScreen = point.x >= 0 && point.x <= w && point.y >= 0 && point.y <= h;
            target.setVisible(!onScreen);
            if (onScreen) continue;

            // Walks from the player towards the target and stops at the margin of the screen.
            float dx = point.x - origin.x;
            float dy = point.y - origin.y;
            // Example: w=800, h=480, m=40, origin (400, 240), target at (1200, 240). Then dx=800
            // and dy=0, and only the right test applies: ratio = (800-40-400)/800 = 0.45. The
            // arrow lands at x=760 and points at 0 degrees. When two edges are crossed, the
            // smaller ratio wins, which is the edge reached first.
            float ratio = 1;
            if (point.x < m) ratio = Math.min(ratio, (origin.x - m) / -dx);
            if (point.x > w - m) ratio = Math.min(ratio, (w - m - origin.x) / dx);
            if (point.y < m) ratio = Math.min(ratio, (origin.y - m) / -dy);
            if (point.y > h - m) ratio = Math.min(ratio, (h - m - origin.y) / dy);

            // The scale is applied on every pass, so arrows follow changes in the screen scale.
            target.setScale(scale);
            target.setPosition(origin.x + dx * ratio, origin.y + dy * ratio);
            // Degrees counted from the +x axis, about the arrow's centre set in the constructor.
            target.arrow.setRotation(MathUtils.atan2(dy, dx) * MathUtils.radiansToDegrees);
        }
    }

    private void toHud(float x, float y, Vector2 out) {
        mapCamera.project(projected.set(x, y, 0));
        // Camera.project returns window coordinates with y counted up from the bottom, while
        // screenToStageCoordinates expects y counted down from the top. So y is flipped against
        // the window height first.
        hudStage.screenToStageCoordinates(out.set(projected.x, Gdx.graphics.getHeight() - projected.y));
    }

    private static class Target extends Group {
        final Vector2 worldPos;
        final Image arrow;

        Target(Vector2 worldPos, String name) {
            // The vector is copied, so later changes to the caller's vector do not move the
            // target.
            this.worldPos = new Vector2(worldPos);
            Assets assets = Assets.getInstance();
            arrow = new Image(assets.getDrawable(assets.get("ui/hud.atlas"), "target_arrow"));
            arrow.setSize(arrow.getPrefWidth(), arrow.getPrefHeight());
            arrow.setOrigin(Align.center);
            // The arrow is centred on the group's origin, so the group's position is the arrow's
            // centre.
            arrow.setPosition(0, 0, Align.center);
            addActor(arrow);

            Label label = new Label(name, new Label.LabelStyle(assets.getFont().arialBold14, Color.WHITE));
            label.pack();
            // The label hangs centred under the arrow, 2 units below it.
            label.setPosition(0, -arrow.getHeight() / 2 - 2, Align.top);
            addActor(label);
        }
    }
}

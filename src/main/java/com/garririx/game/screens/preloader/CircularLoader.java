package com.garririx.game.screens.preloader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Simple circular (annulus) loader implemented with ShapeRenderer.
 * - Supports determinate progress [0..1] and indeterminate spinner.
 * - Call setProgress(float) or setIndeterminate(true) to toggle modes.
 * - Draws a filled thick arc (annulus) for both the background track and the progress.
 * - Arc drawing is tessellated into triangles for reliable thick-ring rendering.
 */
public class CircularLoader extends Actor {
    private float progress = 0f;
    private float rotation = 0f;
    private float radius = 40f;
    private float strokeWidth = 8f;
    private Color color = new Color(0.2f, 0.6f, 1f, 1f);
    private boolean indeterminate = false;

    private final ShapeRenderer shapeRenderer;

    public CircularLoader() {
        shapeRenderer = new ShapeRenderer();
        // Preferred size is the ring diameter plus one stroke width, e.g. radius 40 and stroke 8
        // give 88x88.
        setSize(radius * 2 + strokeWidth, radius * 2 + strokeWidth);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // Size is recomputed here because draw() centres the ring on the actor's bounds.
        setSize(radius * 2 + strokeWidth, radius * 2 + strokeWidth);
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        setSize(radius * 2 + strokeWidth, radius * 2 + strokeWidth);
    }

    @Override
    public void setColor(Color color){
        // A copy is stored, so later changes to the caller's Color do not affect the loader.
        this.color = color.cpy();
    }

    public void setIndeterminate(boolean value){
        indeterminate = value;
    }

    public void setProgress(float p){
        progress = MathUtils.clamp(p, 0f, 1f);
    }

    @Override
    public void act(float delta){
        super.act(delta);
        if (indeterminate){
            // spin ~ 180 deg per second
            rotation += 180f * delta;
            // Keeps rotation within [0, 360) as long as one frame adds less than 360 degrees,
            // which needs a delta under 2 seconds.
            if (rotation >= 360f) rotation -= 360f;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha){
        if (!isVisible()) return;

        // close the current batch to draw with shapeRenderer
        batch.end();

        float x = getX() + getWidth() * 0.5f;
        float y = getY() + getHeight() * 0.5f;

        // set projection matrix
        if (getStage() != null && getStage().getCamera() != null) {
            // The stage camera takes priority; the batch matrix is used only when the actor is not
            // on a stage.
            shapeRenderer.setProjectionMatrix(getStage().getCamera().combined);
        } else {
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        }

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // enable blending so partial-alpha pixels are blended with background; the actor's own
        // alpha and its parents' fade the whole ring
        float alpha = getColor().a * parentAlpha;
        float trackAlpha = TRACK_COLOR.a * alpha;
        float progressAlpha = color.a * alpha;
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // draw background track (full circle) - slightly larger tessellation for smoothness
        // make background stroke slightly thicker to guarantee coverage
        float bgStroke = strokeWidth + 1f; // +1 px
        // A faint pass, 0.5 px further out and 1 px thicker at 40% of the track alpha, sits under
        // the full-alpha track as a soft edge.
        shapeRenderer.setColor(TRACK_COLOR.r, TRACK_COLOR.g, TRACK_COLOR.b, trackAlpha * 0.4f);
        drawThickArc(shapeRenderer, x, y, radius + 0.5f, bgStroke, 0f, 360f, 96);
        shapeRenderer.setColor(TRACK_COLOR.r, TRACK_COLOR.g, TRACK_COLOR.b, trackAlpha);
        drawThickArc(shapeRenderer, x, y, radius, strokeWidth, 0f, 360f, 96);

        shapeRenderer.setColor(color.r, color.g, color.b, progressAlpha);

        if (indeterminate){
            float sweep = 90f;
            float start = rotation;
            // In indeterminate mode a fixed quarter arc starts at the current rotation, so only
            // its position changes.
            drawThickArc(shapeRenderer, x, y, radius, strokeWidth, start, sweep, 96);
        } else {
            // Progress 0.25 gives a 90 degree sweep from angle 0; progress 0 draws zero-width
            // triangles.
            float sweep = 360f * progress;
            float start = 0f;
            drawThickArc(shapeRenderer, x, y, radius, strokeWidth, start, sweep, 96);
        }

        shapeRenderer.end();
        // The batch is reopened so the caller can keep drawing sprites.
        batch.begin();
    }

    /**
     * Draw a thick arc using annulus tessellated into triangles for reliable filling.
     * sweep is measured degrees around circle, starting angle in degrees.
     */
    private void drawThickArc(ShapeRenderer sr, float cx, float cy, float outerR, float width,
                              float startDeg, float sweepDeg, int segments) {
        // At least 4 segments are used; the step is sweepDeg / segments, so 360 over 96 gives 3.75
        // degrees each.
        if (segments < 4) segments = 4;
        // A width greater than outerR makes innerR negative, and the inner edge then crosses the
        // centre.
        float innerR = outerR - width;
        float step = sweepDeg / segments;
        for (int i = 0; i <= segments; i++) {
            float a0 = (startDeg + step * i) * MathUtils.degreesToRadians;
            float a1 = (startDeg + step * (i + 1)) * MathUtils.degreesToRadians;
            // The last pass computes angles but exits before drawing, so exactly `segments` quads
            // are emitted.
            if (i == segments) break;
            float cos0 = MathUtils.cos(a0);
            float sin0 = MathUtils.sin(a0);
            float cos1 = MathUtils.cos(a1);
            float sin1 = MathUtils.sin(a1);
            float ox0 = cx + cos0 * outerR;
            float oy0 = cy + sin0 * outerR;
            float ix0 = cx + cos0 * innerR;
            float iy0 = cy + sin0 * innerR;
            float ox1 = cx + cos1 * outerR;
            float oy1 = cy + sin1 * outerR;
            float ix1 = cx + cos1 * innerR;
            float iy1 = cy + sin1 * innerR;
            // Each segment is one quad split into two triangles along the ix0 to ix1 diagonal.
            sr.triangle(ox0, oy0, ix0, iy0, ix1, iy1);
            sr.triangle(ox0, oy0, ix1, iy1, ox1, oy1);
        }
    }

    @Override
    public boolean remove(){
        // Removing the actor frees the ShapeRenderer, so a removed loader cannot be drawn or added
        // again.
        dispose();
        return super.remove();
    }

    public void dispose(){
        shapeRenderer.dispose();
    }

    private static final Color TRACK_COLOR = new Color(0x274A72FF);
}

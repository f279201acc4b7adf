/*
 * Shakes an orthographic camera for a set time by placing it, on each update, at a random offset
 * from a stored rest point, and the largest offset shrinks linearly to zero. updateCameraPosition
 * has to record the rest point before shake is called, because every shaking frame and the final
 * reset overwrite the camera's x and y from it; z is kept.
 */
package com.garririx.game.screens.shaker;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * Shakes the camera around its rest position with a decaying random offset.
 */
public class ScreenShaker {

    private final OrthographicCamera camera;
    private final Vector2 rest = new Vector2();
    private float intensity;
    private float duration;
    private float time;

    public ScreenShaker(OrthographicCamera camera) {
        this.camera = camera;
    }

    /**
     * Takes the camera's current position as the rest position.
     */
    public void updateCameraPosition() {
        rest.set(camera.position.x, camera.position.y);
    }

    public void shake(float intensity, float duration) {
        this.intensity = intensity;
        this.duration = duration;
        this.time = duration;
    }

    public void update(float delta) {
        if (time <= 0) {
            return;
        }
        time -= delta;
        if (time <= 0) {
            camera.position.set(rest.x, rest.y, camera.position.z);
            return;
        }
        // E.g. intensity 10, duration 1 and 0.25 s left give power 2.5, so each axis moves by up
        // to 2.5 units.
        float power = intensity * time / duration;
        camera.position.set(rest.x + MathUtils.random(-power, power), rest.y + MathUtils.random(-power, power), camera.position.z);
    }
}

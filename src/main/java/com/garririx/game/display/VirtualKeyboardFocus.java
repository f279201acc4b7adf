package com.garririx.game.display;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.garririx.platform.SizeChangeListener;

/**
 * While a soft keyboard covers the bottom of the screen, lifts the windows' stage so the focused field
 * stays above it; puts it back when the keyboard closes.
 */
public class VirtualKeyboardFocus implements SizeChangeListener {

    private final Stage stage;
    private final Vector2 point = new Vector2();

    public VirtualKeyboardFocus(Stage uiStage) {
        this.stage = uiStage;
    }

    @Override
    public void onSizeChange(float width, float height) {
        float screenHeight = Gdx.graphics.getBackBufferHeight();
        // Back-buffer height minus the visible height is the keyboard height in pixels.
        float keyboard = screenHeight - height;
        Actor focus = stage.getKeyboardFocus();
        // Less than 10% of the screen counts as no keyboard, and the stage returns to 0.
        if (focus == null || keyboard < screenHeight * 0.1f) {
            stage.getRoot().setY(0);
            return;
        }
        // Converted to world units: 300 px on a 1200 px screen with world height 720 is 180.
        float covered = keyboard * stage.getViewport().getWorldHeight() / screenHeight;
        // Subtracting the current lift gives the field's unlifted y, so repeated calls don't add
        // up.
        float fieldY = focus.localToStageCoordinates(point.set(0, 0)).y - stage.getRoot().getY();
        // Lifts the field 10 above the keyboard; never lowers the stage below 0.
        stage.getRoot().setY(Math.max(0, covered - fieldY + 10));
    }
}

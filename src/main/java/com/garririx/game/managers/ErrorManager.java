package com.garririx.game.managers;

import com.badlogic.gdx.Gdx;

import packet.Base;

/**
 * Map-screen reaction to server errors; Model already shows the displayed codes in a window.
 */
public class ErrorManager {

    public void eventError(Base.ErrorMsg error) {
        // Only logs the code and description; no window is shown here.
        Gdx.app.log("ErrorManager", error.getCode() + " " + error.getDescription());
    }
}

package com.garririx.game.hud;

/**
 * Slides its actor back to (x, y) and shows the given buttons one by one, in the order added.
 */
public class ExpandAction extends RollUpAction {

    @Override
    protected boolean isShown(int button, float percent) {
        // Button i shows once percent reaches i/size: with 4 buttons, at 0, 0.25, 0.5 and 0.75.
        return percent >= (float) button / buttons.size;
    }
}

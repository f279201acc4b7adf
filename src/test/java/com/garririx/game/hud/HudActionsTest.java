package com.garririx.game.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import org.junit.jupiter.api.Test;

/** The map HUD's button row collapses into the profile button and expands again on every tap. */
class HudActionsTest {

    @Test
    void rollUpAndExpandWorkAgainOnEveryTap() {
        Actor profile = new Actor();
        Actor msg = new Actor();
        Actor rating = new Actor();
        RollUpAction rollUp = new RollUpAction();
        rollUp.add(msg, rating);
        rollUp.setDuration(0.5f);
        ExpandAction expand = new ExpandAction();
        expand.add(rating, msg);
        expand.setDuration(0.5f);

        // The same two instances are reused in a new pooled sequence each time, as MapHud does.
        for (int tap = 0; tap < 2; tap++) {
            // The second pass fails if either action keeps its finished state or loses its actors
            // once the sequence is freed to its pool.
            rollUp.setPosition(300, 5);
            profile.addAction(Actions.sequence(rollUp));
            // Half way in, actors are hidden in the order added: msg first, rating still shown.
            profile.act(0.25f);
            assertFalse(msg.isVisible());
            assertTrue(rating.isVisible());
            // 0.55 s in total, past the 0.5 s duration, so the roll-up is complete.
            profile.act(0.3f);
            assertEquals(300, profile.getX());
            assertFalse(rating.isVisible());

            expand.setPosition(100, 5);
            profile.addAction(Actions.sequence(expand));
            profile.act(0.6f);
            assertEquals(100, profile.getX());
            assertTrue(msg.isVisible());
            assertTrue(rating.isVisible());
        }
    }
}

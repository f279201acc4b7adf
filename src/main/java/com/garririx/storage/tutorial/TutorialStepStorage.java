/*
 * Wraps static tutorial steps in TutorialStepData on parse and finds one by id. It also finds the
 * step that follows a given one within its tutorial, ordered by step number rather than by list
 * position.
 */
package com.garririx.storage.tutorial;

import com.badlogic.gdx.utils.Array;
import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

public class TutorialStepStorage implements DataStorage<Static.StaticTutorialStep> {
    private final Array<TutorialStepData> steps = new Array<>();

    @Override
    public void parse(List<Static.StaticTutorialStep> value) {
        // Clearing the reused Array lets parse run again without duplicating steps.
        steps.clear();
        for (Static.StaticTutorialStep s : value) {
            steps.add(new TutorialStepData(s));
        }
    }

    public TutorialStepData get(long stepId) {
        for (TutorialStepData s : steps) {
            if (s.id == stepId) return s;
        }
        return null;
    }

    /**
     * The step of the tutorial that follows the current one by step number; null after the last.
     */
    public TutorialStepData getNextTutorialStep(long tutorialId, long currentStepId) {
        // currentStepId must name a loaded step, because its step number is the lower bound for
        // the search.
        TutorialStepData current = get(currentStepId);
        TutorialStepData next = null;
        for (TutorialStepData s : steps) {
            // Keeps the smallest step number above the current one among the tutorial's steps, so
            // gaps are skipped. For example, from step 1 with steps 1, 3 and 4 it returns step 3.
            if (s.tutorialId == tutorialId && s.step > current.step && (next == null || s.step < next.step)) next = s;
        }
        return next;
    }
}

/*
 * Copies a static tutorial step's id, tutorial id, order number and finish flag into plain fields.
 */
package com.garririx.storage.tutorial;

import packet.Static;

public class TutorialStepData {
    public long id;
    public long tutorialId;
    public int step; // 1-based order within the tutorial
    public boolean finish;

    public TutorialStepData(Static.StaticTutorialStep s) {
        id = s.getId();
        tutorialId = s.getTutorialId();
        step = s.getStep();
        // BattleTutorial marks the tutorial completed, instead of advancing it, when it runs a
        // step with this flag set.
        finish = s.getFinish();
    }

    public boolean isFinishStep() {
        return finish;
    }
}

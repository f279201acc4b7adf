/*
 * Wraps each static tutorial in a TutorialData on parse and finds one by id with a linear scan
 * that returns the first match, or null.
 */
package com.garririx.storage.tutorial;

import com.badlogic.gdx.utils.Array;
import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

public class TutorialStorage implements DataStorage<Static.StaticTutorial> {
    private final Array<TutorialData> tutorials = new Array<>();

    @Override
    public void parse(List<Static.StaticTutorial> value) {
        // Clearing the reused Array keeps a second parse from duplicating tutorials.
        tutorials.clear();
        for (Static.StaticTutorial t : value) {
            tutorials.add(new TutorialData(t));
        }
    }

    public TutorialData get(long tutorialId) {
        for (TutorialData t : tutorials) {
            if (t.id == tutorialId) return t;
        }
        return null;
    }
}

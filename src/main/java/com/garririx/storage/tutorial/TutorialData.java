/*
 * Copies id and code from a static tutorial and tells whether the code is the army one.
 */
package com.garririx.storage.tutorial;

import packet.Static;

public class TutorialData {
    public static final String ARMY_CODE = "army";

    public long id;
    public String code;

    public TutorialData(Static.StaticTutorial t) {
        id = t.getId();
        code = t.getCode();
    }

    public boolean isArmyTutorial() {
        // The constant comes first, so a null code gives false.
        return ARMY_CODE.equals(code);
    }
}

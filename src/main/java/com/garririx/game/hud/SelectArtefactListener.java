package com.garririx.game.hud;

import com.garririx.domain.avatar.ArtefactData;

/**
 * Told when an enabled artefact slot of the battle panel is clicked.
 */
public interface SelectArtefactListener {
    /**
     * Called with the clicked slot's artefact and its selection state.
     */
    void clickArtefact(ArtefactData artefact, boolean selected);
}

/*
 * Builds a row of artefact slots, one per AvatarData.AVAIL_NUM_ARTEFACT_SLOTS, above a view of all
 * artefact types from storage. The slots are filled from the selected avatar through update. The
 * constructor calls it once, and it can be called again after the avatar's artefacts change.
 */
package com.garririx.game.windows.workshop.artefact;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.storage.Storage;
import com.garririx.storage.avatar.ArtefactType;

/**
 * Artefact tab: the avatar's four artefact slots (those past availNumArtefact locked, buyable)
 * above the shop list of every artefact type.
 */
public class WorkshopArtefactPanel extends Table {
    private final Model model = Model.getInstance();
    private final Array<WorkshopArtefactSlot> slots = new Array<>(AvatarData.AVAIL_NUM_ARTEFACT_SLOTS);

    public WorkshopArtefactPanel() {
        defaults().space(10);

        Table slotRow = new Table();
        slotRow.defaults().size(76).space(8);
        for (int i = 0; i < AvatarData.AVAIL_NUM_ARTEFACT_SLOTS; i++) {
            WorkshopArtefactSlot slot = new WorkshopArtefactSlot(null, true);
            slots.add(slot);
            slotRow.add(slot);
        }
        add(slotRow).row();

        // Copied from storage into a libGDX Array for the view.
        Array<ArtefactType> types = new Array<>();
        for (ArtefactType type : Storage.getInstance().artefactType.getAll()) {
            types.add(type);
        }
        add(new WorkshopArtefactView(types)).growX();

        update();
    }

    /** Refills the slots from the avatar's artefacts, in list order. */
    public void update() {
        // Read on every call, so the slots follow whichever avatar is selected then.
        AvatarData avatar = model.player.selectedAvatar;
        for (int i = 0; i < slots.size; i++) {
            WorkshopArtefactSlot slot = slots.get(i);
            // Slots from availNumArtefact on are locked; with a value of 2, slots 0 and 1 are open
            // and the rest locked.
            slot.setLocked(i >= avatar.availNumArtefact);
            // An avatar with fewer artefacts than slots leaves the remaining slots updated with
            // null.
            slot.update(i < avatar.artefacts.size ? avatar.artefacts.get(i) : null);
        }
    }
}

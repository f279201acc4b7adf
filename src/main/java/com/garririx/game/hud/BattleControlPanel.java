/*
 * Builds the bottom battle bar: a start-round button, one BattleArtefactSlot per available slot
 * and an escape button, all in one row. Slots are filled from the selected avatar's artefacts at
 * construction, and the rest stay empty. lockButtons and unlockButtons switch both buttons
 * together, and unlockButtons also runs updateArtefacts, which enables or greys each slot against
 * the type filter set by setArtefactTypeId. A click on an enabled slot flips one shared selected
 * flag and reports it to the listener, and lockArtefacts resets that flag.
 */
package com.garririx.game.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.ArtefactData;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.utils.Assets;

public class BattleControlPanel extends Table {

    private static final Assets           assets       = Assets.getInstance();
    private static final Model            model        = Model.getInstance();

    public ImageButton                    startRoundBtn;
    public ImageButton                    escapeBtn;

    public Array<BattleArtefactSlot>      artefactSlots;
    /**
     * A value of zero or below means no filter; above zero, only slots of this type that still
     * have stock stay enabled.
     */
    private long                          artefactTypeId;
    /**
     * One flag is shared by all slots, not one per slot: clicking slot A and then slot B reports
     * true and then false.
     */
    private boolean                       selected;
    private SelectArtefactListener        selectArtefactListener;

    public final Vector2                  originPosition;
    public final Vector2                  hidePosition;

    public BattleControlPanel() {
        originPosition = Vector2.Zero.cpy();
        hidePosition = Vector2.Zero.cpy();

        selected = false;
        artefactSlots = new Array<BattleArtefactSlot>();

        TextureAtlas atlas = assets.get("ui/hud.atlas");

        defaults().space(4);

        ImageButton.ImageButtonStyle imageStyle = new ImageButton.ImageButtonStyle();
        imageStyle.up = assets.getDrawable(atlas, "start_round_btn_up");
        imageStyle.down = assets.getDrawable(atlas, "start_round_btn_down");

        startRoundBtn = new ImageButton(imageStyle);
        // The button starts locked and greyed; unlockButtons or lockStartRoundButton(false)
        // enables it.
        startRoundBtn.setDisabled(true);
        startRoundBtn.setColor(Color.GRAY);
        add(startRoundBtn).padRight(5).top();

        for (int i = 0; i < AvatarData.AVAIL_NUM_ARTEFACT_SLOTS; i++) {
            final BattleArtefactSlot artefactSlot = new BattleArtefactSlot();
            artefactSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A disabled slot swallows the click, so the flag is not toggled.
                    if (artefactSlot.isDisabled()) {
                        return;
                    }

                    selected = !selected;

                    if (selectArtefactListener != null) {
                        selectArtefactListener.clickArtefact(artefactSlot.getArtefact(), selected);
                    }
                }
            });
            add(artefactSlot).bottom();
            artefactSlots.add(artefactSlot);
        }

        AvatarData avatarData = model.player.selectedAvatar;

        // An avatar with more artefacts than slots shows only the first ones; with fewer
        // artefacts, the trailing slots hold none.
        for (int i = 0; i < Math.min(avatarData.artefacts.size, AvatarData.AVAIL_NUM_ARTEFACT_SLOTS); i++) {
            BattleArtefactSlot artefactSlot = artefactSlots.get(i);
            artefactSlot.setArtefact(avatarData.artefacts.get(i));
        }

        imageStyle = new ImageButton.ImageButtonStyle();
        imageStyle.up = assets.getDrawable(atlas, "escape_battle_btn_up");
        imageStyle.down = assets.getDrawable(atlas, "escape_battle_btn_down");

        escapeBtn = new ImageButton(imageStyle);
        add(escapeBtn).padLeft(5).top();

        Array<ArtefactData> artefacts = model.player.selectedAvatar.artefacts;
        for (int i = 0; i < Math.min(AvatarData.AVAIL_NUM_ARTEFACT_SLOTS, artefacts.size); i++) {
            BattleArtefactSlot artefactSlot = artefactSlots.get(i);
            artefactSlot.setArtefact(artefacts.get(i));
        }

    }

    public SelectArtefactListener getSelectArtefactListener() {
        return selectArtefactListener;
    }

    public void setSelectArtefactListener(SelectArtefactListener selectArtefactListener) {
        this.selectArtefactListener = selectArtefactListener;
    }

    public void lockButtons() {
        lockStartRoundButton(true);

        escapeBtn.setDisabled(true);
        escapeBtn.setColor(Color.GRAY);
    }

    public void lockStartRoundButton(boolean lock) {
        startRoundBtn.setDisabled(lock);
        // The tint follows the disabled state, the same way lockButtons and unlockButtons do.
        startRoundBtn.setColor(lock ? Color.GRAY : Color.WHITE);
    }

    public void unlockButtons() {
        lockStartRoundButton(false);

        escapeBtn.setDisabled(false);
        escapeBtn.setColor(Color.WHITE);

        updateArtefacts();
    }

    public void setArtefactTypeId(long artefactTypeId) {
        this.artefactTypeId = artefactTypeId;
    }

    public void updateArtefacts() {
        for (BattleArtefactSlot battleArtefactSlot : artefactSlots) {
            // An empty slot is always disabled and skips updateNum, which needs artefact data.
            if (battleArtefactSlot.getArtefact() == null) {
                battleArtefactSlot.setDisabled(true);
            } else {
                if (artefactTypeId > 0) {
                    // With a filter of 7, a slot of type 7 with count 2 is enabled, while type 7
                    // with count 0 or type 3 is greyed.
                    battleArtefactSlot.setDisabled(battleArtefactSlot.getArtefact().artefactTypeId != artefactTypeId || battleArtefactSlot.getArtefact().count <= 0);
                } else {
                    battleArtefactSlot.setDisabled(false);
                }
                battleArtefactSlot.updateNum();
            }
        }
    }

    public void lockArtefacts() {
        // Clears the selection so the next click on a slot reports selected as true again.
        selected = false;
        for (BattleArtefactSlot battleArtefactSlot : artefactSlots) {
            battleArtefactSlot.setDisabled(true);
        }
    }

}

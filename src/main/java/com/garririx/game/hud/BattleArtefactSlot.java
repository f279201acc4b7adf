/*
 * Makes a battle HUD cell that shows one artefact's icon over a nine-patch background, with an
 * "xN" count beneath it. The constructor loads every icon_artefact region from the battle atlas.
 * setArtefact picks one of them by the artefact's type code and reveals the icon, which stays
 * hidden until then. updateNum reads the count from the stored artefact, so setArtefact must run
 * first. The disabled state only greys out the icon and the count.
 */
package com.garririx.game.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Disableable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.garririx.domain.avatar.ArtefactData;
import com.garririx.game.utils.Assets;

public class BattleArtefactSlot extends Table implements Disableable {

    private static final Assets              assets    = Assets.getInstance();
    private static final TextureAtlas        atlas     = assets.get("units/battle_elements.atlas");

    /**
     * This is null until setArtefact runs; callers use getArtefact to tell empty slots apart.
     */
    private ArtefactData                     artefactData;
    /**
     * Icons are kept in the order extractRegions returns them, and setArtefact maps the type codes
     * to indices 0 to 3 of this list.
     */
    private Array<TextureRegionDrawable>     icons     = new Array<TextureRegionDrawable>(8);
    private Image                            icon;
    private Label                            num;
    private boolean                          isDisabled;

    public BattleArtefactSlot() {
        Table t = new Table();

        Drawable background = assets.getNinePatchDrawable(atlas, "artefact_slot", 3, 3, 3, 3);
        t.setBackground(background);

        Array<TextureRegion> textureRegions = assets.extractRegions(atlas, "icon_artefact");
        for (TextureRegion tr : textureRegions) {
            icons.add(new TextureRegionDrawable(tr));
        }

        icon = new Image();
        icon.setVisible(false);
        t.add(icon);

        // The icon box takes the remaining space and the count row below only widens, so the count
        // stays on the bottom edge.
        add(t).expand().padTop(2).row();

        Label.LabelStyle labelStyle = new Label.LabelStyle(assets.getFont().arialBold14, Color.WHITE);
        num = new Label("x0", labelStyle);
        // The ellipsis trims a long count instead of widening the cell.
        num.setEllipsis(true);
        add(num).expandX().padBottom(2);
    }

    public void setArtefact(ArtefactData artefactData) {
        this.artefactData = artefactData;

        // A code not listed here leaves the previous drawable in place, yet the icon is still made
        // visible.
        switch (artefactData.getType().code) {
            case "dynamic_shield":
                icon.setDrawable(icons.get(0));
                break;
            case "double_power":
                icon.setDrawable(icons.get(1));
                break;
            case "heal":
                icon.setDrawable(icons.get(2));
                break;
            case "dead_ray":
                icon.setDrawable(icons.get(3));
                break;
        }

        icon.setVisible(true);
    }

    public void updateNum() {
        // Shows the count as it stands now in the artefact data; a count of 3 gives "x3".
        num.setText("x" + artefactData.count);
    }

    public ArtefactData getArtefact() {
        return artefactData;
    }

    @Override
    public void setDisabled(boolean isDisabled) {
        // The grey or white tint is only visual, so click handlers must check isDisabled
        // themselves.
        this.isDisabled = isDisabled;

        if (isDisabled) {
            icon.setColor(Color.GRAY);
            num.setColor(Color.GRAY);
        } else {
            icon.setColor(Color.WHITE);
            num.setColor(Color.WHITE);
        }
    }

    @Override
    public boolean isDisabled() {
        return isDisabled;
    }

}

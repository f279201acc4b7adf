/*
 * Panel with two point labels and a reset button. The labels start empty and show text only after
 * update is called. update enables or disables the button from the count of spent points.
 */
package com.garririx.game.windows.barrack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.garririx.domain.Model;
import com.garririx.game.utils.Assets;

/**
 * Free and spent upgrade points, with the button that resets the spent ones.
 */
public class BarrackResetBlock extends Table {
    private final Model model = Model.getInstance();
    /**
     * Public so a listener can be attached from outside; this class adds none.
     */
    public TextButton resetPointBtn;
    private final Label freePoints;
    private final Label usedPoints;

    public BarrackResetBlock() {
        Assets assets = Assets.getInstance();
        setBackground(assets.getNinePatchDrawable(assets.getCommonAtlas(), "element_back", 5, 5, 5, 5));
        defaults().space(6);

        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("#F0E9CF"));
        freePoints = new Label("", style);
        freePoints.setAlignment(Align.center);
        add(freePoints).row();
        usedPoints = new Label("", style);
        usedPoints.setAlignment(Align.center);
        add(usedPoints).row();

        resetPointBtn = new TextButton(model.lang.get("window.barrack.reset_points"), assets.getUi().buyButtonStyle);
        add(resetPointBtn).padTop(6);
    }

    /**
     * Call this again after any change to the counts. For example, 3 free and 0 used disables the
     * button.
     */
    public void update(int availPoints, int usedPoints) {
        freePoints.setText(model.lang.format("window.barrack.free_points", availPoints));
        // this. is needed because the usedPoints parameter hides the Label field of the same name.
        this.usedPoints.setText(model.lang.format("window.barrack.used_points", usedPoints));
        // Nothing to reset while no point is spent; the window's click listener is kept off too.
        resetPointBtn.setDisabled(usedPoints == 0);
        resetPointBtn.setTouchable(usedPoints == 0 ? Touchable.disabled : Touchable.enabled);
    }
}

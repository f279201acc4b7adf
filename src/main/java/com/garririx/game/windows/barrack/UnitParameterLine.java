/*
 * Places a stat's icon, name, total, breakdown and plus button in a Group at fixed x offsets 0,
 * 26, 150, 190 and 300, so the layout does not adapt to label widths. updateParameters fills both
 * numeric labels from the same three numbers. The plus button is public for outside listeners and
 * gets no handler here.
 */
package com.garririx.game.windows.barrack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.garririx.game.utils.Assets;

/**
 * One unit stat: icon, name, total value with its parts (base + tech + upgrade points) and the
 * "+" button that spends an upgrade point on it.
 */
public class UnitParameterLine extends Group {
    public Button btnUp;
    private final Label value;
    private final Label parts;

    public UnitParameterLine(String iconRegion, String label) {
        Assets assets = Assets.getInstance();
        // The icon and the plus-button images come from the barrack atlas, not the common one.
        TextureAtlas atlas = assets.get("ui/barrack.atlas");

        addActor(new Image(atlas.findRegion(iconRegion)));

        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("#F0E9CF"));
        Label name = new Label(label, style);
        name.setX(26);
        addActor(name);

        value = new Label("0", new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("#EFD774")));
        value.setX(150);
        addActor(value);

        parts = new Label("", new Label.LabelStyle(assets.getFont().arial12, Color.LIGHT_GRAY));
        parts.setX(190);
        addActor(parts);

        ImageButton.ImageButtonStyle btnStyle = new ImageButton.ImageButtonStyle();
        btnStyle.up = assets.getDrawable(atlas, "plus_btn_up");
        btnStyle.down = assets.getDrawable(atlas, "plus_btn_down");
        btnStyle.disabled = assets.getDrawable(atlas, "plus_btn_disable");
        btnUp = new ImageButton(btnStyle);
        btnUp.setX(300);
        // Moves the button 3 pixels down from the line's origin.
        btnUp.setY(-3);
        addActor(btnUp);
    }

    public void updateParameters(int base, int tech, int points) {
        // For base 10, tech 4 and points 2, the total reads 16 and the parts read "10 +4 +2".
        value.setText(String.valueOf(base + tech + points));
        parts.setText(base + " +" + tech + " +" + points);
    }
}

package com.garririx.game.windows.rating;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.garririx.game.utils.Assets;
import com.garririx.storage.Storage;

/**
 * One rating row: a 46-wide position (cups for places 1-3), a 118-wide name and a 60-wide score, 234 in
 * all. Without invasion rows, RatingWindow's list is only as wide as the faction summary above it, 234 at
 * its narrowest ("Oseon leads").
 * It keeps no field named "assets": the inner ClanWindow.ClanRatingLine passes the window's own
 * to super(assets).
 */
public abstract class RatingLine extends Table {
    /** Holds the numbered "rating_cup" frames. */
    protected final TextureAtlas atlas;

    protected RatingLine(Assets assets) {
        atlas = assets.getCommonAtlas();
    }

    protected Color colorForFraction(long fractionId) {
        // Reads the Storage singleton because subclasses pass no storage to this base class.
        return Color.valueOf(Storage.getInstance().faction.getColor(fractionId));
    }

    /** Adds the three cells of a standard row. */
    protected void addLine(Assets assets, int pos, String name, Color nameColor, long score) {
        // The position and score labels share one white style. The name gets its own so its colour
        // can differ.
        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold14, Color.WHITE);
        // Places 1 to 3 pick cup frames 1 to 3. Any other value, including 0 or a negative one,
        // shows as a number.
        if (pos >= 1 && pos <= 3) {
            add(new Container<Image>(new Image(assets.getDrawable(atlas, "rating_cup", pos)))).width(46);
        } else {
            Label position = new Label(String.valueOf(pos), style);
            position.setAlignment(Align.center);
            add(position).width(46).center();
        }

        Label nameLabel = new Label(name, new Label.LabelStyle(assets.getFont().arialBold14, nameColor));
        // The 10 of padding counts toward the 234 total: 46 + 10 + 118 + 60.
        add(nameLabel).width(118).padLeft(10);

        Label scoreLabel = new Label(String.valueOf(score), style);
        scoreLabel.setAlignment(Align.right);
        add(scoreLabel).width(60);
    }
}

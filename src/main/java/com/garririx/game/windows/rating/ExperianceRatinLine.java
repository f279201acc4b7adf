package com.garririx.game.windows.rating;

import com.garririx.game.utils.Assets;

/** Experience (or monthly guild task) score of one avatar; also the player's own ranked row. */
public class ExperianceRatinLine extends RatingLine {

    public ExperianceRatinLine(Assets assets, String name, int level, long fractionId, int rating, int pos) {
        super(assets);
        // In the faction colour, name at level 12 shows as "name[12]".
        addLine(assets, pos, String.format("%s[%d]", name, level), colorForFraction(fractionId), rating);
    }
}

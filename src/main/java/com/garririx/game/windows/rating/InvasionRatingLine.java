/*
 * Fills one rating row with position, faction-coloured name and level, and invasion score; "Rex"
 * at level 12 shows as "Rex[12]".
 */
package com.garririx.game.windows.rating;

import com.garririx.game.utils.Assets;

import packet.Rating;

/** Invasion score of one avatar. */
public class InvasionRatingLine extends RatingLine {

    public InvasionRatingLine(Assets assets, Rating.AvatarInvasionDto rating, int pos) {
        super(assets);
        addLine(assets, pos, String.format("%s[%d]", rating.getName(), rating.getLevel()),
                colorForFraction(rating.getFractionId()), rating.getRating());
    }
}

/*
 * Fills one rating row with the clan's position, tag and name, and score; tag "ABC" and name
 * "Stars" show as "[ABC] Stars".
 */
package com.garririx.game.windows.rating;

import com.badlogic.gdx.graphics.Color;
import com.garririx.game.utils.Assets;

import packet.Rating;

/** Score of one clan, shown as "[TAG] name". */
public class ClanRatingLine extends RatingLine {

    public ClanRatingLine(Assets assets, Rating.ClanRatingDto rating, int pos) {
        super(assets);
        addLine(assets, pos, String.format("[%s] %s", rating.getTag(), rating.getName()), Color.WHITE, rating.getRating());
    }
}

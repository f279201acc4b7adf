package com.garririx.game.maps.entity;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.garririx.domain.avatar.TreasureData;
import com.garririx.game.utils.Assets;

/**
 * Dig spot of the avatar's treasure.
 */
public class TreasureMark extends Image {

    private TreasureData data;

    public TreasureMark() {
        super(((TextureAtlas) Assets.getInstance().get("entity/entity_elements.atlas")).findRegion("treasure_mark"));
        // The mark never takes touches, so clicks reach the cell under it.
        setTouchable(Touchable.disabled);
    }

    public TreasureData getData() {
        return data;
    }

    public void setData(TreasureData data) {
        this.data = data;
    }

    /**
     * Zone index of the treasure; without one a value no node has (border nodes are -1).
     */
    public int getPosition() {
        // Integer.MIN_VALUE is used because it cannot equal -1 or any zone index in 0..299.
        return data != null ? data.position : Integer.MIN_VALUE;
    }
}

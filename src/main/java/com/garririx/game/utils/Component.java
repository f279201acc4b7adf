/*
 * Static helpers that turn named atlas regions into scene2d images, nine-patch drawables and image
 * buttons; the nine-patch image builds on getNinePatchDrawable, and getImageButton picks its up,
 * down and disabled regions by name.
 */
package com.garririx.game.utils;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Builds scene2d widgets from atlas regions.
 */
public class Component {

    public static Image getImage(TextureAtlas atlas, String name) {
        return new Image(atlas.findRegion(name));
    }

    /** A nine-patch image. */
    public static Image getImage(TextureAtlas atlas, String name, int left, int right, int top, int bottom) {
        return new Image(getNinePatchDrawable(atlas, name, left, right, top, bottom));
    }

    /**
     * Up image: region "name" (or "name_up"); down and disabled images: "base_down" / "base_disable"
     * when present, where base is name without a trailing "_up".
     */
    public static ImageButton getImageButton(TextureAtlas atlas, String name) {
        // E.g. "close_btn_up" gives the base "close_btn"; "close_btn" keeps its name as the base,
        // and its up image is "close_btn", or else "close_btn_up".
        String base = name.endsWith("_up") ? name.substring(0, name.length() - 3) : name;
        TextureRegion up = atlas.findRegion(name);
        if (up == null) {
            up = atlas.findRegion(base + "_up");
        }
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.imageUp = new TextureRegionDrawable(up);
        TextureRegion down = atlas.findRegion(base + "_down");
        // The down and disabled images are set only when their regions exist; otherwise the style
        // leaves them null and the button shows the up image.
        if (down != null) {
            style.imageDown = new TextureRegionDrawable(down);
        }
        TextureRegion disabled = atlas.findRegion(base + "_disable");
        if (disabled != null) {
            style.imageDisabled = new TextureRegionDrawable(disabled);
        }
        return new ImageButton(style);
    }

    /**
     * Borders are in left, right, top, bottom order, as NinePatch takes them.
     */
    public static NinePatchDrawable getNinePatchDrawable(TextureAtlas atlas, String name, int left, int right, int top, int bottom) {
        return new NinePatchDrawable(new NinePatch(atlas.findRegion(name), left, right, top, bottom));
    }
}

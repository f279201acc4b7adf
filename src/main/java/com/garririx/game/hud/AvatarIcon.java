/*
 * Builds a round avatar badge: a portrait image, a frame drawn over it, and a small level plate
 * with a centred number label. The no-argument constructor stacks the children in draw order and
 * sizes the group to their combined bounds. The aligned constructor runs it first, then moves the
 * level plate and recentres the number over it. updateIcon swaps the portrait for a region from
 * the HUD atlas, and update changes only the level text.
 */
package com.garririx.game.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.utils.Assets;
import com.garririx.game.utils.Component;
import com.garririx.game.utils.GroupUtil;

public class AvatarIcon extends Group {

    private final Assets               assets = Assets.getInstance();
    private final TextureAtlas         atlas  = assets.get("ui/hud.atlas");
    private Label                      level;
    private Image                      icon;
    private Image                      levelBg;
    private Image                      bg;

    /**
     * Children are added bottom to top, so the frame covers the portrait placed at (14, 11) and
     * the level plate sits on the frame.
     */
    public AvatarIcon() {
        icon = new Image();
        icon.setPosition(14, 11);
        addActor(icon);

        bg = Component.getImage(atlas, "avatar_bg");
        addActor(bg);

        levelBg = Component.getImage(atlas, "avatar_level_bg");
        // Puts the plate flush with the frame's right edge; for example, a 100-wide frame and a
        // 30-wide plate give x = 70.
        levelBg.setX(bg.getWidth() - levelBg.getWidth());
        addActor(levelBg);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = assets.getFont().centryGothicBold20;
        labelStyle.fontColor = Color.WHITE;

        level = new Label("00", labelStyle);
        level.setAlignment(Align.center);
        level.setWidth(20);
        // Centring uses the fixed 20-pixel width set just above; a plate at x 70 with width 30
        // gives label x 75. The extra 2 on y lifts the text slightly.
        level.setX(levelBg.getX() + (levelBg.getWidth() - level.getWidth()) / 2.0f);
        level.setY(levelBg.getY() + (levelBg.getHeight() - level.getHeight()) / 2.0f + 2.0f);
        addActor(level);

        // The size is measured from the children, so it covers whichever child is widest or
        // tallest.
        setSize(GroupUtil.getWidth(this), GroupUtil.getHeight(this));
    }

    public AvatarIcon(int align) {
        this();

        // Align.left keeps the plate on the right edge and Align.right moves it to x 0. Any other
        // value keeps the placement from the default constructor.
        switch (align) {
            case Align.left:
                levelBg.setX(bg.getWidth() - levelBg.getWidth());
                break;
            case Align.right:
                levelBg.setX(0);
                break;
        }

        // The label's x was computed against the plate's old position, so it has to be recentred
        // after the move.
        level.setX(levelBg.getX() + (levelBg.getWidth() - level.getWidth()) / 2.0f);
    }

    public void updateIcon(AvatarData avatarData) {
        // The atlas region name is the avatar's image name with a fixed suffix appended, and the
        // portrait is forced to 62 by 62 whatever the region's size.
        String iconName = avatarData.getImageName() + "_round_icon_small";
        icon.setDrawable(Assets.getInstance().getDrawable(atlas, iconName));
        icon.setSize(62f, 62f);
    }

    public void update(int level) {
        this.level.setText(String.valueOf(level));
    }

}

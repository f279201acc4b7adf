/*
 * Draws one avatar's card on the character-select screen. It shows a background, a skin image, the
 * name in faction colour, the faction name, the level and an experience bar. The constructor
 * builds the actors and sizes the group from the background, then calls `setAvatar`. `setAvatar`
 * can be called again later to refill and re-centre the labels for another avatar.
 */
package com.garririx.game.windows.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.utils.Assets;
import com.garririx.storage.Storage;

/**
 * Plain Group with absolute positions, so every child is placed by hand relative to this group's
 * size.
 */
public class AvatarSlot extends Group {
    private final Assets assets = Assets.getInstance();
    private final Storage storage = Storage.getInstance();
    private Label nameLabel;
    private Label fractionLabel;
    private Label levelLabel;
    private AvatarData avatar;
    private Image expLineBackground;
    private Image expLine;

    public AvatarSlot(TextureAtlas menuAtlas, AvatarData avatar) {
        Image avatarSlotBg = new Image(menuAtlas.findRegion("avatar_slot_bg"));
        addActor(avatarSlotBg);

        Image skin = new Image(menuAtlas.findRegion(avatar.getImageName()));
        // Centred horizontally on the background, with its bottom 90 pixels up.
        skin.setPosition((avatarSlotBg.getWidth() - skin.getWidth()) / 2, 90);
        addActor(skin);

        // The group's size must be set before the bar and the labels are placed, because their
        // centring uses getWidth and getHeight.
        setSize(avatarSlotBg.getPrefWidth(), avatarSlotBg.getPrefHeight());

        expLineBackground = new Image(menuAtlas.findRegion("erge"));
        expLine = new Image(menuAtlas.findRegion("dsvs"));

        expLineBackground.setPosition((getWidth() - expLineBackground.getWidth()) / 2, 25);
        addActor(expLineBackground);

        // The fill starts at the same corner as its background and is then stretched by setAvatar.
        expLine.setPosition(expLineBackground.getX(), expLineBackground.getY());
        addActor(expLine);

        nameLabel = new Label("", new Label.LabelStyle(assets.getFont().centryGothicBold20, Color.WHITE));
        addActor(nameLabel);

        fractionLabel = new Label("", new Label.LabelStyle(assets.getFont().centryGothic20, Color.WHITE));
        addActor(fractionLabel);

        levelLabel = new Label("", new Label.LabelStyle(assets.getFont().centryGothic15, Color.WHITE));
        addActor(levelLabel);

        // Called last so that every label it writes to already exists.
        setAvatar(avatar);
    }

    public AvatarData getAvatar() {
        return avatar;
    }

    /**
     * Each label is packed to its new text before being centred, so texts of different lengths
     * stay centred. The name sits 16 pixels below the top, the faction name at y 66 and the level
     * at y 45.
     */
    public void setAvatar(AvatarData avatar) {
        this.avatar = avatar;

        nameLabel.setText(avatar.name);
        nameLabel.pack();
        nameLabel.setColor(Color.valueOf(storage.faction.getColor(avatar.fractionId)));
        nameLabel.setY(getHeight() - nameLabel.getHeight() - 16);
        nameLabel.setX((getWidth() - nameLabel.getWidth()) / 2);

        String fractionName = storage.faction.get(avatar.fractionId).getName();
        fractionLabel.setText(fractionName);
        fractionLabel.pack();
        fractionLabel.setPosition((getWidth() - fractionLabel.getWidth()) / 2, 66);

        levelLabel.setText(avatar.level + " " + Model.getInstance().lang.get("menu.level"));
        levelLabel.pack();
        levelLabel.setPosition((getWidth() - levelLabel.getWidth()) / 2, 45);

        // Treats the progress as a percentage of the background bar. For example, progress 40 on a
        // 200-pixel bar gives a fill 80 pixels wide.
        expLine.setWidth(avatar.getProgressLevel() * (expLineBackground.getWidth() / 100));
    }
}

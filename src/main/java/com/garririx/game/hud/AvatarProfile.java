/*
 * Shows the selected player avatar in the HUD: the avatar badge, an experience bar, the name in
 * its faction colour and an optional clan tag plate. Everything is read from the shared model's
 * selected avatar during construction, so that avatar must be set before the group is built. The
 * clan plate is added in the constructor but the tag label is not; updateClanTag later decides
 * whether both are shown and moves the name to fit. setLevel, setExp and setAvatarName each update
 * one part without rebuilding the group.
 */
package com.garririx.game.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.utils.Assets;
import com.garririx.game.utils.Component;
import com.garririx.game.utils.GroupUtil;
import com.garririx.storage.Storage;

import io.netty.util.internal.StringUtil;

public class AvatarProfile extends Group {

    private static final Model         model      = Model.getInstance();
    private static final Storage       storage    = Storage.getInstance();
    private static final Assets        assets     = Assets.getInstance();
    private static final TextureAtlas  atlas      = assets.get("ui/hud.atlas");

    private AvatarIcon                 avatarIcon;

    private Image                      expLine;
    private Label                      avatarName;

    private Image                      clanBg;
    private Label                      clanTag;

    public AvatarProfile() {
        // The avatar is used at once for the icon, the faction colour and the name, so a null
        // selected avatar fails here.
        AvatarData avatar = model.player.selectedAvatar;

        avatarIcon = new AvatarIcon();
        avatarIcon.updateIcon(avatar);
        avatarIcon.setY(3);
        avatarIcon.setX(4);
        addActor(avatarIcon);

        clanBg = Component.getImage(atlas, "clan_tag_bg");
        clanBg.setX(100);
        clanBg.setY(65);
        addActor(clanBg);

        Image expBg = Component.getImage(atlas, "exp_bg");
        expBg.setX(106);
        expBg.setY(44);
        addActor(expBg);

        // The bar is built as a nine-patch so that setExp can change its width.
        expLine = new Image(Component.getNinePatchDrawable(atlas, "exp_line", 0, 5, 0, 0));
        expLine.setX(111);
        expLine.setY(47);
        addActor(expLine);

        // The border is added after the bar so that it draws over the bar's edges.
        Image expBorder = Component.getImage(atlas, "exp_border");
        expBorder.setX(105);
        expBorder.setY(44);
        addActor(expBorder);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = assets.getFont().centryGothicBold20;
        // The faction colour string is parsed by Color.valueOf as a hex colour.
        labelStyle.fontColor = Color.valueOf(storage.faction.getColor(avatar.fractionId));

        avatarName = new Label(avatar.name, labelStyle);
        avatarName.setX(168);
        avatarName.setY(65);
        addActor(avatarName);

        labelStyle = new Label.LabelStyle(assets.getFont().centryGothicBold20, Color.WHITE);

        // The label starts with placeholder text and is not attached here; it only appears once
        // updateClanTag finds a tag.
        clanTag = new Label("WWW", labelStyle);
        clanTag.setAlignment(Align.center);
        clanTag.setWidth(48);
        clanTag.setX(108);
        clanTag.setY(65);

        // This is measured before the clan tag label is attached, so the group's size does not
        // include it.
        setSize(GroupUtil.getWidth(this), GroupUtil.getHeight(this));
    }

    public void updateClanTag() {
        AvatarData avatar = model.player.selectedAvatar;

        // A null or empty tag removes both the plate and the tag and slides the name left from 168
        // to 109 to fill the gap. addActor first detaches an actor from any current parent, so
        // calling this repeatedly does not duplicate children.
        if (!StringUtil.isNullOrEmpty(avatar.clanTag)) {
            clanTag.setText(avatar.clanTag);

            addActor(clanBg);
            addActor(clanTag);

            avatarName.setX(168);
        } else {
            clanBg.remove();
            clanTag.remove();

            avatarName.setX(109);
        }

    }

    public void setLevel(int level) {
        avatarIcon.update(level);
    }

    public void setExp(float exp) {
        // The width is 1.25 pixels per unit of exp, so 80 gives a 100-pixel bar; negative values
        // clamp to zero width.
        expLine.setWidth(Math.max(exp * 1.25f, 0));
    }

    public void setAvatarName(String name) {
        avatarName.setText(name);
    }

    public Label getAvatarName() {
        return avatarName;
    }
}

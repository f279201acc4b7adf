/*
 * Builds the battle header panel for one side: the avatar badge, the name, and a readiness row
 * with a text label and a ReadinessIcon. The align argument is shared by the badge, the name and
 * the row layout. Align.left puts the badge before the text and Align.right after it, so the two
 * sides mirror each other. setAvatar refreshes the level, portrait, name and name colour from one
 * avatar's data.
 */
package com.garririx.game.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.utils.Assets;
import com.garririx.storage.Storage;

public class BattleAvatarProfile extends Table {

    private final Storage storage = Storage.getInstance();
    private final Assets  assets  = Assets.getInstance();
    private AvatarIcon    avatarIcon;
    private Label         name;
    private Label         readiness;
    private ReadinessIcon readinessIcon;

    /**
     * Both start at zero; this class only allocates them and never reads or changes them.
     */
    public final Vector2  originPosition;
    public final Vector2  hidePosition;

    public BattleAvatarProfile(int align) {
        // cpy gives each panel its own vector, so changing one does not alter the shared
        // Vector2.Zero constant.
        originPosition = Vector2.Zero.cpy();
        hidePosition = Vector2.Zero.cpy();

        // Transform is enabled so that the whole table can be scaled or rotated as one.
        setTransform(true);

        avatarIcon = new AvatarIcon(align);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = assets.getFont().centryGothicBold20;
        name = new Label("", labelStyle);
        name.setAlignment(align);

        labelStyle = new Label.LabelStyle();
        labelStyle.font = assets.getFont().arial14;
        readiness = new Label("Готовность:", labelStyle);

        readinessIcon = new ReadinessIcon();

        Table state = new Table();
        state.add(readiness).expand();
        state.add(readinessIcon).expand().padTop(2).padLeft(2);

        Table info = new Table();
        info.add(name).expand().align(align).row();
        info.add(state).expand().align(align);

        // Any other align value adds neither child, which leaves the table empty.
        switch (align) {
            case Align.left:
                add(avatarIcon);
                add(info).expand().top().padLeft(4);
                break;
            case Align.right:
                add(info).expand().top().padRight(4);
                add(avatarIcon);
                break;
        }
    }

    public void setReady(boolean ready) {
        readinessIcon.setReady(ready);
    }

    public void setAvatar(AvatarData avatarData) {
        avatarIcon.update(avatarData.level);
        avatarIcon.updateIcon(avatarData);
        name.setText(avatarData.name);
        if (avatarData.name.equals(AvatarData.ARENA_ILLUSION_NAME)) {
            // Changes in place the style created for this label in the constructor. An illusion
            // avatar gets light grey, and any other avatar gets its faction colour parsed from
            // hex.
            name.getStyle().fontColor = Color.LIGHT_GRAY;
        } else {
            name.getStyle().fontColor = Color.valueOf(storage.faction.getColor(avatarData.fractionId));
        }
    }

}

/*
 * Shows the selected avatar's character as a preview, using a BaseAvatar with the skin
 * AvatarManager picks for that avatar and forcing it into the downward walk. openHandler also
 * builds a 32 by 32 gray texture, which closeHandler disposes.
 */
package com.garririx.game.windows.profile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.managers.AvatarManager;
import com.garririx.game.maps.entity.BaseAvatar;
import com.garririx.game.windows.DefaultWindow;

public class ChangeColorNameWindow extends DefaultWindow {

    private Table main, character;
    private Texture texture;

    public ChangeColorNameWindow() {
        super("Скины");
    }

    @Override
    public void openHandler() {

        Pixmap pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
        Color color = Color.GRAY.cpy();
        pixmap.setColor(color);
        pixmap.fillRectangle(0, 0, 32,32);

        texture = new Texture(pixmap);
        // The pixels have already been uploaded into the texture, so the pixmap can be freed
        // straight away.
        pixmap.dispose();
        TextureRegion textureRegion = new TextureRegion(texture);

        main = new Table();

        character = new Table();

        // The character table must exist before update, which clears and refills it.
        update(model.player.selectedAvatar);

        main.add(character);

        Table textTable = new Table();

        getContentTable().add(main).grow();

    }

    @Override
    public void closeHandler() {
        // The texture made on open is freed when the window closes.
        texture.dispose();
        super.closeHandler();
    }

    private void update(AvatarData avatarData) {

        // Clearing first means a repeated call replaces the preview instead of adding a second
        // character.
        character.clear();

        AvatarManager avatarManager = new AvatarManager();

        // An anonymous subclass runs the skin's walkDown after each base data update, so the
        // preview stays in the downward walk.
        BaseAvatar avatar = new BaseAvatar(avatarData, avatarManager.getAvatarSkin(avatarData)) {
            @Override
            public void updateData() {
                super.updateData();

                skin.walkDown();
            }
        };

        // The preview is fixed at 100 by 100, padded 20 on top, 36 left, 0 bottom and 10 right.
        character.add(avatar).pad(20, 36, 0, 10).size(100, 100);
        character.setSize(100, 100);
    }

}

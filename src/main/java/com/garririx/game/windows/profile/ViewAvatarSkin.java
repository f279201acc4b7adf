/*
 * Opens a window that shows an AvatarSkin built from the "std_oseon" entity atlas. The skin starts
 * with walkDown, and clicking anywhere on the window switches it to walkUp.
 */
package com.garririx.game.windows.profile;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garririx.game.maps.entity.AvatarSkin;
import com.garririx.game.maps.entity.Skin;
import com.garririx.game.windows.DefaultWindow;

public class ViewAvatarSkin extends DefaultWindow {

    private Skin skin;

    @Override
    public void openHandler() {
        setTitle("Skin");
        getContentTable().pad(10);

        skin = new AvatarSkin(assets.get("entity/std_oseon.atlas"), "std_oseon");
        getContentTable().add(skin).expand().center();
        skin.walkDown();

        // The listener is on the whole window, not only on the skin actor.
        addListener(new ClickListener(){
           @Override
           public void clicked(InputEvent event, float x, float y) {
               skin.walkUp();
           }
        });
    }
}

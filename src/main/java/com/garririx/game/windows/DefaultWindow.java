/*
 * Base for the game's windows: it builds a dialog from the shared default skin, centres its title,
 * blocks dragging, adds the close button and gives subclasses the shared singletons. A width and
 * height that are both above zero fix the preferred size, and the pack in WindowManager.show then
 * keeps that size.
 */
package com.garririx.game.windows;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Align;
import com.garririx.domain.Model;
import com.garririx.game.utils.Assets;
import com.garririx.net.Commander;
import com.garririx.sound.SoundSystem;
import com.garririx.storage.Storage;

/**
 * A titled window of the default skin with a close button in its title bar. The sized
 * constructors give a fixed-size window that keeps its size when opened.
 */
public abstract class DefaultWindow extends GameWindow {

    protected static final Assets assets = Assets.getInstance();
    protected Model model = Model.getInstance();
    protected Commander comander = Commander.getInstance();
    protected Storage storage = Storage.getInstance();
    protected SoundSystem soundSystem = SoundSystem.getInstance();
    protected ImageButton closeButton;

    private final float fixedWidth;
    private final float fixedHeight;

    public DefaultWindow() {
        this("");
    }

    public DefaultWindow(String title) {
        this(title, 0, 0);
    }

    public DefaultWindow(float width, float height) {
        this("", width, height);
    }

    public DefaultWindow(String title, float width, float height) {
        // The skin comes from Assets.getDefaultSkin, so generateSkin has to have run before any
        // window is created.
        super(title, assets.getDefaultSkin());
        fixedWidth = width;
        fixedHeight = height;
        if (width > 0 && height > 0) {
            setSize(width, height);
        }
        setMovable(false);
        getTitleLabel().setAlignment(Align.center);
        closeButton = addCloseButton();
    }

    @Override
    public float getPrefWidth() {
        // A value of zero or less falls back to the size the content asks for.
        return fixedWidth > 0 ? fixedWidth : super.getPrefWidth();
    }

    @Override
    public float getPrefHeight() {
        return fixedHeight > 0 ? fixedHeight : super.getPrefHeight();
    }
}

/*
 * Loads and holds the game's assets in one shared manager. The private constructor adds loaders
 * for FreeType fonts, AdobeAtlas tile sets, TpmapData layouts and spine skeletons. load() then
 * queues atlases, tile sets, twelve unit skeletons, fonts, a tint shader and the language bundle,
 * and the loading screen finishes them. After loading, generateSkin turns the fonts and common
 * atlas into the font, button-style and skin objects that windows read through the getters.
 * TpmapData is the one type that get fetches on first use, and clear unloads everything and drops
 * the built objects.
 */
package com.garririx.game.utils;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.assets.loaders.ShaderProgramLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.utils.SkeletonDataLoader;
import com.garririx.game.maps.data.AdobeAtlas;
import com.garririx.game.maps.data.AdobeAtlasLoader;
import com.garririx.game.maps.data.TpmapData;
import com.garririx.game.maps.data.TpmapDataLoader;

import java.util.Locale;

/**
 * The game's main asset manager: queued by load() on the loading screen, then read synchronously.
 */
public class Assets extends AssetManager {

    /**
     * Created with the class, so the loaders are registered before any caller can reach
     * getInstance.
     */
    private static final Assets instance = new Assets();

    /**
     * Each is loaded as a TextureAtlas under its own path, and that path is also the key for get.
     */
    private static final String[] ATLASES = {"ui/hud.atlas", "ui/common.atlas", "ui/window.atlas", "ui/profile.atlas",
            "ui/barrack.atlas", "ui/workshop.atlas", "units/battle_elements.atlas", "entity/entity_elements.atlas",
            "entity/std_oseon.atlas", "entity/std_wayland.atlas"};
    /**
     * Loaded as AdobeAtlas through the loader that the constructor registers.
     */
    private static final String[] TILE_SETS = {"maps/grass.json", "maps/aqua.json", "maps/stones.json", "maps/trees.json"};

    /**
     * These three stay null from construction until generateSkin, and again after clear.
     */
    private Skin skin;
    private Fonts fonts;
    private Ui ui;

    /** The shared fonts (all with markup on). */
    public static class Fonts {
        public BitmapFont arial12, arial14, arial16, arialBold14, arialBold16, arialBold25Numbers,
                centryGothic15, centryGothic20, centryGothicBold14, centryGothicBold20, centryGothicBold25;
    }

    /** Prebuilt button styles. */
    public static class Ui {
        public TextButton.TextButtonStyle yellowButtonStyle, redButtonStyle, buyButtonStyle;
    }

    private Assets() {
        super(new InternalFileHandleResolver());
        FileHandleResolver resolver = getFileHandleResolver();
        // Registered only for the ".ttf" suffix, so BitmapFont keys ending in .ttf go to FreeType,
        // while other font files, such as the .fnt below, keep the default bitmap font loader.
        setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
        setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        setLoader(AdobeAtlas.class, new AdobeAtlasLoader(resolver));
        setLoader(TpmapData.class, new TpmapDataLoader(resolver));
        setLoader(SkeletonData.class, new SkeletonDataLoader(resolver));
    }

    public static Assets getInstance() {
        return instance;
    }

    /** Queues every asset the game reads through this manager; LoadingScreen polls update(). */
    public void load() {
        for (String atlas : ATLASES) {
            load(atlas, TextureAtlas.class);
        }
        for (String tiles : TILE_SETS) {
            load(tiles, AdobeAtlas.class);
        }
        // Two sides times three types times two rows queue twelve skeletons, e.g.
        // "units/oseon/unit_HEAVY_ALL_b.json" with the atlas "units/oseon/unit_HEAVY_ALL_b.atlas".
        for (String side : new String[]{"units/", "units/oseon/"}) {
            for (String type : new String[]{"FAR", "CLOSE", "HEAVY"}) {
                for (String row : new String[]{"_f", "_b"}) {
                    // The atlas is named explicitly: without it the spine loader declares no dependency.
                    String path = side + "unit_" + type + "_ALL" + row;
                    load(path + ".json", SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(path + ".atlas"));
                }
            }
        }
        load("fonts/centry_gothic_bold_25.fnt", BitmapFont.class);
        // Each key is a name, not a file: its .ttf ending selects the FreeType loader, and the
        // real font file and pixel size come from the parameter, so one font file yields several
        // sizes under distinct keys.
        loadFont("Verdana-Bold_12.ttf", "fonts/verdanab.ttf", 12);
        loadFont("arial12.ttf", "fonts/arial.ttf", 12);
        loadFont("arial14.ttf", "fonts/arial.ttf", 14);
        loadFont("arial16.ttf", "fonts/arial.ttf", 16);
        loadFont("arialBold14.ttf", "fonts/arialbd.ttf", 14);
        loadFont("arialBold16.ttf", "fonts/arialbd.ttf", 16);
        loadFont("arialBold25Numbers.ttf", "fonts/arialbd.ttf", 25);
        loadFont("centryGothic15.ttf", "fonts/GOTHIC.TTF", 15);
        loadFont("centryGothic20.ttf", "fonts/GOTHIC.TTF", 20);
        loadFont("centryGothicBold14.ttf", "fonts/GOTHICB.TTF", 14);
        loadFont("centryGothicBold20.ttf", "fonts/GOTHICB.TTF", 20);
        loadFont("centryGothicBold25.ttf", "fonts/GOTHICB.TTF", 25);

        // "tint_shader" is only the key; the two shader sources come from the parameter.
        ShaderProgramLoader.ShaderProgramParameter shader = new ShaderProgramLoader.ShaderProgramParameter();
        shader.vertexFile = "shaders/tint.vert";
        shader.fragmentFile = "shaders/tint.frag";
        load("tint_shader", ShaderProgram.class, shader);

        // The bundle's locale is read from LocalSettings once, at the moment load() runs.
        Locale locale = new Locale(LocalSettings.getInstance().getLang());
        load("i18n/bundle", I18NBundle.class, new I18NBundleLoader.I18NBundleParameter(locale));
    }

    private void loadFont(String key, String file, int size) {
        FreetypeFontLoader.FreeTypeFontLoaderParameter p = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        p.fontFileName = file;
        p.fontParameters.size = size;
        p.fontParameters.minFilter = Texture.TextureFilter.Linear;
        p.fontParameters.magFilter = Texture.TextureFilter.Linear;
        // Cyrillic and other glyphs are made on demand, as in StartingAssets.
        p.fontParameters.incremental = true;
        load(key, BitmapFont.class, p);
    }

    /** Zone layouts are loaded on demand: their paths are known only after the static content arrives. */
    @Override
    public synchronized <T> T get(String fileName, Class<T> type) {
        // A TpmapData that is not yet loaded is queued and then finished on the calling thread,
        // which blocks until it is ready; every other type goes straight to AssetManager.get,
        // which throws for an asset that is not loaded.
        if (type == TpmapData.class && !isLoaded(fileName, type)) {
            load(fileName, type);
            finishLoadingAsset(fileName);
        }
        return super.get(fileName, type);
    }

    /** Builds the fonts, button styles and default skin once loading is done. */
    public void generateSkin() {
        // Must run after every queued asset has loaded, since each font and atlas lookup goes
        // through get; fonts are built first because buttonStyle reads fonts.arialBold14.
        fonts = new Fonts();
        fonts.arial12 = font("arial12.ttf");
        fonts.arial14 = font("arial14.ttf");
        fonts.arial16 = font("arial16.ttf");
        fonts.arialBold14 = font("arialBold14.ttf");
        fonts.arialBold16 = font("arialBold16.ttf");
        fonts.arialBold25Numbers = font("arialBold25Numbers.ttf");
        fonts.centryGothic15 = font("centryGothic15.ttf");
        fonts.centryGothic20 = font("centryGothic20.ttf");
        fonts.centryGothicBold14 = font("centryGothicBold14.ttf");
        fonts.centryGothicBold20 = font("centryGothicBold20.ttf");
        fonts.centryGothicBold25 = font("centryGothicBold25.ttf");

        TextureAtlas common = getCommonAtlas();
        ui = new Ui();
        ui.yellowButtonStyle = buttonStyle(common, "yellow_btn");
        ui.redButtonStyle = buttonStyle(common, "red_btn");
        ui.buyButtonStyle = buttonStyle(common, "buy_btn");

        // The skin is filled in a local and assigned only at the end, so getDefaultSkin returns
        // either null or a finished skin.
        Skin s = new Skin();
        s.addRegions(getWindowAtlas());
        s.addRegions(common);
        s.add("default-font", fonts.arialBold14, BitmapFont.class);
        // Borders in pixels, in left, right, top, bottom order: 14, 14, 42, 14, so the unstretched
        // top band is the tallest.
        Drawable background = getNinePatchDrawable(getWindowAtlas(), "window_background", 14, 14, 42, 14);
        s.add("window_background", background, Drawable.class);
        // Skin keys entries by type and name, so the window, label and button styles can each be
        // called "default".
        s.add("default", new Window.WindowStyle(fonts.arialBold16, Color.valueOf("#F0E9CF"), background));
        s.add("default", new Label.LabelStyle(fonts.arial14, Color.WHITE));
        s.add("default", ui.yellowButtonStyle);
        // A named entry that windows look up with getSkin() and "yellow-btn", as LevelUpWindow
        // does.
        s.add("yellow-btn", ui.yellowButtonStyle);
        skin = s;
    }

    private BitmapFont font(String key) {
        BitmapFont font = get(key, BitmapFont.class);
        // Sets markup on the shared font object, so every widget using this font parses colour
        // tags.
        font.getData().markupEnabled = true;
        return font;
    }

    private TextButton.TextButtonStyle buttonStyle(TextureAtlas atlas, String name) {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        // The up and down regions are "name_up" and "name_down", each with 6-pixel fixed borders.
        style.up = getNinePatchDrawable(atlas, name + "_up", 6, 6, 6, 6);
        style.down = getNinePatchDrawable(atlas, name + "_down", 6, 6, 6, 6);
        style.font = fonts.arialBold14;
        style.fontColor = Color.WHITE;
        return style;
    }

    /** Null until generateSkin(). */
    public Skin getDefaultSkin() {
        return skin;
    }

    public Fonts getFont() {
        return fonts;
    }

    public Ui getUi() {
        return ui;
    }

    public TextureAtlas getCommonAtlas() {
        return get("ui/common.atlas", TextureAtlas.class);
    }

    public TextureAtlas getWindowAtlas() {
        return get("ui/window.atlas", TextureAtlas.class);
    }

    public NinePatchDrawable getNinePatchDrawable(TextureAtlas atlas, String name, int left, int right, int top, int bottom) {
        // The four sizes are the fixed borders in left, right, top, bottom order; a region that is
        // not found is passed on as null.
        return new NinePatchDrawable(new NinePatch(atlas.findRegion(name), left, right, top, bottom));
    }

    /** A missing region gives a drawable whose getRegion() is null. */
    public TextureRegionDrawable getDrawable(TextureAtlas atlas, String name) {
        return new TextureRegionDrawable(atlas.findRegion(name));
    }

    public TextureRegionDrawable getDrawable(TextureAtlas atlas, String name, int index) {
        TextureRegion region = atlas.findRegion(name, index);
        // E.g. ("icon", 3) first tries the region "icon" with index 3, then the region named
        // "icon0003"; if neither exists, the drawable has a null region.
        return new TextureRegionDrawable(region != null ? region : atlas.findRegion(name + String.format("%04d", index)));
    }

    public Drawable getColoredDrawable(int width, int height, Color color) {
        // Makes a new texture of one colour at the given size; the pixmap is freed once its pixels
        // are in the texture.
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return new TextureRegionDrawable(new TextureRegion(texture));
    }

    /** Frames of a sequence: the indexed regions "name", else the regions "name0001", "name0002"... by name. */
    public Array<TextureRegion> extractRegions(TextureAtlas atlas, String name) {
        // findRegions gives the regions stored under this name with an index; the name scan below
        // runs only when there are none.
        Array<TextureRegion> result = new Array<TextureRegion>(atlas.findRegions(name));
        if (result.size == 0) {
            Array<TextureAtlas.AtlasRegion> frames = new Array<TextureAtlas.AtlasRegion>();
            for (TextureAtlas.AtlasRegion region : atlas.getRegions()) {
                // Keeps names made of the given name followed by digits only: for "run", "run0001"
                // matches, while "run" and "run_a1" do not.
                if (region.name.startsWith(name) && region.name.length() > name.length()
                        && region.name.substring(name.length()).matches("\\d+")) {
                    frames.add(region);
                }
            }
            // Sorted in string order, so zero-padded numbers come out in frame order, while
            // "run10" sorts before "run2".
            frames.sort((a, b) -> a.name.compareTo(b.name));
            result.addAll(frames);
        }
        return result;
    }

    /** Also drops the skin, fonts and styles built from the unloaded assets. */
    @Override
    public synchronized void clear() {
        // super.clear unloads every asset, so the objects built from them are dropped too, and
        // generateSkin must run again after a reload.
        super.clear();
        skin = null;
        fonts = null;
        ui = null;
    }
}

/*
 * An AssetManager that queues a fixed startup set and then blocks until it is loaded. The set is a
 * 16px bold FreeType font, a preloader background texture and the string bundle for the chosen
 * language. getPreloader relies on the texture path that load chose, so it only works after load
 * has run.
 */
package com.garririx.game.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

/**
 * This class manages initial assets, which are loaded from internal folder of apk
 */
public class StartingAssets extends AssetManager {

    /**
      Path to preloader background
     */
    private String preloaderPath;

    public StartingAssets() {
        super();
    }

    public StartingAssets(FileHandleResolver resolver, boolean defaultLoaders) {
        super(resolver, defaultLoaders);
    }

    public StartingAssets(FileHandleResolver resolver) {
        super(resolver);
    }

    /**
     * Registers the FreeType loaders with an internal-file resolver, whatever resolver was passed
     * to the constructor. Because of finishLoading, this method returns only after every queued
     * asset is ready.
     */
    public void load(){
        FileHandleResolver resolver = new InternalFileHandleResolver();
        setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
        setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));

        FreetypeFontLoader.FreeTypeFontLoaderParameter parms = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        parms.fontFileName = "fonts/arialbd.ttf";
        parms.fontParameters.size = 16;
        parms.fontParameters.magFilter = Texture.TextureFilter.Linear;
        parms.fontParameters.minFilter = Texture.TextureFilter.Linear;
        parms.fontParameters.incremental = true;
        // "arialbd_16.ttf" is only the asset key. Its ".ttf" suffix sends it to the
        // FreetypeFontLoader registered above, and the font data comes from parms.fontFileName.
        load("arialbd_16.ttf", BitmapFont.class, parms);

        TextureLoader.TextureParameter textureParms = new TextureLoader.TextureParameter();
        textureParms.minFilter = Texture.TextureFilter.Linear;
        textureParms.magFilter = Texture.TextureFilter.Linear;

        //loading preloader image, on halloween day - show halloween related image
        if(HolidayUtils.isItHallowenDay()){
            // The chosen path is kept in the field so that getPreloader later asks for the same
            // key that was loaded.
            preloaderPath = "preloader_hallowen.png";
        }else{
            preloaderPath = "preloader_bg.png";
        }
        load(preloaderPath, Texture.class, textureParms);

        // The language is either the saved setting or the "ru"/"en" fallback that LocalSettings
        // derives from the system locale. That locale decides which bundle variant under
        // i18n/bundle is loaded.
        String lang = LocalSettings.getInstance().getLang();
        final Locale locale = new Locale(lang);

        Gdx.app.log(getClass().getSimpleName(), "Lang " + locale.getLanguage());
        I18NBundleLoader.I18NBundleParameter params = new I18NBundleLoader.I18NBundleParameter(locale);
        load("i18n/bundle", I18NBundle.class, params);

        finishLoading();
    }

    /**
     * Before load has run, preloaderPath is unset and no texture is queued under any key.
     */
    public Texture getPreloader(){
        return get(preloaderPath, Texture.class);
    }
}

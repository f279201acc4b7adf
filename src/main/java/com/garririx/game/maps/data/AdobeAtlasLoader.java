/*
 * Loads a sprite-sheet description in two phases, as libGDX's asynchronous asset loading expects.
 * getDependencies parses the JSON into frame rectangles and registration points and asks the
 * AssetManager for the sheet texture. loadSync, run once that texture is loaded, cuts one atlas
 * region per frame from it. The parsed result is kept in a field between the two calls, so one
 * loader instance can only have one file in flight at a time.
 */
package com.garririx.game.maps.data;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Loads a tile set JSON ({"frames": {name: {"frame": {x, y, w, h}, "regPoint": {x, y}}}, "meta": {"image"}})
 * and its sheet texture (a dependency, relative to the JSON).
 */
public class AdobeAtlasLoader extends AsynchronousAssetLoader<AdobeAtlas, AdobeAtlasLoader.Parameters> {

    /**
     * Holds the parsed frames from getDependencies until loadSync finishes them.
     */
    private AdobeAtlas adobeAtlas;
    private String imagePath;

    public AdobeAtlasLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, Parameters parameter) {
        JsonValue root = new JsonReader().parse(file);
        adobeAtlas = new AdobeAtlas();
        for (JsonValue frame = root.get("frames").child; frame != null; frame = frame.next) {
            AdobeAtlas.FrameData data = new AdobeAtlas.FrameData();
            JsonValue rect = frame.get("frame");
            data.x = rect.getInt("x");
            data.y = rect.getInt("y");
            data.w = rect.getInt("w");
            data.h = rect.getInt("h");
            JsonValue reg = frame.get("regPoint");
            // regPoint is optional; without it the point stays at (0, 0).
            if (reg != null) {
                data.regPoint.set(reg.getFloat("x", 0), reg.getFloat("y", 0));
            }
            // Keyed by the JSON member name; a repeated name overwrites the earlier frame data but
            // keeps its first place in the map's order.
            adobeAtlas.frames.put(frame.name, data);
        }
        // The image path is resolved against the JSON's folder: "maps/a.json" naming "a.png"
        // yields "maps/a.png".
        imagePath = file.parent().child(root.get("meta").getString("image")).path();
        Array<AssetDescriptor> dependencies = new Array<>();
        dependencies.add(new AssetDescriptor<>(imagePath, Texture.class));
        return dependencies;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, Parameters parameter) {
    }

    @Override
    public AdobeAtlas loadSync(AssetManager manager, String fileName, FileHandle file, Parameters parameter) {
        // Already loaded as the dependency declared above, under the same path.
        Texture texture = manager.get(imagePath, Texture.class);
        AdobeAtlas result = adobeAtlas;
        result.atlas = new TextureAtlas();
        for (java.util.Map.Entry<String, AdobeAtlas.FrameData> e : result.frames.entrySet()) {
            AdobeAtlas.FrameData f = e.getValue();
            result.atlas.addRegion(e.getKey(), texture, f.x, f.y, f.w, f.h);
        }
        // Clears the field so the loader keeps no reference to the returned atlas.
        adobeAtlas = null;
        return result;
    }

    public static class Parameters extends AssetLoaderParameters<AdobeAtlas> {
    }
}

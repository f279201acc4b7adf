/*
 * Parses a zone layout file in one synchronous step. Each layer keeps its class name and its tiles
 * indexed by zone index, layers in file order. The walk-map rows are copied in file order. There
 * are no dependencies, so the AssetManager calls load directly.
 */
package com.garririx.game.maps.data;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Loads a zone layout JSON: {"layers": [{"className", "tiles": [{pos, frame, oX, oY}]}], "moveMap": [[...]]}.
 */
public class TpmapDataLoader extends SynchronousAssetLoader<TpmapData, TpmapDataLoader.Parameters> {

    public TpmapDataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public TpmapData load(AssetManager assetManager, String fileName, FileHandle file, Parameters parameter) {
        JsonValue root = new JsonReader().parse(file);
        TpmapData data = new TpmapData();
        for (JsonValue layer = root.get("layers").child; layer != null; layer = layer.next) {
            TpmapData.LayerData layerData = new TpmapData.LayerData();
            layerData.className = layer.getString("className");
            for (JsonValue tile = layer.get("tiles").child; tile != null; tile = tile.next) {
                TpmapData.TileData tileData = new TpmapData.TileData();
                // pos and frame are required: getInt without a default throws when the member is
                // missing, while the offsets below fall back to 0.
                tileData.pos = tile.getInt("pos");
                tileData.frame = tile.getInt("frame");
                tileData.oX = tile.getFloat("oX", 0);
                tileData.oY = tile.getFloat("oY", 0);
                // A second tile with the same pos in one layer replaces the first.
                layerData.tiles.put(tileData.pos, tileData);
            }
            data.layers.add(layerData);
        }
        JsonValue moveMap = root.get("moveMap");
        // Rows are taken as they are, so their lengths are not checked against each other or a
        // column count.
        data.moveMap = new int[moveMap.size][];
        int row = 0;
        for (JsonValue line = moveMap.child; line != null; line = line.next) {
            data.moveMap[row++] = line.asIntArray();
        }
        return data;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, Parameters parameter) {
        // Null means no dependencies to load first.
        return null;
    }

    public static class Parameters extends AssetLoaderParameters<TpmapData> {
    }
}

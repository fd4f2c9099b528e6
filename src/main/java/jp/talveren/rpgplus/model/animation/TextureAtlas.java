/*
 * Holds an atlas's overall size, per-name image rectangles and per-name points, plus a scale
 * reached through static accessors. The constructor creates the empty maps and passes a
 * TextureAtlasLoader, built from this atlas and the completion callback, as both consumer
 * arguments of Game.assets().retrieveAsset.
 */
package jp.talveren.rpgplus.model.animation;

import android.graphics.PointF;

import java.util.HashMap;

import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.util.WorkDoneWithResultCallback;

import unnamed.TextureAtlasLoader;

public class TextureAtlas {
    public float mWidth;
    public float mHeight;
    public HashMap<String, ImageInformation> mImages;
    public HashMap<String, PointF> mOffsets;
    private float scale = 1;

    public static float getScale(TextureAtlas atlas) {
        return atlas.scale;
    }

    /**
     * Returns the value just stored.
     */
    public static float setScale(TextureAtlas atlas, float scale) {
        atlas.scale = scale;
        return scale;
    }

    public TextureAtlas(String atlasPath, boolean isMainThread, WorkDoneWithResultCallback workDoneTexutereLoadingCallback) {
        mImages = new HashMap<String, ImageInformation>();
        mOffsets = new HashMap<String, PointF>();

        TextureAtlasLoader textureAtlasLoaderCallback = new TextureAtlasLoader(this, workDoneTexutereLoadingCallback);
        Game.assets().retrieveAsset(atlasPath, textureAtlasLoaderCallback, textureAtlasLoaderCallback);
    }
}

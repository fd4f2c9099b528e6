/*
 * Declares name-based sprite, texture and font lookups over a map of GlyphAtlas objects. Each
 * lookup throws a NullPointerException when called, and the constructor passes null for both
 * superclass arguments.
 */
package unnamed;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.util.HashMap;

/**
 * Stub.
 */
public class TextureManagerBase extends AnimationController {
    public HashMap<String, GlyphAtlas> textures;

    public PointCollector findSprite(String name, boolean isAtlas) {
        throw null;
    }

    public Texture loadTexture(String name, AssetConfig assdConfig, boolean forceLoad) {
        throw null;
    }

    public PointTrail findFont(String name, boolean forApp) {
        throw null;
    }

    protected TextureManagerBase() {
        super(null, null);
    }
}

/*
 * Pairs a texture with sprite configs per character; release and reset do nothing.
 */
package unnamed;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.util.HashMap;

public class GlyphAtlas {
    public Texture texture;
    public HashMap<Character, SpriteConfig> glyphs;

    public void release() {
    }

    public void reset() {
    }
}

package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

/**
 * How one frame of a sprite is drawn: the texture it comes from, the texture whose size the sprite
 * takes, the offset of the frame from the sprite's origin and the frame's size.
 */
public class SpriteConfig {
    public Texture texture;
    public Texture region;
    public PointF offset;
    public PointF size = new PointF();
}

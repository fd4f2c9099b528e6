package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;

import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.shapes.Sprite;

/**
 * A rectangle drawn with its texture, or filled with its colour when it has none. Subclasses
 * reach the texture, origin and size directly and choose how a texture sizes the sprite.
 */
public class BaseSprite extends Sprite {
    public Texture texture;
    /** The sprite's origin and size; the same points the display object works with. */
    public final PointF origin = mOrigin;
    public final PointF size = mSize;

    /**
     * Hook for how a texture sizes this sprite; by default a loaded texture gives its size.
     */
    public void applyTextureSize(Texture pTexture) {
        if (pTexture != null && pTexture.isLoaded()) {
            setSize(pTexture.getSize());
        }
    }

    @Override
    public void setTexture(Texture pTexture) {
        texture = pTexture;
        super.setTexture(pTexture);
    }

    /**
     * Marks the sprite for redrawing; the flags say what changed, and any change redraws it all.
     */
    public void invalidate(int flags) {
        invalidate();
    }

    public void setColor(Color2 color) {
        setColor(new GLColor(color.red, color.green, color.blue, color.alpha));
    }

    /**
     * Places the sprite at the rectangle's top-left corner with the rectangle's size.
     */
    public void setBounds(RectF bounds) {
        setPosition(bounds.left, bounds.top);
        setSize(bounds.width(), bounds.height());
    }
}

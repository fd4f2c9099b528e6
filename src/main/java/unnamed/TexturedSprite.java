/*
 * A sprite that can size itself to its texture and apply a sprite config's texture, region, origin
 * offset and size. The offset from the last config is kept in originOffsetX and originOffsetY, so
 * each new config first undoes it before applying its own. Applying a null config restores the
 * original origin.
 */
package unnamed;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

public class TexturedSprite extends BaseSprite {
    // resize to match the texture automatically
    public boolean autoSize = true;
    public boolean keepSize = true;
    public float originOffsetX = 0, originOffsetY = 0;

    @Override
    public void applyTextureSize(Texture pTexture) {
        // auto size?
        if (autoSize && pTexture != null) {
            setSize(pTexture.getSize());
        }
    }

    /**
     * Set texture and possibly, auto resize this sprite to match texture's size.
     */
    @Override
    public void setTexture(Texture pTexture) {
        super.setTexture(pTexture);

        // auto size?
        if (autoSize && pTexture != null) {
            setSize(pTexture.getSize());
        }
    }

    public void applyConfig(SpriteConfig pConfig) {
        if (pConfig != null) {
            if (pConfig.texture != null) {
                texture = pConfig.texture;
            }

            // When autoSize is on, the config's region, not its texture, decides the size.
            applyTextureSize(pConfig.region);

            // reset origin
            if (pConfig.offset != null) {
                // This shifts the origin by the change in offset: with origin 10, old offset 2 and
                // new offset 5, the origin becomes 10 - (5 - 2) = 7.
                setOrigin(this.origin.x - (pConfig.offset.x - originOffsetX), this.origin.y - (pConfig.offset.y - originOffsetY));
                originOffsetX = pConfig.offset.x;
                originOffsetY = pConfig.offset.y;
            } else if (originOffsetX != 0 || originOffsetY != 0) {
                setOrigin(this.origin.x + originOffsetX, this.origin.y + originOffsetY);
                originOffsetX = originOffsetY = 0;
            }

            // reset size
            if (keepSize && (pConfig.size.x != this.size.x || pConfig.size.y != this.size.y)) {
                setSize(pConfig.size.x, pConfig.size.y);
            } else {
                invalidate(262144);
            }
        } else {
            // Without a config the sprite's own texture is its region again.
            applyTextureSize(texture);

            // reset origin?
            if (originOffsetX != 0 || originOffsetY != 0) {
                setOrigin(this.origin.x + originOffsetX, this.origin.y + originOffsetY);
                originOffsetX = originOffsetY = 0;
            }

            // reset size?
            if (texture != null && autoSize) {
                setSize(texture.getSize());
            } else {
                invalidate(262144);
            }
        }
    }

    public void setAutoSize(boolean pAutoSize) {
        autoSize = pAutoSize;

        // Only a loaded texture resizes the sprite here.
        if (autoSize && texture != null && texture.isLoaded()) {
            setSize(texture.getSize());
        }
    }
}

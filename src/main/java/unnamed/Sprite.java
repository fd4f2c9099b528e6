package unnamed;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad placed at a position on the map, as the tiled ground draws its tiles.
 */
public class Sprite extends TexturedQuad {

    /** Places the quad with its anchor at (x, y); z is ignored. */
    public void setPosition(float x, float y, float z) {
        setPositionRealWorld(x, y, z);
    }

    /**
     * Binds the sprite's texture for drawing other geometry with it; false when the texture is
     * not loaded yet. Call on the GL thread within a frame.
     */
    public boolean bindTexture(GL10 gl) {
        return ready && texture != null && isTextureValid(gl);
    }
}

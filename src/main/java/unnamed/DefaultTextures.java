package unnamed;

import javax.microedition.khronos.opengles.GL10;

/**
 * Texture coordinates (u,v pairs) of a mesh, kept both as an array and as a direct buffer for GL.
 */
public class DefaultTextures extends FloatBufferHolder {
    /**
     * A copy of the last coordinates set; the buffer holds the same values.
     */
    public float[] values;

    public DefaultTextures(float... values) {
        setValues(values);
    }

    /**
     * The whole texture on a quad whose vertices run (0,h), (0,0), (w,h), (w,0) with y pointing up.
     */
    public static DefaultTextures createDefault() {
        return new DefaultTextures(0, 0, 0, 1, 1, 0, 1, 1);
    }

    /**
     * Scales the u values by scaleX and the v values by scaleY, in place.
     */
    public static void scale(float[] uvs, float scaleX, float scaleY) {
        for (int i = 0; i + 1 < uvs.length; i += 2) {
            uvs[i] *= scaleX;
            uvs[i + 1] *= scaleY;
        }
    }

    /**
     * The array is copied, so the caller may reuse it.
     */
    @Override
    public void setValues(float... data) {
        values = data == null ? null : data.clone();
        super.setValues(values);
    }

    public void setCoords(float[] coords) {
        setValues(coords);
    }

    /**
     * Mirrors the u values within their own range.
     */
    public void flipHorizontal() {
        flip(0);
    }

    /**
     * Mirrors the v values within their own range.
     */
    public void flipVertical() {
        flip(1);
    }

    private void flip(int offset) {
        if (values == null || values.length < 2) {
            return;
        }
        float min = values[offset];
        float max = values[offset];
        for (int i = offset; i < values.length; i += 2) {
            min = Math.min(min, values[i]);
            max = Math.max(max, values[i]);
        }
        float[] flipped = values.clone();
        for (int i = offset; i < flipped.length; i += 2) {
            flipped[i] = min + max - flipped[i];
        }
        setValues(flipped);
    }

    /**
     * Turns texturing on and points the texture coordinate array at these coordinates.
     */
    public void apply(GlRenderState state) {
        if (buffer == null) {
            return;
        }
        if (!state.textureEnabled) {
            state.textureEnabled = true;
            state.gl.glEnable(GL10.GL_TEXTURE_2D);
            state.gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }
        buffer.position(0);
        state.gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, buffer);
    }

    /**
     * Sets these coordinates for the mesh drawn next.
     */
    public void draw(GlRenderState state) {
        apply(state);
    }
}

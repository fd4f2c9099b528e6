/*
 * Sprite that can size itself to its texture and draw shifted by an optional pivot offset.
 * setTexture adopts the texture's size unless autoSize is false or the texture is null; draw wraps
 * the parent draw in a translate and its inverse.
 */
package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import javax.microedition.khronos.opengles.GL10;

public class TexturedSprite3 extends TexturedSprite2 {
    public SpriteConfig pivotInfo;
    public boolean autoSize = true;
    public void setTexture(Texture texture) {
        this.texture = texture;
        invalidate(49152);
        // Resize to the texture's size unless auto-sizing is turned off
        if (texture != null && autoSize) {
            PointF size = texture.getSize();
            setSize(size.x, size.y);
        }
    }
    @Override
    public boolean draw(final GlRenderState glRenderState) {
        final SpriteConfig pivotInfo = this.pivotInfo;
        // No config, no offset or a zero offset draws unshifted and returns the parent's result.
        if (pivotInfo == null || pivotInfo.offset == null || (pivotInfo.offset.x == 0.0f && pivotInfo.offset.y == 0.0f)) {
            return super.draw(glRenderState);
        }
        final float x = pivotInfo.offset.x;
        final float y = pivotInfo.offset.y;
        final GL10 gl = glRenderState.gl;
        gl.glTranslatef(x, y, 0.0f);
        super.draw(glRenderState);
        // Translating back restores the matrix for whatever draws next; this path returns true
        // whatever the parent returned.
        gl.glTranslatef(-x, -y, 0.0f);
        return true;
    }
}

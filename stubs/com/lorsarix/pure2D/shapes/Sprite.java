// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.shapes;

import com.lorsarix.pure2D.BaseDisplayObject;
import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/** A textured rectangle of the object's size. */
public class Sprite extends BaseDisplayObject {
    protected Texture mTexture;
    protected boolean mSizeToTexture = true;
    private final FloatBuffer mVertices = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private final FloatBuffer mTexCoords = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    public Sprite() {
    }

    /** Sets the texture; while size-to-texture is on, the sprite takes the texture's size. */
    public void setTexture(final Texture texture) {
        mTexture = texture;
        if (mSizeToTexture && texture != null && texture.getSize().x > 0) {
            setSize(texture.getSize().x, texture.getSize().y);
        }
        invalidate();
    }

    public Texture getTexture() {
        return mTexture;
    }

    public void setSizeToTexture(final boolean sizeToTexture) {
        mSizeToTexture = sizeToTexture;
    }

    @Override
    protected boolean drawChildren(final GLState glState) {
        final GL10 gl = glState.getGL();
        mVertices.put(new float[] {0f, 0f, mSize.x, 0f, 0f, mSize.y, mSize.x, mSize.y}).position(0);
        if (mTexture != null) {
            glState.bindTexture(mTexture);
            // the content covers (0,0)-(g,h) of the texture
            mTexCoords.put(new float[] {0f, mTexture.coordScaleY, mTexture.coordScaleX, mTexture.coordScaleY, 0f, 0f, mTexture.coordScaleX, 0f}).position(0);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexCoords);
        } else {
            glState.bindTexture(null);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mVertices);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        return true;
    }
}

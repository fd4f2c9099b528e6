// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.gl.gl10;

import com.lorsarix.pure2D.Stage;
import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import javax.microedition.khronos.opengles.GL10;

/** The GL10 of the current surface plus the little state the engine tracks (bound texture, blend, colour). */
public class GLState {
    public final GL10 mGL;
    public final Stage stage;
    private Texture mTexture;
    private BlendFunc mBlendFunc;
    private final GLColor mColor = new GLColor();
    private boolean mTextureEnabled;

    public GLState(final GL10 gl, final Stage stage) {
        mGL = gl;
        this.stage = stage;
    }

    public GL10 getGL() {
        return mGL;
    }

    public Stage getStage() {
        return stage;
    }

    /** Binds texture (null unbinds); returns whether the binding changed. */
    public boolean bindTexture(final Texture texture) {
        if (texture == mTexture) {
            return false;
        }
        mTexture = texture;
        if (texture == null) {
            setTextureEnabled(false);
            mGL.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        } else {
            setTextureEnabled(true);
            mGL.glBindTexture(GL10.GL_TEXTURE_2D, texture.getTextureID());
        }
        return true;
    }

    public Texture getTexture() {
        return mTexture;
    }

    public void setTextureEnabled(final boolean enabled) {
        if (enabled != mTextureEnabled) {
            mTextureEnabled = enabled;
            if (enabled) {
                mGL.glEnable(GL10.GL_TEXTURE_2D);
            } else {
                mGL.glDisable(GL10.GL_TEXTURE_2D);
            }
        }
    }

    public void setBlendFunc(final BlendFunc blendFunc) {
        final BlendFunc f = blendFunc == null ? BlendFunc.getDefault() : blendFunc;
        if (!f.equals(mBlendFunc)) {
            mBlendFunc = f;
            mGL.glBlendFunc(f.src, f.dst);
        }
    }

    public void setColor(final GLColor color) {
        final GLColor c = color == null ? new GLColor() : color;
        if (!c.equals(mColor)) {
            mColor.setValues(c);
            mGL.glColor4f(c.r, c.g, c.b, c.a);
        }
    }

    /** Forgets the tracked state, e.g. after the GL context was recreated. */
    public void reset() {
        mTexture = null;
        mBlendFunc = null;
        mColor.setValues(-1f, -1f, -1f, -1f);
        mTextureEnabled = false;
    }
}

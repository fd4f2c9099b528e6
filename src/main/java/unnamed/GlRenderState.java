package unnamed;

import com.lorsarix.pure2D.Stage;
import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.GLState;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL10 context of one stage with the client state, blend mode and colour last set on it, so that repeated settings
 * cost no GL calls. Meshes keep 2D positions first in each vertex; cell meshes add texture coordinates after them.
 * It is the engine's GLState of that stage, so textures bind through it and engine objects draw with it.
 */
public class GlRenderState extends GLState {
    public final GL10 gl;
    /** Same context as {@link #gl}. */
    public final GL10 gl10;

    public final BlendState blendState = new BlendState();
    public final Color2 color = new Color2(1f, 1f, 1f, 1f);
    public boolean arraysEnabled = false;
    public boolean colorArrayEnabled = false;
    public boolean textureEnabled = false;

    public GlRenderState(GL10 gl, Stage stage) {
        super(gl, stage);
        this.gl = gl;
        this.gl10 = gl;
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(blendState.srcFactor, blendState.dstFactor);
        gl.glColor4f(1f, 1f, 1f, 1f);
    }

    /**
     * Applies the blend factors (null = default alpha blending). Returns true when the mode changed.
     */
    public boolean setBlendState(BlendState state) {
        BlendState target = state != null ? state : BlendState.createAlphaBlend();
        if (blendState.matches(target)) {
            return false;
        }
        blendState.copyFrom(target);
        gl.glBlendFunc(target.srcFactor, target.dstFactor);
        return true;
    }

    /** The engine's blend setting, kept in this state's blend tracking. */
    @Override
    public void setBlendFunc(BlendFunc blendFunc) {
        setBlendState(blendFunc == null ? null : new BlendState(blendFunc.src, blendFunc.dst));
    }

    /** The engine's colour setting, kept in this state's colour tracking. */
    @Override
    public void setColor(GLColor newColor) {
        setColor(newColor == null ? null : new Color2(newColor.r, newColor.g, newColor.b, newColor.a));
    }

    /**
     * Sets the constant drawing colour; null means opaque white.
     */
    public void setColor(Color2 newColor) {
        float r = newColor != null ? newColor.red : 1f;
        float g = newColor != null ? newColor.green : 1f;
        float b = newColor != null ? newColor.blue : 1f;
        float a = newColor != null ? newColor.alpha : 1f;
        if (r != color.red || g != color.green || b != color.blue || a != color.alpha) {
            color.red = r;
            color.green = g;
            color.blue = b;
            color.alpha = a;
            gl.glColor4f(r, g, b, a);
        }
    }

    /** Vertex position array on or off. */
    public void setArraysEnabled(boolean enabled) {
        if (arraysEnabled != enabled) {
            arraysEnabled = enabled;
            if (enabled) {
                gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            } else {
                gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            }
        }
    }

    /** Per-vertex colour array on or off. */
    public void setColorArrayEnabled(boolean enabled) {
        if (colorArrayEnabled != enabled) {
            colorArrayEnabled = enabled;
            if (enabled) {
                gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            } else {
                gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
            }
        }
    }

    /**
     * A drawing effect supplies per-vertex colours, so switching it off turns the colour array off.
     */
    public void setEffectEnabled(boolean enabled) {
        setColorArrayEnabled(enabled);
    }

    /** Draws untextured from now on. */
    public void unbindTexture() {
        // The engine's texture tracking learns of it too, so a later bind of any texture binds again.
        bindTexture(null);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        if (textureEnabled) {
            textureEnabled = false;
            gl.glDisable(GL10.GL_TEXTURE_2D);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }
    }

    /**
     * Points the vertex array at the mesh's positions (the first two floats of each vertex).
     */
    public void bindBuffers(GlMesh mesh) {
        if (mesh.buffer == null) {
            return;
        }
        mesh.buffer.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, floatsPerVertex(mesh) * 4, mesh.buffer);
    }

    /**
     * Binds a cell mesh: positions, and texture coordinates stored right after them when the vertices have room.
     */
    public void bind(CellMesh mesh) {
        bindBuffers(mesh);
        int stride = floatsPerVertex(mesh);
        if (mesh.buffer != null && stride >= 4) {
            mesh.buffer.position(2);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, stride * 4, mesh.buffer);
            mesh.buffer.position(0);
        }
    }

    private static int floatsPerVertex(GlMesh mesh) {
        return mesh.vertexCount > 0 && mesh.size >= mesh.vertexCount ? mesh.size / mesh.vertexCount : 2;
    }
}

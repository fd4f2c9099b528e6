package unnamed;

import android.graphics.PointF;

import javax.microedition.khronos.opengles.GL10;

/**
 * Orthographic camera of a 2D scene: shows the world rectangle of the given size centred on the
 * given point, with y up.
 */
public class OrthoCamera {
    public final PointF center;
    public final PointF size;

    public OrthoCamera(PointF center, PointF size) {
        this.center = center;
        this.size = size;
    }

    /**
     * Loads the camera's projection into GL and leaves the model-view matrix selected.
     */
    public void apply(GL10 gl) {
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(center.x - size.x / 2f, center.x + size.x / 2f, center.y - size.y / 2f, center.y + size.y / 2f, -1f, 1f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }
}

/*
 * Draws a full-screen vertical gradient as a single triangle strip of eight vertices, arranged as
 * four rows of left/right pairs with one RGBA colour per vertex. The constructor copies both
 * arrays once into direct, native-order float buffers. draw binds those buffers and renders the
 * strip with blending that overwrites the destination.
 */
package jp.talveren.rpgplus.game.model.graphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * Renders a static vertical gradient background
 */

public class Background {

    private FloatBuffer vertexBuffer = null;
    private FloatBuffer colorBuffer = null;

    /**
     * Rows sit at sBottom, sBottom + (sTop + sBottom)/4, sBottom + (sTop + sBottom)*2/4 and sTop.
     * For example, sBottom 0 and sTop 4 give heights 0, 1, 2 and 4.
     */
    private final float [] vertices = {
      RPGPlusApplication.sLeft, RPGPlusApplication.sBottom, 0.0f,
      RPGPlusApplication.sRight, RPGPlusApplication.sBottom, 0.0f,
      RPGPlusApplication.sLeft, RPGPlusApplication.sBottom + (RPGPlusApplication.sTop + RPGPlusApplication.sBottom)/4, 0.0f,
      RPGPlusApplication.sRight, RPGPlusApplication.sBottom + (RPGPlusApplication.sTop + RPGPlusApplication.sBottom)/4, 0.0f,
      RPGPlusApplication.sLeft, RPGPlusApplication.sBottom + (RPGPlusApplication.sTop + RPGPlusApplication.sBottom)*2/4, 0.0f,
      RPGPlusApplication.sRight, RPGPlusApplication.sBottom + (RPGPlusApplication.sTop + RPGPlusApplication.sBottom)*2/4, 0.0f,
      RPGPlusApplication.sLeft, RPGPlusApplication.sTop, 0.0f,
      RPGPlusApplication.sRight, RPGPlusApplication.sTop, 0.0f,
    };

    /**
     * Four floats per vertex, matching the eight vertices. The last two rows share one colour, so
     * the band from the third row to the top is flat.
     */
    private final float colors [] = {
      0.04687f, 0.04687f, 0.04687f, 1.0f,
      0.04687f, 0.04687f, 0.04687f, 1.0f,

      0.13671f, 0.16015f, 0.17187f, 1.0f,
      0.13671f, 0.16015f, 0.17187f, 1.0f,

      0.29687f, 0.45312f, 0.59765f, 1.0f,
      0.29687f, 0.45312f, 0.59765f, 1.0f,
      0.29687f, 0.45312f, 0.59765f, 1.0f,
      0.29687f, 0.45312f, 0.59765f, 1.0f,
    };

    public Background() {
        // Four bytes per float. Native byte order is needed for GL to read the values correctly.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuffer.asFloatBuffer();
        vertexBuffer.put(vertices);
        // Rewinds the buffer so GL reads from the first vertex.
        vertexBuffer.position(0);

        ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length * 4);
        cbb.order(ByteOrder.nativeOrder());
        colorBuffer = cbb.asFloatBuffer();
        colorBuffer.put(colors);
        colorBuffer.position(0);
    }

    public void draw(GL10 gl) {
        // Only the colour array is disabled afterwards; the vertex array stays enabled.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);

        // GL_ONE, GL_ZERO replaces the destination outright, ignoring alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ZERO);
        // 24 floats / 3 = 8 vertices, giving 6 triangles in the strip.
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length/3);

        // Clean up
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
    }
}

/*
 * Draws a line of text as a textured quad with OpenGL ES 1.x. The constructor renders the text
 * into a 512×32 texture and builds a quad centred on (x, y); setPosition rebuilds its corners.
 * draw uploads the arrays, optionally adds a black shadow or a four-copy outline by shifting the
 * current matrix, and then draws the coloured text. translate works only after draw has run once,
 * because draw stores the GL handle it uses.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.game.model.graphics.Texture;

public class TextSprite {
    /**
     * The quad spans x ± 256 and y ± 16.
     */
    public static final int TEXT_WIDTH = 512;
    public static final int TEXT_HEIGHT = 32;

    public boolean hasShadow;
    public boolean hasOutline;

    /**
     * The four corners as (x, y, z) are (x−256, y+16), (x+256, y+16), (x−256, y−16), (x+256,
     * y−16), the order that GL_TRIANGLE_STRIP needs for two triangles.
     */
    public float[] vertices = new float[12];
    /**
     * Maps (0,0), (1,0), (0,1), (1,1) onto those corners in the same order.
     */
    public float[] texCoords = new float[8];

    /**
     * Direct buffers in native byte order, 4 bytes per float, as GL client arrays require.
     */
    public final FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    public final FloatBuffer texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    /**
     * Set by draw; translate dereferences it, so calling translate before the first draw throws
     * NullPointerException.
     */
    public GL10 gl = null;
    public float shadowOffset = 1.0f;
    public float x, y;
    public Texture texture;

    public TextSprite(String text, float x, float y, Typeface typeFace, float fontSize) {
        this.x = x;
        this.y = y;
        this.texture = Texture.fromText(text, TEXT_WIDTH, TEXT_HEIGHT, Paint.Align.LEFT, typeFace, fontSize);

        // E.g. x = 100, y = 50 gives corners (−156, 66), (356, 66), (−156, 34), (356, 34).
        vertices[0] = x - TEXT_WIDTH / 2f;
        vertices[1] = y + TEXT_HEIGHT / 2f;
        vertices[2] = 0f;
        vertices[3] = x + TEXT_WIDTH / 2f;
        vertices[4] = y + TEXT_HEIGHT / 2f;
        vertices[5] = 0f;
        vertices[6] = x - TEXT_WIDTH / 2f;
        vertices[7] = y - TEXT_HEIGHT / 2f;
        vertices[8] = 0f;
        vertices[9] = x + TEXT_WIDTH / 2f;
        vertices[10] = y - TEXT_HEIGHT / 2f;
        vertices[11] = 0f;


        texCoords[0] = 0; texCoords[1] = 0;
        texCoords[2] = 1; texCoords[3] = 0;
        texCoords[4] = 0; texCoords[5] = 1;
        texCoords[6] = 1; texCoords[7] = 1;
    }

    public void translate(float x, float y) {
        gl.glTranslatef(x, y, 0);
    }

    /**
     * draw copies the vertices again, so a new position takes effect on the next draw.
     */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;

        vertices[0] = x - TEXT_WIDTH / 2f;
        vertices[1] = y + TEXT_HEIGHT / 2f;
        vertices[2] = 0f;
        vertices[3] = x + TEXT_WIDTH / 2f;
        vertices[4] = y + TEXT_HEIGHT / 2f;
        vertices[5] = 0f;
        vertices[6] = x - TEXT_WIDTH / 2f;
        vertices[7] = y - TEXT_HEIGHT / 2f;
        vertices[8] = 0f;
        vertices[9] = x + TEXT_WIDTH / 2f;
        vertices[10] = y - TEXT_HEIGHT / 2f;
        vertices[11] = 0f;
    }

    public void draw(GL10 gl, float r, float g, float b) {
        // Skips drawing when the texture cannot be made ready for this context.
        if (!texture.ensureTexture(gl)) return;
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId[0]);
        this.gl = gl;
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // put fills each buffer to capacity, and position(0) rewinds it for GL. Without the
        // rewind, the next draw's put would overflow.
        vertexBuffer.put(vertices).position(0);
        texCoordBuffer.put(texCoords).position(0);

        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId[0]);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        // The shadow is one black copy at (+shadowOffset, −shadowOffset), and the matrix is moved
        // back afterwards.
        if (hasShadow) {
            gl.glColor4f(0, 0, 0, 1);
            translate(shadowOffset, -shadowOffset);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            translate(-shadowOffset, shadowOffset);
        }

        // The outline is four black copies at (+s, −s), (−s, −s), (−s, +s), (+s, +s), reached by
        // relative translates. The last translate returns to the start.
        if (this.hasOutline)
        {
            gl.glColor4f(0, 0, 0, 1f);
            translate(shadowOffset, -shadowOffset);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            translate(-shadowOffset*2f, 0);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            translate(0, shadowOffset*2f);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            translate(shadowOffset*2f, 0);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            translate(-shadowOffset, -shadowOffset);
        }

        // The coloured text is drawn last, so it sits on top of the black copies.
        gl.glColor4f(r, g, b, 1f);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        // Later drawing sees blend (ONE, ONE_MINUS_SRC_ALPHA) and opaque white, while GL_BLEND and
        // GL_TEXTURE_2D stay enabled.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1, 1, 1, 1);
    }
}

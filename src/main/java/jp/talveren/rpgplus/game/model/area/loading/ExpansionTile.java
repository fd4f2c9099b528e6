/*
 * Draws one expansion cell of the neighborhood as a diamond overlay, optionally with an arrow
 * texture, and hit-tests touches against it. The constructor turns one anchor point into four GL
 * vertices, which it also uses for a hotspot polygon. draw and drawNoArrow fill the diamond with a
 * translucent colour, and drawBorder outlines it. mStatus controls whether the overlay is drawn
 * and hit-tested. setArrow must run before resetArrow or draw will show an arrow.
 */
package jp.talveren.rpgplus.game.model.area.loading;

import android.graphics.PointF;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.model.graphics.HotspotQuad;
import jp.talveren.rpgplus.game.model.graphics.TexturedQuad;

public class ExpansionTile {

    /**
     * Each expansion is 14x14 map tiles, so 672 / 14 = 48 pixels per tile across and 336 / 14 = 24
     * pixels per tile down, the same 24-unit step HoodLoader.moveToLocation uses per row and
     * column.
     */
    public static final int EXPANSION_DIMENSION = 14; //this is the dimension on tiles composing an expansion tile
    public static final int EXPANSION_WIDTH = 672; //4:2 isometric ratio, actual pixel width of a 14x14 tile map
    public static final int EXPANSION_HEIGHT = 336; //actual pixel height of a 14x14 tile map

    /**
     * Status 2; hitTest, draw and drawNoArrow act only for statuses 0, 1 and this value, and any
     * other status skips both the fill and the hit test.
     */
    public static final int AVAILABLE_FOR_PURCHASE = 2;

    private TexturedQuad arrow;

    public int mIndexX;

    public int mIndexY;

    public boolean mSelected;
    public int mStatus;

    public int mResourceId = 0;

    //The gl state properties of this area
    private int textureId;
    private boolean useTexture;

    private final int blendSrc;
    private final int blendDst;
    private boolean useBlend;

    private float colorRed;
    private float colorGreen;
    private float colorBlue;
    private float colorAlpha;
    private boolean useColor;

    private final float vertices[] = new float[12];
    // [X,Y,Z]
    private final FloatBuffer vertexBuffer = ByteBuffer .allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()) .asFloatBuffer();

    private final HotspotQuad hotspot;

    private final int originX;

    private final int originY;


    /**
     * The given point becomes the last vertex, and the diamond spans 336 units in negative Y and
     * 336 either side in X. For example, (1000, 500) gives (1000, 164), (1336, 332), (664, 332)
     * and (1000, 500). This order suits GL_TRIANGLE_STRIP, whose triangles (0,1,2) and (1,2,3)
     * cover the diamond.
     */
    public ExpansionTile(PointF topVertex) {

        this.originX = (int) topVertex.x;
        this.originY = (int) topVertex.y;

        //Build the initial area in top tile position, separate rendering occurs to draw the correct isometric position
        vertices[0] = originX;
        vertices[1] = originY - EXPANSION_HEIGHT;
        vertices[2] = 0.0f;
        // Left Vertex
        vertices[3] = originX + EXPANSION_HEIGHT;
        vertices[4] = originY + (EXPANSION_HEIGHT / 2) - EXPANSION_HEIGHT;
        vertices[5] = 0.0f;
        // Right vertex
        vertices[6] = originX - EXPANSION_HEIGHT;
        vertices[7] = originY + (EXPANSION_HEIGHT / 2) - EXPANSION_HEIGHT;
        vertices[8] = 0.0f;
        // Bottom vertex
        vertices[9] = originX;
        vertices[10] = originY + EXPANSION_HEIGHT - EXPANSION_HEIGHT;
        vertices[11] = 0.0f;

        // put leaves the position at the end, so it is reset to 0 before GL reads from the buffer.
        vertexBuffer.put(vertices);// Copy vertices coordinate to vertexBuffer
        ((Buffer) vertexBuffer).position(0);// Rewind

        // New tiles start at status 1, one of the three statuses that are drawn and hit-tested.
        mStatus = 1;

        // The hotspot takes the corners in perimeter order (first, second, fourth, third) rather
        // than strip order, with each Y negated.
        this.hotspot = new HotspotQuad(new PointF(vertices[0], -vertices[1]), new PointF(vertices[3], -vertices[4]),
                new PointF(vertices[9], -vertices[10]), new PointF(vertices[6], -vertices[7]));

        //Initialize Any gl state properties
        blendSrc = GL10.GL_SRC_ALPHA;
        blendDst = GL10.GL_ONE_MINUS_SRC_ALPHA;

    }

    /**
     * Picks the arrow texture from the orientation string and centres it at the same point
     * getCenter returns. An unmatched string keeps the previous mResourceId, which is 0 if none
     * was ever set.
     */
    public void setArrow(String orientation) {
        arrow = new TexturedQuad();
        if ("NW".equals(orientation)) {
            mResourceId = R.drawable.overlay_expand_nw;
        } else if ("SE".equals(orientation)) {
            mResourceId = R.drawable.overlay_expand_se;
        } else if ("SW".equals(orientation)) {
            mResourceId = R.drawable.overlay_expand_sw;
        } else if ("NE".equals(orientation)) {
            mResourceId = R.drawable.overlay_expand_ne;
        } else if ("Expanding".equals(orientation)) {
            mResourceId = R.drawable.overlay_expanding;
        }
        arrow.setTexture(mResourceId);
        arrow.setCenteredPosition(originX, originY - (EXPANSION_WIDTH / 4), 0);
    }

    /**
     * Reapplies the texture and position stored by setArrow, and does nothing before setArrow has
     * created the arrow.
     */
    public void resetArrow() {
        if (arrow != null) {
            arrow.setTexture(mResourceId);
            arrow.setCenteredPosition(originX, originY - (EXPANSION_WIDTH / 4), 0);
        }
    }

    /**
     * Offsets originY by 672 / 4 = 168, which is half the diamond height, so with (1000, 500) the
     * centre is (1000, 332), halfway between the first and last vertex.
     */
    public PointF getCenter() {
        return new PointF(originX, originY - (EXPANSION_WIDTH / 4));
    }

    public boolean hitTest(PointF cameraScreenPoint) {
        boolean hitTest = false;
        if (mStatus == ExpansionTile.AVAILABLE_FOR_PURCHASE || mStatus == 0
                || mStatus == 1) {
            hitTest = hotspot.isHit(cameraScreenPoint.x, cameraScreenPoint.y);
        }
        return hitTest;
    }

    /**
     * Texturing is off while the flat diamond is filled: grey 0.2 when selected, otherwise black,
     * both at Ground.OVERLAY_OPACITY with blending on. The arrow is drawn last with texturing back
     * on.
     */
    public void draw(GL10 gl) {
        gl.glEnable(GL10.GL_BLEND);
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        applyState(gl);

        if (mSelected) {
            gl.glColor4f(0.2f, 0.2f, 0.2f, Ground.OVERLAY_OPACITY);
        } else {
            gl.glColor4f(0.0f, 0.0f, 0.0f, Ground.OVERLAY_OPACITY);
        }
        if (mStatus == 1 || mStatus == ExpansionTile.AVAILABLE_FOR_PURCHASE || mStatus == 0) {
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        }
        if (arrow != null) {
            gl.glEnable(GL10.GL_TEXTURE_2D);
            // The colour is reset to opaque white so the arrow texture is not tinted by the
            // overlay colour set above.
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            arrow.drawTexture(gl);
        }
    }

    /**
     * Same fill as draw but with a fixed 0.25 alpha, and the arrow is never drawn.
     */
    public void drawNoArrow(GL10 gl) {
        gl.glEnable(GL10.GL_BLEND);
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        applyState(gl);

        if (mSelected) {
            gl.glColor4f(0.2f, 0.2f, 0.2f, 0.25f);
        } else {
            gl.glColor4f(0, 0, 0, 0.25f);
        }
        if (mStatus == 1 || mStatus == ExpansionTile.AVAILABLE_FOR_PURCHASE || mStatus == 0) {
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        }
    }



    /**
     * Each GL setting is applied only when its use flag is true, and the blend pair is always
     * SRC_ALPHA / ONE_MINUS_SRC_ALPHA from the constructor.
     */
    private void applyState(GL10 gl) {
        //Apply all of these gl states
        if (useTexture) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        }

        if (useBlend) {
            gl.glBlendFunc(blendSrc, blendDst);
        }

        if (useColor) {
            gl.glColor4f(colorRed, colorGreen, colorBlue, colorAlpha);
        }
    }

    /**
     * Outlines the diamond as a 4-pixel white line strip, using only X and Y and allocating a new
     * direct buffer on every call.
     */
    public void drawBorder(GL10 gl) {
        float vertices[] = new float[10];

        vertices[0] = this.vertices[0];
        vertices[1] = this.vertices[1];

        vertices[2] = this.vertices[3];
        vertices[3] = this.vertices[4];

        vertices[4] = this.vertices[9];
        vertices[5] = this.vertices[10];

        vertices[6] = this.vertices[6];
        vertices[7] = this.vertices[7];

        // The first corner is repeated as the fifth point so the five-point line strip closes the
        // loop.
        vertices[8] = this.vertices[0];
        vertices[9] = this.vertices[1];

        FloatBuffer buffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()) .asFloatBuffer();

        buffer.put(vertices);
        ((Buffer) buffer).position(0);

        gl.glDisable(GL10.GL_TEXTURE_2D);

        gl.glLineWidth(4);

        gl.glColor4f(1,1,1,1);

        // Two components per vertex, because this array holds no Z values.
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, buffer);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 5);

    }

}

/*
 * Builds, draws and hit-tests one diamond-shaped overlay on a ground tile in OpenGL ES 1.x, with
 * an optional icon at its center. The constructor fixes the geometry once from an origin pixel,
 * filling both the vertex buffer used by the draw methods and a y-negated hotspot quad used by
 * containsPoint. setDirection must be called before any icon appears, because draw renders the
 * sprite only once it exists. The public state field gates both drawing and hit testing: only the
 * values 0, 1 and 2 are drawn or hit.
 */
package unnamed;

import android.graphics.PointF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.modernwar.R;

public class ExpansionOverlay {
    public static final int AVAILABLE_FOR_PURCHASE = 2;
    public static final int EXPANSION_DIMENSION = 14;
    public static final int EXPANSION_HEIGHT = 336;
    public static final int EXPANSION_WIDTH = 672;
    public final int blendDst;
    public final int blendSrc;
    /**
     * Holds the same four corners as vertexCoords with y negated, in topLeft, topRight,
     * bottomRight, bottomLeft order, so hit tests run in the opposite y direction to rendering.
     */
    public final QuadPointF hotspotQuad;
    public final int originX;
    public final int originY;
    public TexturedQuad sprite;
    public int column;
    public int row;
    public int textureId;
    public boolean useTexture;
    /**
     * Holds four vertices of x, y and z; z stays at its default of 0, so the diamond is flat.
     */
    public final float[] vertexCoords = new float[12];
    public final FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(this.vertexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    /**
     * Starts at 1, one of the three values (0, 1, 2) that draw, drawOutline and containsPoint
     * accept.
     */
    public int state = 1;
    public int iconResId = 0;
    public boolean highlighted = false;
    public boolean useBlend = false;
    public float tintRed;
    public float tintGreen;
    public float tintBlue;
    public float tintAlpha;
    public boolean useTint = false;

    public ExpansionOverlay(PointF originPixel) {
        this.originX = (int) originPixel.x;
        this.originY = (int) originPixel.y;
        // The origin is the diamond's bottom corner: for origin (1000, 500) the strip is top
        // (1000, 164), right (1336, 332), left (664, 332), bottom (1000, 500), a diamond 672 wide
        // and 336 tall.
        this.vertexCoords[0] = this.originX;
        this.vertexCoords[1] = this.originY - 336.0f;
        this.vertexCoords[3] = this.originX + 336.0f;
        this.vertexCoords[4] = (this.originY + 168.0f) - 336.0f;
        this.vertexCoords[6] = this.originX - 336.0f;
        this.vertexCoords[7] = (this.originY + 168.0f) - 336.0f;
        this.vertexCoords[9] = this.originX;
        this.vertexCoords[10] = (this.originY + 336.0f) - 336.0f;
        this.vertexBuffer.put(this.vertexCoords);
        // Rewinds after put so GL reads the coordinates from the first float.
        this.vertexBuffer.position(0);
        // The corners are listed in order around the outline (top, right, bottom, left), so the
        // edge walk in containsPoint follows the diamond's edges.
        this.hotspotQuad = new QuadPointF(new PointF(this.vertexCoords[0], -this.vertexCoords[1]), new PointF(this.vertexCoords[3], -this.vertexCoords[4]), new PointF(this.vertexCoords[9], -this.vertexCoords[10]), new PointF(this.vertexCoords[6], -this.vertexCoords[7]));
        // Used only when useBlend is set.
        this.blendSrc = GL10.GL_SRC_ALPHA;
        this.blendDst = GL10.GL_ONE_MINUS_SRC_ALPHA;
    }

    public void setDirection(String direction) {
        this.sprite = new TexturedQuad();
        // An unrecognised direction leaves iconResId unchanged (0 on the first call), and that
        // value is still loaded.
        if ("NW".equals(direction)) {
            this.iconResId = R.drawable.expand_top;
        } else if ("SE".equals(direction)) {
            this.iconResId = R.drawable.expand_bottom;
        } else if ("SW".equals(direction)) {
            this.iconResId = R.drawable.expand_right;
        } else if ("NE".equals(direction)) {
            this.iconResId = R.drawable.expand_left;
        } else if ("Expanding".equals(direction)) {
            this.iconResId = R.drawable.icon_dialog_expansioninprogress;
        }
        this.sprite.loadTexture(this.iconResId);
        // originY - 168 is the diamond's vertical midpoint, so the icon sits at its center.
        this.sprite.setCenteredPosition(this.originX, this.originY - 168, 0.0f);
    }

    /**
     * Draws the same fill as draw, but at a fixed 0.25 alpha and without the icon.
     */
    public void drawOutline(GL10 gl10) {
        gl10.glEnable(GL10.GL_BLEND);
        gl10.glDisable(GL10.GL_TEXTURE_2D);
        gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // Runs before the color call below, so any tint it sets is replaced by the highlight
        // color.
        applyGlState(gl10);
        if (this.highlighted) {
            gl10.glColor4f(0.2f, 0.2f, 0.2f, 0.25f);
        } else {
            gl10.glColor4f(0.0f, 0.0f, 0.0f, 0.25f);
        }
        if (this.state == 1 || this.state == 2 || this.state == 0) {
            gl10.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertexBuffer);
            gl10.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        }
    }

    public final void applyGlState(GL10 gl10) {
        if (this.useTexture) {
            gl10.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId);
        }
        if (this.useBlend) {
            gl10.glBlendFunc(this.blendSrc, this.blendDst);
        }
        if (this.useTint) {
            gl10.glColor4f(this.tintRed, this.tintGreen, this.tintBlue, this.tintAlpha);
        }
    }

    /**
     * Expects pointWc in the hotspot's y-negated space; returns false for states other than 0, 1
     * and 2, or when the quad is hidden.
     */
    public boolean containsPoint(PointF pointWc) {
        new StringBuilder("Hotspot Quad: ").append(this.hotspotQuad).toString();
        if (this.state != 2 && this.state != 0 && this.state != 1) {
            return false;
        }
        QuadPointF quad = this.hotspotQuad;
        float x = pointWc.x;
        float y = pointWc.y;
        if (!quad.visible) {
            return false;
        }
        float[] xs = {quad.topLeft.x, quad.topRight.x, quad.bottomRight.x, quad.bottomLeft.x};
        float[] ys = {quad.topLeft.y, quad.topRight.y, quad.bottomRight.y, quad.bottomLeft.y};
        // Even-odd point-in-polygon test over the four corners
        boolean inside = false;
        int prev = 3;
        for (int cur = 0; cur < 4; cur++) {
            // An edge counts only if it straddles the horizontal line through y; the strict >
            // makes a vertex lying on that line count for just one of its two edges.
            if ((ys[cur] > y) != (ys[prev] > y)) {
                float dx = xs[prev] - xs[cur];
                // Toggles when the point lies left of where the edge crosses that line: for the
                // example center (1000, -332), only the top-right edge, crossing at x 1336,
                // toggles, so the method returns true.
                if (x < (y - ys[cur]) * dx / (ys[prev] - ys[cur]) + xs[cur]) {
                    inside = !inside;
                }
            }
            prev = cur;
        }
        return inside;
    }

    /**
     * Fills the diamond at TiledGround.OVERLAY_OPACITY, then draws the icon on top.
     */
    public void draw(GL10 gl10) {
        gl10.glEnable(GL10.GL_BLEND);
        gl10.glDisable(GL10.GL_TEXTURE_2D);
        gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        applyGlState(gl10);
        if (this.highlighted) {
            gl10.glColor4f(0.2f, 0.2f, 0.2f, TiledGround.OVERLAY_OPACITY);
        } else {
            gl10.glColor4f(0.0f, 0.0f, 0.0f, TiledGround.OVERLAY_OPACITY);
        }
        if (this.state == 1 || this.state == 2 || this.state == 0) {
            gl10.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertexBuffer);
            gl10.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        }
        if (this.sprite != null) {
            gl10.glEnable(GL10.GL_TEXTURE_2D);
            // Sets the color to white so the fill color does not tint the icon texture.
            gl10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            this.sprite.draw(gl10);
        }
    }
}

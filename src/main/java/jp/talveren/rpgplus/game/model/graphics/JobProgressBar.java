/*
 * Draws a timed progress bar made of a background, a left cap, a middle piece stretched to the
 * elapsed share of duration, a right cap that follows the fill edge, and a text label. The whole
 * bar is drawn at a world offset mapped through the camera and scaled to 80%. One shared bar lives
 * in a static field. Callers set startTime, and optionally duration and listener, then call draw
 * each frame. The listener runs once when time runs out. Visibility is kept in the complete flag.
 */
package jp.talveren.rpgplus.game.model.graphics;

import android.graphics.PointF;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;

import unnamed.FontLibrary;
import unnamed.GameServices;
import unnamed.TextSprite;
import unnamed.TexturedQuad;

public class JobProgressBar {

    /**
     * getInstance creates this lazily; newInstance always replaces it with a fresh bar.
     */
    public static JobProgressBar instance = null;

    public final android.graphics.PointF offset = new android.graphics.PointF();
    public boolean complete = false;
    public Listener listener = null;

    public interface Listener {
        public void onProgressComplete();
    }

    /**
     * draw subtracts this from GameServices.messageCenter.nowMillis(), so it must be taken from
     * that same clock.
     */
    public long startTime = -1;
    /**
     * Milliseconds the bar takes to fill.
     */
    public long duration = 750;  // default

    public final TexturedQuad background;
    public final TexturedQuad left_piece;
    public final TexturedQuad middle;
    public final TexturedQuad right_piece;

    public TextSprite label;

    public final int barWidth;

    public JobProgressBar() {
        // resources
        background = new TexturedQuad();
        background.loadTexture(R.drawable.progress_job_background);

        left_piece = new TexturedQuad();
        left_piece.loadTexture(R.drawable.progress_job_left);
        left_piece.setPositionRealWorld(3.0f, -3.0f, 0.0f);

        middle = new TexturedQuad();
        middle.loadTexture(R.drawable.progress_job_middle);
        // The -3 and +3 cancel, so the middle starts exactly at the left cap's width.
        middle.setPositionRealWorld(left_piece.width - 3.0f + 3.0f, -3.0f, 0.0f);

        right_piece = new TexturedQuad();
        right_piece.loadTexture(R.drawable.progress_job_right);

        label = new TextSprite("", 0, 0, FontLibrary.vonnesFont, 8.0f);
        label.hasShadow = true;

        // Width the middle can grow to: background less a 3-unit inset on each side and both caps;
        // e.g. 100 - 6 - 5 - 5 = 84 for 5-wide caps.
        barWidth = (int) (background.width - 6.0f - left_piece.width - right_piece.width);
    }

    public static void newInstance() {
        instance = new JobProgressBar();
    }

    /** The bar is drawn while complete is set. */
    public boolean isVisible() {
        return complete;
    }

    public void setVisible(boolean visible) {
        complete = visible;
    }

    public void setPosition(PointF position) {
        offset.set(position.x, position.y);
    }

    /**
     * Fills the bar by the time elapsed since startTime (firing the listener once when duration has
     * passed) and draws it above the job's offset, relative to the camera.
     */
    public void draw(GL10 gl, RPGCamera camera) {
        long progress = GameServices.messageCenter.nowMillis() - startTime;
        // The listener is cleared after it fires, so later frames past duration only clamp the
        // fill; a new run needs a new listener.
        if (progress > duration) {
            Listener completeListener = listener;
            if (completeListener != null) {
                completeListener.onProgressComplete();
                listener = null;
            }
            progress = duration;
        }
        // Example: barWidth 84 at 375 of 750 ms gives round(84 * 0.5) = 42.
        float scaledWidth = Math.round(barWidth * ((float) progress / duration));

        middle.setRightEdge(middle.left + scaledWidth);
        // Keeps the right cap glued to the current end of the fill.
        right_piece.setPositionRealWorld(scaledWidth - 3, -3f, 0.0f);

        gl.glPushMatrix();
        // Loading identity makes the translation absolute, and the pop below restores the caller's
        // matrix.
        gl.glLoadIdentity();
        // The offset is scaled by the camera zoom and shifted by the camera position, then raised
        // 68 units.
        gl.glTranslatef(offset.x * camera.mZoom + camera.mX, offset.y * camera.mZoom + camera.mY + 68f, 0);
        gl.glScalef(0.80f, 0.80f, 0f);

        background.draw(gl);
        left_piece.draw(gl);
        middle.draw(gl);
        right_piece.draw(gl);
        // The label text is empty unless a caller replaces or updates label.
        label.draw(gl, 1f, 1f, 1f);

        gl.glPopMatrix();
    }

    public static JobProgressBar getInstance() {
        if (instance == null) {
            instance = new JobProgressBar();
        }

        return instance;
    }
}

package unnamed;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.game.model.graphics.Texture;
import jp.talveren.rpgplus.model.animation.AnimationTexture;

/**
 * Base GL renderer that holds each frame to the target frame rate (sleeping when a frame ends
 * early, and carrying late time over as a debt that later early frames pay back first) and
 * counts the frames of each second.
 */
public abstract class BaseGLRenderer implements GLSurfaceView.Renderer {
    /** A frame this much over the target frame time (as a fraction) or more counts as a stall. */
    public static final float MAX_FRAME_OVERRUN = 2.0F;

    public final boolean isAvatarCreator;
    public GL10 gl;
    public int targetFps;
    public long targetFrameLength;
    public long targetFrameJitter;
    public long frameTime;
    /** Start time of the last frame; 0 until the first frame after a reset. */
    public long baseTime;
    /** Lateness in ms still owed by earlier frames. */
    public long surfaceWidth;
    /** Frames counted in the current one-second window. */
    public int surfaceHeight;
    /** Frames counted in the last full one-second window. */
    public int viewportX;
    /** Time in ms covered by the current one-second window. */
    public long viewportY;

    public BaseGLRenderer(boolean isAvatarCreator) {
        this.isAvatarCreator = isAvatarCreator;
    }

    /**
     * A new surface means a new GL context, where old texture ids are no longer valid: marks
     * them all unbound (the avatar creator keeps its plain textures).
     */
    public void resetRenderState() {
        if (!isAvatarCreator) {
            Texture.invalidateAll();
        }
        AnimationTexture.unbindAllTextures(isAvatarCreator);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        final long now = getCurrentTime();
        // The first frame after a reset is taken to be one target frame long.
        frameTime = baseTime == 0L ? targetFrameLength : now - baseTime;
        baseTime = now;

        long sleepTime = 0;
        final long early = targetFrameLength - frameTime;
        if (early > 0) {
            if (surfaceWidth > early) {
                surfaceWidth -= early;
            } else {
                sleepTime = early - surfaceWidth;
                surfaceWidth = 0;
                if (sleepTime > targetFrameJitter) {
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    baseTime = getCurrentTime();
                } else {
                    sleepTime = 0;
                }
            }
        } else if (early < 0) {
            surfaceWidth -= early;
        }

        viewportY += frameTime + sleepTime;
        if (viewportY <= 1000) {
            surfaceHeight++;
        } else {
            viewportX = surfaceHeight + 1;
            surfaceHeight = 0;
            viewportY = 0;
        }
    }

    /** Clock of the frame timing, in milliseconds. */
    public long getCurrentTime() {
        return SystemClock.uptimeMillis();
    }

    /** Length of the last frame in milliseconds. */
    public long getFrameTime() {
        return frameTime;
    }

    /** Frames drawn in the last full second. */
    public int getFrameCount() {
        return viewportX;
    }

    public void setTargetFps(int fps) {
        if (fps <= 0) {
            return;
        }
        targetFps = fps;
        targetFrameLength = 1000 / fps;
        targetFrameJitter = (long) (targetFrameLength * 0.15F);
    }

    public long getTargetFrameTime() {
        return targetFrameLength;
    }

    public float getMaxFrameOverrun() {
        return MAX_FRAME_OVERRUN;
    }

    public float getQualityThreshold() {
        return MAX_FRAME_OVERRUN;
    }
}

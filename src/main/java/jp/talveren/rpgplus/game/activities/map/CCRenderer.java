/*
 * Base GL renderer that paces frames to a target rate, measures frame time and frames per second,
 * and manages texture caches. Each onDrawFrame measures the time since the previous frame. It
 * sleeps when the frame finished early, unless earlier overruns are still owed or the sleep would
 * fall within the jitter margin. setFramerate sets the target length and must run before pacing
 * can work; until then the target length is 0 and no sleep ever happens. onSurfaceCreated resets
 * pacing and statistics and unbinds textures, because a new surface brings a new GL context. The
 * avatar-creator flag decides which texture sets unbindAllTextures touches.
 */
package jp.talveren.rpgplus.game.activities.map;

import android.opengl.GLES10;
import android.opengl.GLSurfaceView;

import jp.talveren.rpgplus.game.CCGameController;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.model.animation.AnimationTexture;
import jp.talveren.rpgplus.game.model.graphics.Texture;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class CCRenderer implements GLSurfaceView.Renderer {

    private final boolean isAvatarCreator;
    protected GL10 mGL;
    private int mTargetFps;
    private int mTargetFrameLength, mTargetFrameJitter;
    private long mLastStartTime = 0;
    private long mFrameDeltaTime = 0;
    /**
     * Milliseconds by which earlier frames overran the target; these are repaid by skipping sleeps
     * on later early frames.
     */
    private int mDownTime = 0;
    // for statistic
    private int mFrameCount = 0, mCurrentFps = 0;
    private int mFrameRateTime = 0;

    protected CCRenderer(boolean isAvatarCreator) {
        this.isAvatarCreator = isAvatarCreator;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.opengl.GLSurfaceView.Renderer#onSurfaceCreated(javax.microedition.khronos.opengles.GL10,
     * javax.microedition.khronos.egl.EGLConfig)
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mGL = gl;
        unbindAllTextures();
        // reset timer
        mLastStartTime = 0;
        mDownTime = 0;
        mFrameCount = 0;
        mCurrentFps = 0;
        mFrameRateTime = 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.opengl.GLSurfaceView.Renderer#onDrawFrame(javax.microedition.khronos.opengles.GL10)
     */
    public void onDrawFrame(GL10 gl) {
        // frame length
        final long now = Game.time().inMillis();
        // After a reset, the first frame uses the target length as its delta.
        mFrameDeltaTime = (mLastStartTime == 0L) ? mTargetFrameLength : now - mLastStartTime;
        mLastStartTime = now;

        int sleepTime = 0;
        // At 30 fps (33 ms), a 20 ms frame gives 13; with 5 ms owed it sleeps 8 and clears the
        // debt, and with 20 ms owed it skips sleeping and 7 ms stay owed.
        final int targetDelta = (int) (mTargetFrameLength - mFrameDeltaTime);
        if (targetDelta > 0) {
            // save the debt
            if (mDownTime > targetDelta) {
                mDownTime -= targetDelta;

            } else {
                sleepTime = targetDelta - mDownTime;
                mDownTime = 0;
                // hacking out the sleep time!
                if (sleepTime > mTargetFrameJitter) {
                    try {
                        Thread.sleep(sleepTime);
                    } catch (Exception e) {
                    }
                    // The start time is moved past the sleep, so the next delta does not count the
                    // sleep again; the sleep is added to the FPS window separately.
                    mLastStartTime = Game.time().inMillis();

                } else {
                    // no jitter!
                    sleepTime = 0;
                }
            }

        } else if (targetDelta < 0) { // deal with the delay!
            // A 50 ms frame against a 33 ms target adds 17 ms of debt.
            mDownTime -= targetDelta;
        }

        // statistic of current frame rate
        mFrameRateTime += mFrameDeltaTime + sleepTime;
        // Frames are counted over a window of about one second. The frame that crosses 1000 ms
        // ends the window and is counted in it.
        if (mFrameRateTime <= 1000) {
            ++mFrameCount;

        } else {
            // The +1 counts the frame that pushed the window past 1000 ms.
            mCurrentFps = mFrameCount + 1;
            mFrameCount = 0;
            mFrameRateTime = 0;
        }
    }

    public int getCurrentFps() {
        return mCurrentFps;
    }

    /* -------------- Utility --------------- */
    protected void clear() {
        mGL.glClear(GLES10.GL_COLOR_BUFFER_BIT | GLES10.GL_DEPTH_BUFFER_BIT);
    }

    public void unbindAllTextures() {
        // In the avatar creator, shared Texture objects are left as they are, and only animation
        // textures are unbound according to the flag.
        if (!isAvatarCreator) {
            Texture.invalidateAll();
        }
        AnimationTexture.unbindAllTextures(isAvatarCreator);
    }

    public void clearAllTextures() {
        // Unlike unbindAllTextures, this always invalidates and empties the shared Texture map,
        // whatever the flag.
        Texture.invalidateAll();
        Texture.textures.clear();
        AnimationTexture.clearAllTextures(isAvatarCreator);
    }

    /**
     * make sure the fps won't exceed the limit
     */
    protected void setFramerate(int fps) {
        final int fpsLimit = CCGameController.getInstance().getTargetFps();
        // The request is capped at the controller's limit; asking for 60 with a limit of 30 gives
        // 30, a 33 ms frame (integer division) and a 4 ms jitter.
        mTargetFps = fps > fpsLimit ? fpsLimit : fps;
        mTargetFrameLength = 1000 / mTargetFps;
        mTargetFrameJitter = (int) (mTargetFrameLength * 0.15f);
    }

    /**
     * return the delta time in milliseconds
     */
    protected long getFrameDeltaTime() {
        return mFrameDeltaTime;
    }

    protected long getFrameStartTime() {
        return mLastStartTime;
    }

    protected int getTargetFps() {
        return mTargetFps;
    }

    protected long getTargetFrameDuration() {
        return mTargetFrameLength;
    }

}

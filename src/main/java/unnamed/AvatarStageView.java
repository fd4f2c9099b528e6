/*
 * Draws a scene with two AnimatedBar layers, up to two talk animations (one left, one right) and a
 * frame countdown that fires a done callback. Talk bodies are created on the caller's thread and
 * started by runnables queued on the stage, or run at once when there is no stage. Every frame,
 * onDrawFrame plays any body marked not ready and feeds each body's queue. onSurfaceChanged sizes
 * an orthographic camera to a fixed height of 150 units, and onSurfaceCreated rebuilds the layers
 * and completes the left talk token.
 */
package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.BaseStage;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.ui.animation.AniBody;
import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

/**
 * Scene that shows two talking avatar bodies side by side.
 */
public class AvatarStageView extends AnimationBaseScene {

    public AnimatedBar backLayer;
    public AnimatedBar frontLayer;
    public float scale;
    public float offsetX;
    public float offsetY;
    public float zoomX;
    public float zoomY;
    public AniBody leftBody;
    public AniBody rightBody;
    public WorkDoneCallback doneCallback;
    /**
     * False means the matching body still needs playAnimation; onDrawFrame calls it once and sets
     * the flag back to true.
     */
    public boolean leftReady = true;
    public boolean rightReady = true;
    /**
     * When true, onSurfaceCreated tints the back layer blue.
     */
    public boolean textured = false;
    public boolean countdownActive = false;
    public int frameCount = 0;
    /** While false the running countdown is held (talk animations end through their own callback); startCountdown sets it. */
    public boolean idleEnabled = true;

    /**
     * The three tokens below all come from this one gate, which was built with an
     * AvatarStageUpdateRunnable for this view.
     */
    public final CompletionGate talkStateMachine = new CompletionGate(new AvatarStageUpdateRunnable(this));
    public final CompletionGate.Token leftTalkState = talkStateMachine.newToken();
    public final CompletionGate.Token rightTalkState = talkStateMachine.newToken();
    public final CompletionGate.Token idleTalkState = talkStateMachine.newToken();

    public AvatarStageView(BaseStage stage) {
    }

    public static float getOffsetY(AvatarStageView view) {
        return view.offsetY;
    }

    public static float getOffsetX(AvatarStageView view) {
        return view.offsetX;
    }

    public static AnimatedBar getBackLayer(AvatarStageView view) {
        return view.backLayer;
    }

    public static float getZoomY(AvatarStageView view) {
        return view.zoomY;
    }

    public static float getZoomX(AvatarStageView view) {
        return view.zoomX;
    }

    public static AnimatedBar getFrontLayer(AvatarStageView view) {
        return view.frontLayer;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);

        if (countdownActive && idleEnabled) //counting frames until the done callback fires
        {
            frameCount++;
            // The count passes 100 on the 101st counted frame. Both fields are reset before the
            // callback runs, so the callback can start a new countdown. setDoneCallback must have
            // been called by then.
            if (frameCount > 100) {
                countdownActive = false;
                frameCount = 0;
                doneCallback.onWorkDone();
            }
        }
        // check if we need to activate the first animation
        if (leftBody != null) {
            if (!leftReady) {
                leftBody.playAnimation();
                leftReady = true;
            }
            leftBody.processQueue(gl);
        }
        // check if we need to activate the second animation
        if (rightBody != null) {
            if (!rightReady) {
                rightBody.playAnimation();
                rightReady = true;
            }
            rightBody.processQueue(gl);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glClearColor(0, 0, 0, 0);

        // A body that is absent when the surface changes is marked not ready, so the first frame
        // after one is assigned starts its animation.
        if (leftBody == null) {
            leftReady = false;
        }
        if (rightBody == null) {
            rightReady = false;
        }
        // The height maps to 150 camera units. For example, a 600-pixel-high surface gives scale
        // 4, so the camera spans width/4 by 150.
        scale = height / 150f;
        setCamera(new OrthoCamera(new PointF(0, 0), new PointF(width / scale, height / scale)));
        super.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        super.onSurfaceCreated(gl, eglConfig);
        backLayer = new AnimatedBar();
        if (textured) {
            backLayer.setBarColor(GameUiHelper.getBlueColor());
        }
        frontLayer = new AnimatedBar();
        addChild(backLayer);
        addChild(frontLayer);
        // The left talk token is completed only after both layers have been added.
        leftTalkState.complete();
    }

    @Override
    public AnimationController createTextureManager() {
        return new RPGPlusTextureManager(this, stage.getResources());
    }

    /**
     * Starts counting frames; the done callback runs once the count passes 100.
     */
    public void startCountdown() {

        countdownActive = true;
        idleEnabled = true;
        frameCount = 0;
    }

    /**
     * Set the callback for when the countdown ends.
     */
    public void setDoneCallback(WorkDoneCallback callback) {

        doneCallback = callback;
    }

    public void setLeftTalkBody(AvatarOutfit outfit, Direction direction, WorkDoneCallback callback) {
        // A null outfit runs the callback at once and leaves the current body in place.
        if (outfit == null) {
            callback.onWorkDone();
        } else {
            leftBody = new AniBody("Avatar_Talk", direction, outfit, true, true, callback);
            StartLeftTalkRunnable starter = new StartLeftTalkRunnable(this);
            if (stage != null) {
                stage.queueEvent(starter);
            } else {
                starter.run();
            }
        }
    }

    /**
     * Drops the cached textures of the outfit and loads the right talk animation.
     *
     * @param options  the outfit to show
     * @param callback run when the outfit is null, otherwise handed to the body
     */
    public void setRightTalkBody(AvatarOutfit options, Direction direction, WorkDoneCallback callback) {
        if (options == null) {
            callback.onWorkDone();
        } else {
            // The cache is keyed by the outfit's toString. The entry's first body texture id is
            // zeroed and the entry removed before the new body is created.
            String key = options.toString();
            AnimationTextureAtlas atlas = AnimationTextureAtlas.textureCache.get(key);
            if (atlas != null) {
                atlas.bodyTextureId[0] = 0;
            }
            AnimationTextureAtlas.textureCache.remove(key);
            rightBody = new AniBody("Avatar_Talk", direction, options, true, true, callback);
            ResetPlayableRunnable run = new ResetPlayableRunnable(this);
            // With a stage, the reset runnable is queued on it; otherwise it runs at once on the
            // calling thread.
            if (stage != null) {
                stage.queueEvent(run);
            } else {
                run.run();
            }
        }
    }

}

package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.lorsarix.pure2D.BaseScene;
import com.lorsarix.pure2D.Stage;
import com.lorsarix.pure2D.gl.gl10.textures.TextureManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * Scene of the animation views (avatar, profile, raid boss): keeps its stage and that stage's
 * context, shows the world through an orthographic camera, builds its textures through
 * createTextureManager and can be paused, which holds every child's update.
 */
public class AnimationBaseScene extends BaseScene {
    /** The stage showing this scene, or null before it is attached. */
    public Stage stage;
    /** The stage's context, or null before the scene is attached. */
    public Context context;
    /** The texture manager made by createTextureManager when the surface was first created. */
    public AnimationController textureManager;
    /** The camera applied after each surface change, or null for the plain pixel projection. */
    public OrthoCamera camera;
    /** While set, the children are not updated. */
    public boolean mPaused;
    /** SystemClock.elapsedRealtime() of the last resume, or 0 once the next update has used it. */
    public long mResumeTime;

    @Override
    public void setStage(Stage stage) {
        super.setStage(stage);
        this.stage = stage;
        this.context = stage == null ? null : stage.getContext();
    }

    /**
     * Builds the scene's texture manager, loading with the stage's resources.
     */
    public AnimationController createTextureManager() {
        return new AnimationController(this, stage == null ? null : stage.getResources());
    }

    @Override
    protected TextureManager createDefaultTextureManager() {
        textureManager = createTextureManager();
        return textureManager;
    }

    /**
     * Sets the camera; it takes effect from the next surface change.
     */
    public void setCamera(OrthoCamera camera) {
        this.camera = camera;
        invalidate();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        if (camera != null) {
            camera.apply(gl);
        }
    }

    @Override
    protected boolean update(int deltaTime) {
        if (mPaused) {
            return false;
        }
        if (mResumeTime != 0) {
            // The first update after a resume covers no more than the time since the resume, so
            // the paused time is skipped.
            deltaTime = (int) Math.min(deltaTime, SystemClock.elapsedRealtime() - mResumeTime);
            mResumeTime = 0;
        }
        return super.update(deltaTime);
    }
}

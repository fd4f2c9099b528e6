/*
 * Draws an avatar's walking body on a translucent OpenGL surface layered on top of the window. The
 * view owns a ProfileScene. setAnimationBody unwraps an AnimationBody to its outfit and hands it
 * to the scene, which builds a south-facing Avatar_Walk AniBody. The scene's CompletionGate, built
 * with a StageEventRunnable over the scene, issues two tokens: one completed when the GL surface
 * is created, one when a body is set.
 */
package jp.talveren.rpgplus.common.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.lorsarix.pure2D.BaseDisplayObject;
import com.lorsarix.pure2D.BaseStage;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.ui.animation.AniBody;
import jp.talveren.rpgplus.game.model.animation.AnimationBody;
import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

import unnamed.AnimationBaseScene;
import unnamed.AnimationController;
import unnamed.AvatarOutfit;
import unnamed.CompletionGate;
import unnamed.Direction;
import unnamed.OrthoCamera;
import unnamed.StageEventRunnable;

public class ProfileView extends BaseStage {

    public final ProfileScene scene = new ProfileScene();

    public ProfileView(Context context) {
        this(context, null);
    }

    public ProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Eight bits each for red, green, blue and alpha, a 16-bit depth buffer and no stencil;
        // the alpha bits back the translucent surface format.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        setScene(scene);
    }

    public void resetRotation() {
        if (scene != null) {
            BaseDisplayObject object = scene.animBody;
            // animBody is null until setBody runs, so a reset before any body is set does nothing.
            if (object != null) {
                object.setRotation(0);
            }
        }
    }

    public void setAnimationBody(AnimationBody body) {
        // A null body, or a null outfit below, is ignored and keeps the current avatar.
        if (body != null) {
            setAnimationBody(body.options);
        }
    }

    public void setAnimationBody(AvatarOutfit options) {
        if(options != null) {
            scene.setBody(options);
        }
    }

    public class ProfileScene extends AnimationBaseScene {

        public AniBody animBody;
        public final CompletionGate animator = new CompletionGate(new StageEventRunnable(this));
        public final CompletionGate.Token bodyReadyTrigger = animator.newToken();
        public final CompletionGate.Token surfaceReadyTrigger = animator.newToken();

        @Override
        public void onSurfaceChanged(GL10 gl, int w, int h) {
            gl.glClearColor(0, 0, 0, 0);
            // The height is always mapped to 150 units: for h = 300 px, scaling is 2 and the
            // camera's second point is (w / 2, 150).
            float scaling = (float) h / 150; // height sized in points
            setCamera(new OrthoCamera(new PointF(0, 25), new PointF(w / scaling, h / scaling)));
            super.onSurfaceChanged(gl, w, h);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            super.onSurfaceCreated(gl, config);
            surfaceReadyTrigger.complete();
        }

        public void setBody(AvatarOutfit options) {
            animBody = new AniBody("Avatar_Walk", Direction.SOUTH, options, true, true, null);
            bodyReadyTrigger.complete();
        }

        @Override
        public AnimationController createTextureManager() {
            // The texture manager is built with the enclosing view's resources.
            return new RPGPlusTextureManager(this, ProfileView.this.getResources());
        }
    }
}

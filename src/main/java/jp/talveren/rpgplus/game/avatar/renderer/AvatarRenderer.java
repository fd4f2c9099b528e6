/*
 * Renders a single avatar preview with OpenGL ES and lets the user rotate it or try on outfits.
 * The constructor clones the local player's current outfit from the city area model and builds a
 * CustomAvatar from it. rotate and setLocalPlayerOutfit only turn drawing off, show the view's
 * popup and queue a task on the view that prepares the new animation and turns drawing back on.
 * Outfit changes reuse animation bodies cached by outfit string. While the popup shows, frames
 * with loaded textures queue a notification that LoadEndNotifier finishes on the UI thread by
 * hiding the popup and calling the view's load listener.
 */
package jp.talveren.rpgplus.game.avatar.renderer;

import android.opengl.GLSurfaceView;

import java.util.HashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.ExecutionCtxt;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.map.CCRenderer;
import jp.talveren.rpgplus.game.model.animation.AnimationBody;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.model.LocalPlayerOutfit;
import jp.talveren.rpgplus.util.WorkDoneCallback;

public class AvatarRenderer extends CCRenderer implements GLSurfaceView.Renderer {
    /**
     * Maps an outfit's toString() to its loaded AnimationBody, so switching back to an outfit seen
     * before skips loading; outfits with equal strings share one body.
     */
    final HashMap<String, AnimationBody> animationBodyCache;
    final           AvatarView   view;
    public LocalPlayerOutfit mLocalPlayerOutfit;
    public CustomAvatar mAvatar;
    /**
     * Cleared while a new animation loads and set again by the task that finishes it; onDrawFrame
     * draws the avatar only while it is true.
     */
    boolean drawEnabled;
    private float zoom;
    private float offsetY;
    private float offsetX;
    /**
     * Set when onSurfaceChanged finds no avatar; the next frame with an avatar runs setupAnimation
     * and clears it.
     */
    private boolean pendingAnimationSetup = false;

    /**
     * Created by onStart; onDrawFrame binds it without a null check, so onStart has to run before
     * the first frame.
     */
    private ExecutionCtxt.GL glContext;

    public AvatarRenderer(AvatarView view) {
        super(true);
        this.view = view;
        drawEnabled = true;
        animationBodyCache = new HashMap<String, AnimationBody>();

        // Works on the clone() of the city avatar's outfit rather than on that object itself.
        mLocalPlayerOutfit = CCMapCity.getInstance().mAreaModel.mAvatar.getLocalPlayerOutfit().clone();
        // With the no-op callback, nothing is signalled when this first outfit finishes loading.
        mAvatar = new CustomAvatar(mLocalPlayerOutfit, new NoOpWorkDoneCallback(this));
    }

    public LocalPlayerOutfit getLocalPlayerOutfit() {
        return mLocalPlayerOutfit;
    }

    private void setupAnimation(GL10 gl) {
        // Only the first body seen for an outfit string is cached; a later setup for the same
        // string keeps the existing entry.
        if (this.animationBodyCache.get(mLocalPlayerOutfit.toString()) == null) {
            this.animationBodyCache.put(mLocalPlayerOutfit.toString(), mAvatar.mAnimationBody);
        }
        // Called from onSurfaceChanged, so the body's GL setup is repeated on every surface
        // change, not just the first.
        mAvatar.mAnimationBody.onSurfaceCreated(gl, true);
        mAvatar.mAnimationBody.startAnimating();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);

        this.clear();
        this.glContext.bind();
        // Runs work posted to the GL context while it is bound, before this frame's avatar setup
        // and drawing.
        this.glContext.execRunnables();
        if (this.pendingAnimationSetup && this.mAvatar != null) {
            this.setupAnimation(gl);
            this.pendingAnimationSetup = false;
        }
        if (this.drawEnabled && this.mAvatar != null) {
            gl.glPushMatrix();

            // Scale comes before translate, so the offsets are in unscaled units and are
            // multiplied by zoom on screen.
            gl.glScalef(this.zoom, this.zoom, 1f);
            gl.glTranslatef(this.offsetX, this.offsetY, 0);

            this.mAvatar.checkAnimationQueue(gl, true);
            boolean loaded = this.mAvatar.mAnimationBody.drawTextures(gl, true);
            this.mAvatar.advanceFrame();

            gl.glPopMatrix();
            // Several frames can queue this task before the popup is hidden, each one ending in
            // its own LoadEndNotifier.
            if (this.view.isPopupShowing() && loaded) {
                this.view.queueEvent(new TexturesLoadedTask(this));
            }
        }
        this.glContext.unbind();
    }

    final void notifyLoadEnd() {
        // Posted through runInUI so the popup and the load listener are touched from the UI side
        // rather than the GL thread.
        Game.scheduler().runInUI(new LoadEndNotifier(this));
    }

    public void onStart() {
        glContext = ExecutionCtxt.newGLCtxt();
    }

    public void onStop() {
        // Guards against a stop that arrives without a preceding onStart.
        if (glContext != null) {
            glContext.terminate();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glDisable(GL10.GL_DITHER);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // this is the background color
        gl.glClearColor(0, 0, 0, 0);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glClearDepthf(1.0f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LEQUAL);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);


        // mAvatar is set in the constructor, so this branch is the usual one; the deferred path
        // covers the public field having been set to null.
        if (this.mAvatar != null) {
            this.setupAnimation(gl);
        } else {
            this.pendingAnimationSetup = true;
        }
        //compute our zoom level and offsets so that the avatar is rendered close to the center of the view

        this.zoom = ((float) height) / 115.0F;
        // zoom fits 115 units of height to the view, so a 230 px tall view gives zoom 2. offsetX
        // is half the width in scaled units: a 480 px width gives 480/(2*2) = 120, which lands at
        // x = 240, the middle, after scaling. offsetY 30 becomes 60 px above the bottom.
        this.offsetX = ((float) width) / (this.zoom * 2);
        this.offsetY = 30;

        // Setup the viewport to match the dimensions of the view
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Orthographic projection in pixels with the origin at the bottom left, matching the
        // offsets computed above.
        gl.glOrthof(0, width, 0, height, -1, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        // Premultiplied-alpha blending: the source is added as is and the destination is scaled by
        // one minus the source alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glLoadIdentity();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
    }

    public void rotate(boolean ccw) {
        // disable avatar drawing while loading the new animation.
        this.drawEnabled = false;
        // The popup stays visible until RotateTask hides it.
        this.view.setPopupVisible(true);
        this.view.queueEvent(new RotateTask(this, ccw));
    }

    public void saveToImage(WorkDoneCallback savelistener) {
        this.mAvatar.mAnimationBody.setOrSaveImage(null, true, savelistener);
    }

    public void setLocalPlayerOutfit(LocalPlayerOutfit outfit) {
        // Updated at once, before the queued task has loaded the new animation.
        mLocalPlayerOutfit = outfit;
        // disable avatar drawing while loading the new animation.
        this.drawEnabled = false;
        this.view.setPopupVisible(true);
        this.view.queueEvent(new OutfitChangeTask(this, outfit));
    }

    static class NoOpWorkDoneCallback implements WorkDoneCallback {
        final AvatarRenderer renderer;

        NoOpWorkDoneCallback(AvatarRenderer renderer) {
            super();
            this.renderer = renderer;
        }

        /**
         * Does nothing; it serves the constructor's initial load, which needs no completion step.
         */
        @Override
        public void onWorkDone() {

        }
    }

    static class TexturesLoadedTask implements Runnable {
        final AvatarRenderer renderer;

        TexturesLoadedTask(AvatarRenderer renderer) {
            super();
            this.renderer = renderer;
        }

        @Override
        public void run() {
            this.renderer.notifyLoadEnd();
        }
    }

    static class LoadEndNotifier implements Runnable {
        final AvatarRenderer renderer;

        LoadEndNotifier(AvatarRenderer renderer) {
            super();
            this.renderer = renderer;
        }

        @Override
        public void run() {
            this.renderer.view.setPopupVisible(false);
            // The listener is optional; without it, only the popup is hidden.
            if (this.renderer.view.loadListener != null) {
                this.renderer.view.loadListener.onLoadEnd();
            }
        }
    }

    static class RotateTask implements Runnable {
        final  AvatarRenderer renderer;
        final  boolean        ccw;

        RotateTask(AvatarRenderer renderer, boolean ccw) {
            super();
            this.renderer = renderer;
            this.ccw = ccw;
        }

        @Override
        public void run() {
            // Keeps the current body but prepares the walk animation facing the direction that
            // rotate45 returns for ccw.
            this.renderer.mAvatar.mAnimationBody.prepareNewAnimation("Avatar_Walk",
                    this.renderer.mAvatar.mAnimationBody.getDirection().rotate45(this.ccw), true, true, false, null);
            this.renderer.mAvatar.mAnimationBody.startAnimating();
            // This task does not call notifyLoadEnd; it hides the popup itself, so the load
            // listener is not called for a rotation.
            this.renderer.drawEnabled = true;
            this.renderer.view.setPopupVisible(false);
        }
    }

    /**
     * Runs on the GL thread. onLoadStart always fires. A body cached under the same outfit string is
     * reused at once, and otherwise the avatar loads the outfit and OutfitLoadedCallback completes it.
     * Both paths end in notifyLoadEnd.
     */
    static class OutfitChangeTask implements Runnable {
        final LocalPlayerOutfit outfit;
        final AvatarRenderer    renderer;

        OutfitChangeTask(AvatarRenderer renderer, LocalPlayerOutfit outfit) {
            super();
            this.renderer = renderer;
            this.outfit = outfit;
        }

        @Override
        public void run() {
            if (this.renderer.view.loadListener != null) {
                this.renderer.view.loadListener.onLoadStart();
            }
            AnimationBody animationBody = this.renderer.animationBodyCache.get(this.outfit.toString());
            if (animationBody != null) {
                this.renderer.mAvatar.mAnimationBody = animationBody;
                this.renderer.mAvatar.mAnimationBody.startAnimating();
                this.renderer.drawEnabled = true;
                this.renderer.notifyLoadEnd();

            }
            else {
                this.renderer.mAvatar.setLocalPlayerOutfit(this.outfit, true, true, true, new OutfitLoadedCallback(this));
            }
        }

        static class OutfitLoadedCallback implements WorkDoneCallback {
            final OutfitChangeTask outerRunnable;

            OutfitLoadedCallback(OutfitChangeTask runnable) {
                super();
                this.outerRunnable = runnable;
            }

            @Override
            public void onWorkDone() {

                // Caches under the requested outfit's string, so a later change to the same outfit
                // takes the cached branch in run.
                this.outerRunnable.renderer
                        .animationBodyCache
                        .put(this.outerRunnable.outfit.toString(), this.outerRunnable.renderer.mAvatar.mAnimationBody);
                this.outerRunnable.renderer.mAvatar.mAnimationBody.startAnimating();
                this.outerRunnable.renderer.drawEnabled = true;
                this.outerRunnable.renderer.notifyLoadEnd();
            }
        }
    }
}

/*
 * Shows the player's avatar on a translucent pure2D stage whose scene is an AvatarScene. The scene
 * starts from a clone of the map avatar's animation source and draws one walking AniBody. Outfit
 * changes and horizontal swipes go through the scene, which shows a spinner popup over the view.
 * It then queues a loader or walk task on the stage's GL thread, or runs it at once on the calling
 * thread if the scene has no stage yet. On each surface size change, the camera is rebuilt so the
 * visible area is always 130 units tall.
 */
package jp.talveren.rpgplus.game.avatar.renderer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.lorsarix.pure2D.BaseStage;
import com.lorsarix.pure2D.Stage;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.avatar.SwipeDetector;
import jp.talveren.rpgplus.common.ui.animation.AniBody;
import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

import unnamed.AnimationController;
import unnamed.AnimationBaseScene;
import unnamed.AvatarLoadEndRunnable;
import unnamed.AvatarOutfit;
import unnamed.AvatarWalkLoader;
import unnamed.Direction;
import unnamed.GameHolder;
import unnamed.GameServices;
import unnamed.OrthoCamera;
import unnamed.WalkAnimationTask;

public class AvatarViewP2D extends BaseStage implements SwipeDetector.SwipeListener {
    /**
     * Spinner popup shown over this view while an outfit or walk animation is loading.
     */
    public final OutfitPopup popup;
    public final AvatarScene scene;
    public LoadListener loadListener;

    public AvatarViewP2D(Context context) {
        this(context, null);
    }

    public AvatarViewP2D(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.popup = new OutfitPopup(context, this);
        this.scene = new AvatarScene(this);

        // NOTE: These settings are needed to support alpha backgrounds
        this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.setZOrderOnTop(true);

        // The scene is attached only after the EGL config, surface format and z-order are set.
        this.setScene(this.scene);
    }

    public void setPopupVisible(boolean visible) {
        if (visible) {
            final OutfitPopup popup = this.popup;
            // Get the right offset to show the popup at the center of our owner
            int xOffset = (popup.anchor.getMeasuredWidth() - popup.progressBar.getMeasuredWidth()) / 2;
            int yOffset = -(popup.anchor.getMeasuredHeight() + popup.progressBar.getMeasuredHeight()) / 2;

            popup.showAsDropDown(popup.anchor, xOffset, yOffset);
        } else {
            // An IllegalArgumentException from dismiss is swallowed, so hiding the spinner never
            // crashes the caller.
            try {
                this.popup.dismiss();
            } catch(IllegalArgumentException e) {
                // Prevent crash
            }
        }
    }

    public AvatarOutfit getOutfit() {
        return this.scene.outfit;
    }
    @Override
    public void onSwipeTopToBottom() {
        // Ignore this event.
    }

    @Override
    public void onSwipeBottomToTop() {
        // Ignore this event.
    }

    @Override
    public void onSwipeRightToLeft() {
        // A right-to-left swipe passes false and a left-to-right swipe passes true; vertical
        // swipes do nothing.
        this.scene.setRotation(false);
    }

    @Override
    public void onSwipeLeftToRight() {
        this.scene.setRotation(true);
    }

    public void setAllowRotationBySwipe(boolean allowRotation) {
        if (allowRotation) {
            this.setOnTouchListener(new SwipeDetector(this, 30));
        } else {
            this.setOnTouchListener(null);
        }
    }

    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    public void setLocalPlayerOutfit(AvatarOutfit outfit) {
        this.scene.setOutfit(outfit);
    }

    /**
     * Behaves exactly like setLocalPlayerOutfit.
     */
    public void setPlayerOutfit(AvatarOutfit outfit) {
        this.scene.setOutfit(outfit);
    }

    /**
     * An inner class, so it can call the enclosing view's setPopupVisible and getResources.
     */
    public class AvatarScene extends AnimationBaseScene {
        public AniBody walkAnimation;
        public AvatarOutfit outfit;
        public final AvatarViewP2D avatarView;

        public AvatarScene(AvatarViewP2D owner) {
            this.avatarView = owner;
            // Takes a clone() rather than the map avatar's own animationSource reference.
            // GameHolder.instance.map must already be set when the view is built.
            this.outfit = GameHolder.instance.map.mAvatar.animationSource.clone();
            this.walkAnimation  = new AniBody("Avatar_Walk", Direction.SOUTH, outfit, true, true, null);
        }

        @Override
        public AnimationController createTextureManager() {
            return new RPGPlusTextureManager(this, AvatarViewP2D.this.getResources());
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // The walk animation is removed before the base scene handles surface creation and
            // added back afterwards. Repeated surface creations therefore leave one walkAnimation
            // child instead of stacking duplicates.
            this.removeChild(this.walkAnimation);

            super.onSurfaceCreated(gl, config);

            this.addChild(this.walkAnimation);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // Transparent clear color
            gl.glClearColor(0, 0, 0, 0);

            // Compute size according to current width / height
            final float scale = height / 130f ;
            final float cameraWidth  = width  / scale;
            final float cameraHeight = height / scale;

            // Adjust the camera to the screen size.
            final OrthoCamera camera = new OrthoCamera(new PointF(0, 30), new PointF(cameraWidth, cameraHeight));
            // The camera is set before the base class handles the size change.
            setCamera(camera);

            super.onSurfaceChanged(gl, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            super.onDrawFrame(gl);

            final AniBody walkAnimation = this.walkAnimation;
            if (walkAnimation != null) {
                // Queued work on the walk animation is processed on the GL thread after the base
                // frame is drawn.
                walkAnimation.processQueue(gl);
            }
        }

        public static AniBody getWalkAnimation(AvatarScene scene) {
            return scene.walkAnimation;
        }

        public final void scheduleRefresh() {
            // Runs AvatarLoadEndRunnable on the network manager's handler thread, not on the GL
            // thread.
            GameServices.getNetworkManager().handler.post(new AvatarLoadEndRunnable(this));
        }

        public void setOutfit(AvatarOutfit outfit) {
            this.outfit = outfit;

            setPopupVisible(true);

            // The stage is null while the scene is not attached. In that case the loader runs at
            // once on the calling thread instead of being queued.
            final Stage stage = this.stage;
            final AvatarWalkLoader runnable = new AvatarWalkLoader(this, this.outfit);

            if (stage != null) {
                stage.queueEvent(runnable);
            } else {
                runnable.run();
            }
        }

        public void setRotation(boolean rotateLeft) {
            setPopupVisible(true);

            final Stage stage = this.stage;
            // Follows the same queue-or-run-now rule as setOutfit, with the spinner shown first.
            final WalkAnimationTask runnable = new WalkAnimationTask(this, rotateLeft);

            if (stage != null) {
                stage.queueEvent(runnable);
            } else {
                runnable.run();
            }
        }
    }

    private class OutfitPopup extends PopupWindow {
        public final View anchor;
        public final ProgressBar progressBar;

        public OutfitPopup(Context context, View anchor) {
            super(context);
            this.anchor = anchor;

            final LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout params are set explicitly on the next line.
            progressBar = (ProgressBar) inflater.inflate(R.layout.appcompat_progress, null);

            this.progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Measured up front so setPopupVisible can centre the spinner before it is ever shown.
            this.progressBar.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            this.setContentView(this.progressBar);

            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setBackgroundDrawable(null);
        }
    }

    /**
     * Callbacks for the start and end of an avatar load; this class only stores the listener.
     */
    public static interface LoadListener {
        void onLoadStart();
        void onLoadEnd();
    }

}

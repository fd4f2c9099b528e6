/*
 * Renders the player's avatar on a translucent GLSurfaceView through an AvatarRenderer. A spinner
 * popup is centred over the view while the avatar loads. Horizontal swipes and outfit changes
 * clear the renderer's loaded flag, show the spinner, and queue a runnable that runs on the GL
 * thread through queueEvent. onPause deactivates the renderer's game scene, and onResume
 * initializes the renderer again.
 */
package jp.talveren.rpgplus.game.avatar.renderer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import jp.talveren.rpgplus.avatar.SwipeDetector;
import jp.talveren.rpgplus.common.ExecutionCtxt;

import unnamed.AnimationLoadTask;
import unnamed.AvatarOutfit;
import unnamed.AvatarRenderer;
import unnamed.AvatarWalkRunnable;

public class AvatarView extends GLSurfaceView implements SwipeDetector.SwipeListener {
    public final AvatarPopup popup;
    public AvatarRenderer renderer;
    /**
     * Set through setLoadListener; this class only stores it.
     */
    public LoadListener loadListener;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.popup = new AvatarPopup(context, this);
        this.renderer = new AvatarRenderer(this);

        // NOTE: These settings are needed to support alpha backgrounds
        this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        this.setRenderer(this.renderer);
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // The surface is placed above the window so its transparent pixels show the layout
        // beneath.
        this.setZOrderOnTop(true);
    }

    public boolean isPopupShowing() {
        return this.popup.isShowing();
    }

    public void setPopupVisible(boolean visible) {
        if (visible) {
            final AvatarPopup popup = this.popup;
            // Get the right offset to show the popup at the center of the owner
            int xOffset = (popup.owner.getMeasuredWidth() - popup.progressBar.getMeasuredWidth()) / 2;
            int yOffset = -(popup.owner.getMeasuredHeight() + popup.progressBar.getMeasuredHeight()) / 2;

            popup.showAsDropDown(popup.owner, xOffset, yOffset);
        } else {
            this.popup.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        final AvatarRenderer renderer = this.renderer;
        final ExecutionCtxt gameScene = renderer.gameScene;
        // The game scene may still be null if the renderer has not created it.
        if (gameScene != null) {
            gameScene.deactivate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final AvatarRenderer renderer = this.renderer;
        renderer.initialize();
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
        final AvatarRenderer renderer = this.renderer;
        // Swipes rotate the avatar: right-to-left passes false, left-to-right passes true.
        renderer.loaded = false;
        renderer.view.setPopupVisible(true);
        renderer.view.queueEvent(new AvatarWalkRunnable(renderer, false));
    }

    @Override
    public void onSwipeLeftToRight() {
        final AvatarRenderer renderer = this.renderer;
        renderer.loaded = false;
        renderer.view.setPopupVisible(true);
        renderer.view.queueEvent(new AvatarWalkRunnable(renderer, true));
    }

    public void setAllowRotationBySwipe(boolean allowRotation) {
        if (allowRotation) {
            // Replaces any existing touch listener; passing false removes swipe handling entirely.
            this.setOnTouchListener(new SwipeDetector(this, 30));
        } else {
            this.setOnTouchListener(null);
        }
    }

    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    public void setLocalPlayerOutfit(AvatarOutfit outfit) {
        final AvatarRenderer renderer = this.renderer;
        // The outfit is stored before the load task is queued, and the spinner shows until loading
        // finishes.
        renderer.outfit = outfit;
        renderer.loaded = false;
        renderer.view.setPopupVisible(true);
        renderer.view.queueEvent(new AnimationLoadTask(renderer, outfit));
    }

    private class AvatarPopup extends PopupWindow {
        public final AvatarView owner;
        public final ProgressBar progressBar;

        public AvatarPopup(Context context, AvatarView owner) {
            super(context);
            this.owner = owner;

            this.progressBar = new ProgressBar(context);
            this.progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Measuring up front gives the spinner a size before the popup is first shown, which
            // the offsets in setPopupVisible depend on.
            this.progressBar.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            this.setContentView(this.progressBar);

            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setBackgroundDrawable(null);
        }
    }
    
    /**
     * Callbacks for the start and end of an avatar load.
     */
    public static interface LoadListener {
        void onLoadStart();
        void onLoadEnd();
    }
}

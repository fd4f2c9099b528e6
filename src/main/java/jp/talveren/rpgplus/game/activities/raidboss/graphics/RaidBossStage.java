package jp.talveren.rpgplus.game.activities.raidboss.graphics;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.lorsarix.pure2D.BaseStage;

import unnamed.AnimationBaseScene;
import unnamed.BossSprite;
import unnamed.RaidBossView;
import unnamed.TexturedSprite;

/**
 * GL stage that hosts one RaidBossView. The scene is created in the constructor and is never
 * replaced, so every method here acts on that same instance.
 */
public class RaidBossStage extends BaseStage {

    /**
     * In parallax mode, foreground layers move by 65% of the offset. For example, deltaX 20 moves
     * the background to x 20 and the portrait layers to x 13.
     */
    public final static float FOREGROUND_TILT_SCALE = 0.65f;

    public final RaidBossView raidBossScene;

    public boolean mParallax;

    /**
     * Callback to be called once the animation is done
     */
    public interface AnimationListener {
        public void onAnimationFinished();
    }


    public RaidBossStage(Context context) {
        this(context, null);
    }

    public RaidBossStage(Context context, AttributeSet attrs) {
        super(context, attrs);
        raidBossScene = new RaidBossView(context);
        setEGLConfigChooser(false);
        setScene(raidBossScene);
        setZOrderOnTop(false);
    }

    /**
     * Load the textures for the animation
     *
     * @param backgroundUrl url of the background image
     * @param effectUrl     url of the attack animation effect image
     * @param mask          url of the image mask
     * @param bossLayer     the raid boss layer
     */
    public void loadTextures(String backgroundUrl, String effectUrl, String mask, String bossLayer) {
        raidBossScene.init(getResources(), backgroundUrl, effectUrl, mask, bossLayer);
    }

    /**
     * Play the animation
     *
     * @param animationListener callback to be called on the animation completion
     * @param xEffect           x coordinate of the effect base point
     * @param yEffect           y coordinate of the effect base point
     */
    public void playAnimation(AnimationListener animationListener, String xEffect, String yEffect) {
        raidBossScene.playIntro(animationListener, xEffect, yEffect);
    }

    /**
     * Start the animation without any pre-animation behaviors.
     *
     * @param animationListener
     * @param xEffect
     * @param yEffect
     */
    public void startAnimation(AnimationListener animationListener, String xEffect, String yEffect) {
        raidBossScene.playOutro(animationListener, xEffect, yEffect);
    }

    /**
     * Start an endless animation that can only be stopped by explicitly calling
     * pauseAnimation or resumeAnimation
     *
     * @param animationListener
     * @param xEffect
     * @param yEffect
     */
    public void startLoopAnimation(AnimationListener animationListener, String xEffect, String yEffect) {
        raidBossScene.playLoop(animationListener, xEffect, yEffect);
    }

    /**
     * Pause animations and actions
     */
    public void pauseAnimation() {
        AnimationBaseScene baseScene = raidBossScene;
        // Pausing an already paused scene changes nothing.
        if (!baseScene.mPaused) {
            baseScene.mPaused = true;
        }
    }

    /**
     * Resume animations and actions.
     */
    public void resumeAnimation() {
        AnimationBaseScene baseScene = raidBossScene;
        // mResumeTime is stamped only on a real pause-to-resume change. A resume without a pause
        // leaves the old timestamp in place.
        if (baseScene.mPaused) {
            baseScene.mPaused = false;
            baseScene.mResumeTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * If true, moveLayers() moves the layers to the given offsets, the foreground layers
     * scaled by FOREGROUND_TILT_SCALE.
     *
     * @param parallax
     */
    public void setParallax(boolean parallax) {
        mParallax = parallax;
    }

    /**
     * Pass in the x and y values to which to move the visible layers. If you are
     * in parallax mode (see method setParallax()) then the foreground layers are moved by
     * FOREGROUND_TILT_SCALE of the values, otherwise the layers keep their position.
     *
     * @param deltaX
     * @param deltaY
     */
    public void moveLayers(float deltaX, float deltaY) {
        // Null or hidden layers are skipped. Without parallax, each layer is moved to its own
        // current position, so it stays put.
        BossSprite backgroundBossSprite = raidBossScene.backgroundLayer;
        if (backgroundBossSprite != null) {
            if (backgroundBossSprite.isVisible()) {
                backgroundBossSprite.moveTo(mParallax ? deltaX : backgroundBossSprite.getPosition().x,
                        mParallax ? deltaY : backgroundBossSprite.getPosition().y
                );
            }
        }

        BossSprite framedPortrait = raidBossScene.portraitLayer;
        if (framedPortrait != null) {
            if (framedPortrait.isVisible()) {
                framedPortrait.moveTo(mParallax ? deltaX * FOREGROUND_TILT_SCALE : framedPortrait.getPosition().x,
                        mParallax ? deltaY * FOREGROUND_TILT_SCALE : framedPortrait.getPosition().y
                );
            }
        }

        // Move the boss portrait if it's visible
        TexturedSprite bossPortraitSprite = raidBossScene.portrait;
        if (bossPortraitSprite != null && bossPortraitSprite.isVisible()) {
            float bossDeltaX = 0;
            float bossDeltaY = 0;
            if (mParallax) {
                bossDeltaX = deltaX * FOREGROUND_TILT_SCALE;
                bossDeltaY = deltaY * FOREGROUND_TILT_SCALE;
            }
            // x is always offset by the scene's speed, and y is set outright. For example, with
            // speed 5 and parallax on, (20, 10) gives (18, 6.5). With parallax off, the result is
            // (5, 0).
            bossPortraitSprite.moveTo(raidBossScene.speed + bossDeltaX, bossDeltaY);

        }
    }

    /**
     * Removes pending callbacks and all children from the scene and releases the scene's resources.
     */
    public void clearScene() {

        // View.getHandler is null while the view is detached. Passing null removes every pending
        // callback and message on that handler.
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }


        AnimationBaseScene baseScene = raidBossScene;
        if (baseScene != null) {

            // Every child gets onRemoved as it is taken out, and the emptied scene is redrawn.
            baseScene.removeAllChildren();

            // In addition to removing the children, release the scene's textures.
            if (baseScene.textureManager != null) {
                baseScene.textureManager.removeAllTextures();
            }
        }
    }
}

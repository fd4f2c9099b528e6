/*
 * GL stage that hosts one RaidBossScene, forwards attack requests to it and applies tilt offsets.
 * The background moves by the full offset, while the foreground and boss move by
 * FOREGROUND_TILT_SCALE. The boss is moved relative to bossBaseX. With parallax off, the groups
 * keep their positions and the boss returns to its base position at y 0.
 */
package jp.talveren.rpgplus.game.activities.raidboss.graphics;

import android.content.Context;
import android.util.AttributeSet;

import com.lorsarix.pure2D.BaseStage;
import com.lorsarix.pure2D.DisplayObject;

public class RaidBossView extends BaseStage {
    private final RaidBossScene scene;

    // the foreground and the boss move less than the background when tilted, for a parallax effect
    public static final float FOREGROUND_TILT_SCALE = 0.65f;

    /**
     * Defaults to false, so tilt leaves the layers in place until setParallax(true) is called.
     */
    private boolean parallaxEnabled;

    public RaidBossView(final Context context) {
        this(context, null);
    }

    public RaidBossView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        scene = new RaidBossScene(context);
        setEGLConfigChooser(false);
        setScene(scene);
        setZOrderOnTop(false);
    }

    public void playerQuickAttack(AnimationListener callback) {
        scene.playerQuickAttack(callback);
    }

    public void playerForceAttack(AnimationListener callback) {
        scene.playerForceAttack(callback);
    }

    public void bossAttack(AnimationListener callback) {
        scene.bossAttack(callback);
    }

    public void setParallax(boolean parallax) {
        parallaxEnabled = parallax;
    }

    public void tilt(float x, float y) {
        // handles tilting (parallax space scrolling) the background and foreground
        DisplayObject object;

        // Background
        object = scene.backgroundGroup;
        // The groups and boss stay null until the scene's first surface creation, so tilt calls
        // before that are ignored.
        if (object != null && object.isVisible()) {
            // With parallax off, the group is moved to its current position, which leaves it where
            // it is.
            float newX = parallaxEnabled ? x : object.getPosition().x;
            float newY = parallaxEnabled ? y : object.getPosition().y;
            object.moveTo(newX, newY);
        }

        // Foreground
        object = scene.foregroundGroup;
        if (object != null && object.isVisible()) {
            // For example, a tilt x of 20 moves the background to 20 but the foreground only to
            // 13.
            float newX = parallaxEnabled ? x * FOREGROUND_TILT_SCALE : object.getPosition().x;
            float newY = parallaxEnabled ? y * FOREGROUND_TILT_SCALE : object.getPosition().y;
            object.moveTo(newX, newY);
        }

        // Raid Boss
        object = scene.boss;
        if (object != null && object.isVisible()) {
            // Unlike the groups, the boss snaps back to its base position when parallax is off,
            // and with x 20 it goes to bossBaseX + 13.
            float newX = parallaxEnabled ? x * FOREGROUND_TILT_SCALE : 0;
            float newY = parallaxEnabled ? y * FOREGROUND_TILT_SCALE : 0;
            object.moveTo(scene.bossBaseX + newX, newY);
        }
    }

    /**
     * Callback passed through to the scene's attack methods.
     */
    public interface AnimationListener {
        public void onAnimationFinished();
    }
}

package jp.talveren.rpgplus.game.dialog.epicboss;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;

import com.lorsarix.pure2D.BaseStage;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.ui.animation.AniBody;

import unnamed.AvatarStageView;
import unnamed.Direction;
import unnamed.GameServices;
import unnamed.SoundEffectKey;

/**
 * GL stage showing two avatars facing each other. The west-facing avatar is the scene's right body
 * and the east-facing one is the left body.
 */
public class AvatarBattleView extends BaseStage {
    public final AvatarStageView battleScene;

    public AvatarBattleView(Context context) {
        this(context,
             null);
    }

    public AvatarBattleView(Context context, AttributeSet attrs) {
        super(context,
              attrs);

        battleScene = new AvatarStageView(this);
        // RGBA 8/8/8/8 with a 16-bit depth buffer and no stencil. The alpha channel is what lets
        // the translucent surface below show through.
        setEGLConfigChooser(8,
                            8,
                            8,
                            8,
                            16,
                            0);
        setScene(battleScene);
        // Translucent format plus on-top Z order draws the GL surface above the window, with empty
        // areas left transparent.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        battleScene.textured = true;
    }

    /**
     * Plays the west avatar's shotgun attack animation.
     *
     * @param callback callback invoked when the animations have completed playing
     */
    public void playWestShotgun(WorkDoneCallback callback) {
        playWestAnimation(AVATAR_ATTACK_QUICK,
                          true,
                          true,
                          callback);
    }

    /**
     * Plays the west avatar's death animation.
     *
     * @param callback callback invoked when the animations have completed playing
     */
    public void playWestDeath(WorkDoneCallback callback) {
        playWestAnimation(AVATAR_DEATH,
                          true,
                          false,
                          callback);
    }

    /**
     * Talk animations pass both flags as false and turn off idle playback after enqueueing.
     * Nothing shown here turns it back on.
     */
    public void playWestTalk(WorkDoneCallback callback) {
        playWestAnimation(AVATAR_TALK,
                          false,
                          false,
                          callback);
        battleScene.idleEnabled = false;
    }

    /**
     * Plays the east avatar's assault rifle animation and its sound.
     *
     * @param callback callback invoked when the animation have completed playing.
     */
    public void playEastAssaultRifle(WorkDoneCallback callback) {
        playEastAnimation(AVATAR_ATTACK_FORCE,
                          true,
                          true,
                          callback);
        // The sound starts immediately when the animation is enqueued, not when it completes.
        GameServices.getDataStore().soundManager.play(SoundEffectKey.ATTACK_ASSAULT_RIFLE);
    }

    /**
     * Plays the east avatar's RPG animation and its sound.
     *
     * @param callback callback invoked when the animation have completed playing.
     */
    public void playEastRpg(WorkDoneCallback callback) {
        playEastAnimation(AVATAR_ATTACK_MEGA,
                          true,
                          true,
                          callback);
        GameServices.getDataStore().soundManager.play(SoundEffectKey.ATTACK_RPG);
    }

    /**
     * Plays the east avatar's death animation.
     *
     * @param callback callback invoked when the animation have completed playing.
     */
    public void playEastDeath(WorkDoneCallback callback) {
        playEastAnimation(AVATAR_DEATH,
                          true,
                          false,
                          callback);
    }

    public void playEastTalk(WorkDoneCallback callback) {
        playEastAnimation(AVATAR_TALK,
                          false,
                          false,
                          callback);
        battleScene.idleEnabled = false;
    }

    /**
     * Plays the east avatar's shotgun animation and its sound.
     *
     * @param callback callback invoked when the animation have completed playing.
     */
    public void playEastShotgun(WorkDoneCallback callback) {
        playEastAnimation(AVATAR_ATTACK_QUICK,
                          true,
                          true,
                          callback);
        GameServices.getDataStore().soundManager.play(SoundEffectKey.ATTACK_SHOTGUN);
    }

    /**
     * Runs an animation on the west-facing avatar, which is the right body, then starts the scene
     * countdown. If the body is null, nothing is enqueued and the callback is never called, but
     * the countdown still starts.
     */
    public final void playWestAnimation(String animation, boolean preload, boolean queue, WorkDoneCallback callback) {
        AniBody body = battleScene.rightBody;
        if (body != null) {
            body.enqueue(animation,
                         Direction.WEST,
                         true,
                         preload,
                         queue,
                         callback);
        }
        battleScene.startCountdown();
    }

    /**
     * Runs an animation on the east avatar, then starts the scene countdown.
     *
     * @param animation Key to the Animation to Run
     * @param preload first flag passed to the body
     * @param queue second flag passed to the body
     * @param callback callback runs when the animation has completed
     */
    public final void playEastAnimation(String animation, boolean preload, boolean queue, WorkDoneCallback callback) {
        // Facing EAST is paired with the left body. Swapping the body and direction would turn the
        // avatar away from its opponent.
        AniBody body = battleScene.leftBody;
        if (body != null) {
            body.enqueue(animation,
                         Direction.EAST,
                         true,
                         preload,
                         queue,
                         callback);
        }
        // The countdown starts even when there is no body to animate.
        battleScene.startCountdown();
    }

    /**
     * Preloads the Animations for the West Direction (Shotgun, Death).
     */
    public void resetWestPose() {
        // Talk is not preloaded here, so it loads when it is first played.
        if (battleScene.rightBody != null) {
            battleScene.rightBody.preload(AVATAR_ATTACK_QUICK,
                                          Direction.WEST);
            battleScene.rightBody.preload(AVATAR_DEATH,
                                          Direction.WEST);
        }
    }

    /**
     * Preloads the Animations for the East Direction (Shotgun, AssaultRifle, RPG, Death).
     */
    public void resetEastPose() {
        if (battleScene.leftBody != null) {
            battleScene.leftBody.preload(AVATAR_ATTACK_QUICK,
                                         Direction.EAST);
            battleScene.leftBody.preload(AVATAR_ATTACK_FORCE,
                                         Direction.EAST);
            battleScene.leftBody.preload(AVATAR_ATTACK_MEGA,
                                         Direction.EAST);
            battleScene.leftBody.preload(AVATAR_DEATH,
                                         Direction.EAST);
        }
    }

    // Avatar Anim Constants
    public static final String AVATAR_ATTACK_FORCE = "Avatar_AttackAssaultRifle";
    /**
     * Animation keys handed to the avatar bodies' enqueue and preload calls.
     */
    public static final String AVATAR_ATTACK_MEGA  = "Avatar_AttackRPG";
    public static final String AVATAR_ATTACK_QUICK = "Avatar_AttackShotgun";
    public static final String AVATAR_DEATH        = "Avatar_Death1";
    public static final String AVATAR_TALK         = "Avatar_Talk";
}

/*
 * Supplies shared setup for player attack visuals: create hides the attack sprite, asks the
 * texture manager for the subclass's image with a callback bound to this attack, and adds the
 * sprite to the scene. play passes this attack and its listener to a runnable on the application's
 * cached thread pool.
 */
package jp.talveren.rpgplus.game.activities.raidboss.graphics;

import com.lorsarix.pure2D.Scene;
import android.text.TextUtils;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

import unnamed.PlayerAttackFlashRunnable;
import unnamed.PlayerAttackTextureCallback;
import unnamed.ServerLogger;
import unnamed.TexturedSprite;

public abstract class PlayerAttack implements Attack {

    public final TexturedSprite mAttackSprite = new TexturedSprite();

    public final Scene mScene;

    public PlayerAttack(Scene scene) {
        mScene = scene;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void create(RPGPlusTextureManager textureManager) {

        String attackUrl = getAttackUrl();

        // Alpha 0 keeps the sprite hidden while its texture loads.
        mAttackSprite.setAlpha(0f);

        // An empty or null URL is only logged; the load below still runs with it.
        if (TextUtils.isEmpty(attackUrl)) {
            ServerLogger.logError(PlayerAttack.class.getSimpleName(), "cannot create playerForceAttackUrl, string is empty or null");
        }

        // Load the player attack image
        textureManager.loadTexture(attackUrl, null, new PlayerAttackTextureCallback(this));

        mScene.addChild(mAttackSprite);
    }

    /**
     * Subclasses supply the URL of the attack image.
     *
     * @return the URL of the attack image
     */
    public abstract String getAttackUrl();

    @Override
    public void play(RaidBossStage.AnimationListener animationListener) {
        // Runs on a pool thread, so play returns at once, before the animation finishes.
        RPGPlusApplication.CACHED_THREAD_POOL.execute(new PlayerAttackFlashRunnable(this, animationListener));
    }
}

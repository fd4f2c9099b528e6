package jp.talveren.rpgplus.game.activities.raidboss.graphics;

import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

/**
 * Classes which implement this interface are responsible for implementing the player attack visuals.
 */
public interface Attack {
    /**
     * Create this attack animation, resource allocation should be done
     * here and not in the constructor.
     */
    public void create(RPGPlusTextureManager textureManager);

    /**
     * Play the attack animation.
     */
    public void play(RaidBossStage.AnimationListener animationListener);
}

/*
 * Plays the rapid raid boss sound, then blinks the attack sprite seven times, 50 ms shown and 66
 * ms hidden, which sleeps the running thread for 7 × 116 = 812 ms. Whether it ends normally or is
 * interrupted, it leaves the sprite hidden and calls the listener's onAnimationFinished.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.raidboss.graphics.PlayerAttack;
import jp.talveren.rpgplus.game.activities.raidboss.graphics.RaidBossStage;
import jp.talveren.rpgplus.services.device.SoundKey;

public class PlayerAttackFlashRunnable implements Runnable {

    public final PlayerAttack attack;
    public final RaidBossStage.AnimationListener listener;

    public PlayerAttackFlashRunnable(PlayerAttack attack, RaidBossStage.AnimationListener listener) {
        this.attack = attack;
        this.listener = listener;
    }

    @Override
    public void run() {
        SoundKey key = RaidBossSoundKey.RAID_BOSS_SLOWER_RAPID;
        GameServices.getDataStore().soundManager.play(key);
        try {
            // Flash 7 times
            for (int i = 0; i < 7; i++) {
                // show it
                attack.mAttackSprite.setAlpha(1.0f);
                Thread.sleep(50);
                // hide it, then sleep 66 ms
                attack.mAttackSprite.setAlpha(0.0f);
                Thread.sleep(66);
            }
        } catch (InterruptedException e) {
            // interrupted: stop flashing
        } finally {
            // Running in finally means an interrupt mid-blink never leaves the sprite visible or
            // the listener waiting.
            attack.mAttackSprite.setAlpha(0.0f);
            listener.onAnimationFinished();
        }
    }

}

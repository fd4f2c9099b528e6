package unnamed;

import android.graphics.Rect;

import com.lorsarix.pure2D.BaseDisplayObject;

import jp.talveren.rpgplus.game.activities.raidboss.graphics.RaidBossStage;

/**
 * Runs one six-shot sequence and sleeps between steps, so it blocks its thread for about 1.8 s
 * (500 + 6 × 166 + 333 = 1829 ms).
 */
public class RaidBossShotAnimation implements Runnable {
    public final RaidBossBulletHoleAttack owner;
    public final RaidBossStage.AnimationListener listener;

    public RaidBossShotAnimation(RaidBossBulletHoleAttack owner, RaidBossStage.AnimationListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public final void positionObject(int index) {
        Rect buildingRect=this.owner.scene.getStage().getRect();
        BaseDisplayObject bObject = owner.bulletHoles[index];
        // Random offsets keep the hole inside the stage rect, e.g. width 800 and hole width 100
        // give x in [0, 700).
        bObject.setPosition(owner.random.nextFloat() * (buildingRect.width() - bObject.getSize().x), owner.random.nextFloat() * (buildingRect.height() - bObject.getSize().y));
        // Make the bullet hole visible.
        bObject.setAlpha(1);
    }

    @Override
    public void run() {
        try {
            // Wait for a bit before the first shot.
            Thread.sleep(500);
            for (int i = 0; i < 6; i++) {
                // Play the sounds, show a new bullet hole, and show the glow.
                playShotSounds();
                positionObject(i);
                owner.hitGlowManipulator.start();
                // Pause between shots.
                Thread.sleep(166);
            }
            // Keep the bullet holes on screen for a bit before clearing them.
            Thread.sleep(333);
        } catch (InterruptedException e) {
        } finally {
            // Runs after normal completion and after an interrupt, so all six holes are hidden and
            // the listener is notified either way.
            for (int i = 0; i < 6; i++) {
                owner.bulletHoles[i].setAlpha(0);
            }
            listener.onAnimationFinished();
        }
    }

    public final void playShotSounds() {
        // Play the gunshot and glass crack sounds
        GameServices.getDataStore().soundManager.play(RaidBossSoundKey.RAID_BOSS_GUNSHOT);
        GameServices.getDataStore().soundManager.play(RaidBossSoundKey.RAID_BOSS_GLASS_CRACK);
    }
}

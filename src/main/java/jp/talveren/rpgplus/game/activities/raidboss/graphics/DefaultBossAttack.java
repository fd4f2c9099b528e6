/*
 * Plays a default boss attack on a Pure2D scene, made of six bullet-hole sprites and a full-stage
 * flash sprite. createDefaultBossAttack has to run first: it creates every sprite hidden at alpha
 * 0, adds them to the scene and loads their textures asynchronously, sizing each sprite when its
 * texture arrives. defaultBossAttack then works on a cached thread pool: after 500 ms it fires six
 * shots 166 ms apart, and each shot plays two sounds, shows one bullet hole at a random spot and
 * restarts the shared fade on the flash. Whether the run finishes or is interrupted, the bullet
 * holes are hidden and the listener is notified.
 */
package jp.talveren.rpgplus.game.activities.raidboss.graphics;

import android.graphics.Rect;

import com.lorsarix.pure2D.Scene;
import com.lorsarix.pure2D.animators.AlphaAnimator;
import com.lorsarix.pure2D.shapes.Sprite;

import java.util.Random;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.raidboss.media.RaidBossSound;
import jp.talveren.rpgplus.game.activities.raidboss.util.RaidBossAssetUtils;
import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

import unnamed.AssetTexture;

public class DefaultBossAttack {
    final Scene scene;
    /**
     * The array length sets both the texture count (BulletHole1 to BulletHole6) and the number of
     * shots.
     */
    final Sprite[] sprites = new Sprite[6];
    final Random random = new Random();
    /**
     * Only the flash sprite has this animator, so each start replays the flash's fade from alpha 1
     * to 0 over 700 ms.
     */
    final AlphaAnimator fadeAnimator = new AlphaAnimator(null);


    public DefaultBossAttack(Scene scene) {
        this.scene = scene;
        fadeAnimator.setValues(1.0f, 0f);
        fadeAnimator.setDuration(700);
    }

    public void createDefaultBossAttack(RPGPlusTextureManager textureManager) {
        for (int i = 0; i < sprites.length; i++) {
            final Sprite sprite = new Sprite();
            sprite.setAlpha(0f);
            sprites[i] = sprite;

            // Texture names are 1-based, so index 0 loads "BulletHole1".
            textureManager.loadTexture(RaidBossAssetUtils.getRaidBossImagePath("BulletHole" + (i + 1)), null, new RPGPlusTextureManager.TextureLoadedCallback() {
                @Override
                public void onTextureLoaded(String imageUri, AssetTexture texture) {
                    sprite.setTexture(texture);
                    float objectHeight = scene.getStage().getRect().height() * 0.6f;
                    // Scales uniformly so the hole is 60% of the stage height and keeps its aspect
                    // ratio. For example, a 1000-high stage and a 200x100 texture give a target of
                    // 600, a step of 6 and a size of 1200x600.
                    float scaleStep = objectHeight / sprite.getSize().y;
                    sprite.setSize(sprite.getSize().x * scaleStep, sprite.getSize().y * scaleStep);
                }
            });
            // Added before its texture arrives; at alpha 0 it stays invisible until a shot shows
            // it.
            scene.addChild(sprite);
        }
        final Sprite sprite = new Sprite();
        // The flash sprite starts hidden, and only the fade animator makes it visible.
        sprite.addManipulator(fadeAnimator);
        sprite.setAlpha(0f);

        textureManager.loadTexture(RaidBossAssetUtils.getRaidBossImagePath("hitRed"), null, new RPGPlusTextureManager.TextureLoadedCallback() {
            @Override
            public void onTextureLoaded(String imageUri, AssetTexture texture) {
                sprite.setTexture(texture);
                Rect stageRect = scene.getStage().getRect();
                // Stretched over the whole stage, without keeping the texture's aspect ratio.
                sprite.setSize(stageRect.width(), stageRect.height());
            }
        });
        scene.addChild(sprite);
    }

    public void defaultBossAttack(final RaidBossView.AnimationListener listener) {
        // Runs on a pool thread because of the sleeps; a full run takes about 500 + 6×166 + 333 =
        // 1829 ms.
        RPGPlusApplication.CACHED_THREAD_POOL.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    for (int shotsFired = 0; shotsFired < sprites.length; shotsFired++) {
                        playGunshotSound();
                        randomizeSprite(shotsFired);
                        fadeAnimator.start();
                        // Shots are 166 ms apart, so the 700 ms flash fade is restarted before the
                        // previous one ends.
                        Thread.sleep(166);
                    }
                    Thread.sleep(333);
                } catch (InterruptedException exception) {
                    // If we are interrupted, we should stop animating and perform the cleanups.
                } finally {
                    // Runs after a normal finish or an interruption. It hides only the bullet
                    // holes, which the animator does not touch, and the listener is then called on
                    // the pool thread.
                    for (int cleanIndex = 0; cleanIndex < sprites.length; cleanIndex++) {
                        sprites[cleanIndex].setAlpha(0);
                    }
                    listener.onAnimationFinished();
                }
            }

            private void randomizeSprite(int index) {
                Rect bounds = scene.getStage().getRect();
                Sprite sprite = sprites[index];
                // Keeps the sprite inside the stage horizontally when it fits; the y value gets
                // the same scaling for height on the next setPosition.
                float x = random.nextFloat() * (bounds.width() - sprite.getSize().x);
                float y = random.nextFloat();

                sprite.setPosition(x, y * (bounds.height() - sprite.getSize().y));
                // A hole stays visible until cleanup, so after the sixth shot all six holes are
                // showing.
                sprite.setAlpha(1f);

            }

            private void playGunshotSound() {
                Game.device().play(RaidBossSound.RAID_BOSS_GUNSHOT);
                Game.device().play(RaidBossSound.RAID_BOSS_GLASS_CRACK);
            }
        });
    }
}

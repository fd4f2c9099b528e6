/*
 * Raid boss attack effect made of six bullet hole sprites and a red hit glow, all added to the
 * given scene. create builds each sprite fully transparent and requests its texture, with a
 * callback holding this attack and that sprite; play hands the animation to a
 * RaidBossShotAnimation on the shared cached thread pool. The glow's AlphaAnimator, fading from 1
 * to 0 over 700, is kept as a field beside the sprites.
 */
package unnamed;

import com.lorsarix.pure2D.Scene;
import com.lorsarix.pure2D.animators.AlphaAnimator;
import android.text.TextUtils;

import java.util.Random;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.raidboss.graphics.Attack;
import jp.talveren.rpgplus.game.activities.raidboss.graphics.RaidBossStage;
import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

public class RaidBossBulletHoleAttack implements Attack {
    /**
     * Filled only by create, so the sprites exist only after it has run.
     */
    public final TexturedSprite[] bulletHoles = new TexturedSprite[6];
    public final Scene scene;
    public final Random random;
    public final AlphaAnimator hitGlowManipulator;

    public RaidBossBulletHoleAttack(Scene mainScene) {
        this.random = new Random();
        this.hitGlowManipulator = new AlphaAnimator(null);
        this.scene = mainScene;
        this.hitGlowManipulator.setValues(1f, 0f);
        this.hitGlowManipulator.setDuration(700);
    }

    @Override // jp.talveren.rpgplus.game.activities.raidboss.graphics.Attack
    public void create(RPGPlusTextureManager textureManager) {
        for (int i = 0; i < 6; i++) {
            TexturedSprite bulletHole = new TexturedSprite();
            bulletHole.setAlpha(0f);
            this.bulletHoles[i] = bulletHole;
            // Texture names are numbered from 1, so index 0 requests BulletHole1 and index 5
            // requests BulletHole6, each passed through raidBossImagePath.
            String bulletHoleUrl = ImagePaths.raidBossImagePath(CommonUtils.newStringBuilder("BulletHole").append(i + 1).toString());
            // An empty path is logged, but the texture load is still attempted.
            if (TextUtils.isEmpty(bulletHoleUrl)) {
                ServerLogger.logError(RaidBossBulletHoleAttack.class.getSimpleName(), " cannot load bulletHoleUrl, string is empty or null");
            }
            textureManager.loadTexture(bulletHoleUrl, null, new TextureScaleCallback(this, bulletHole));
            this.scene.addChild(bulletHole);
        }
        TexturedSprite hitGlow = new TexturedSprite();
        hitGlow.addManipulator(this.hitGlowManipulator);
        hitGlow.setAlpha(0.0f);
        String hitGlowUrl = ImagePaths.raidBossImagePath("hitRed");
        if (TextUtils.isEmpty(hitGlowUrl)) {
            ServerLogger.logError(RaidBossBulletHoleAttack.class.getSimpleName(), " cannot load hitGlowUrl, string is empty or null");
        }
        // The glow uses a TextureSizeCallback where the bullet holes use TextureScaleCallback.
        textureManager.loadTexture(hitGlowUrl, null, new TextureSizeCallback(this, hitGlow));
        this.scene.addChild(hitGlow);
    }

    // jp.talveren.rpgplus.game.activities.raidboss.graphics.Attack
    @Override
    public void play(RaidBossStage.AnimationListener animationListener) {
        RPGPlusApplication.CACHED_THREAD_POOL.execute(new RaidBossShotAnimation(this, animationListener));
    }
}

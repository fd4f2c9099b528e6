package unnamed;

import android.content.res.Resources;

import com.lorsarix.pure2D.Scene;

import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

/**
 * Rebuilds the boss attack stage's textures and drawables when its GL surface is recreated.
 */
public class MapSceneListener implements Scene.Listener {
    public final BossAttackStage owner;
    public final Resources resources;
    public final String imageKey;
    public final String imageKeyAlt;
    public final String hoverKey;
    public final String hoverKeyAlt;

    public MapSceneListener(BossAttackStage owner, Resources res, String imageKey, String imageKeyAlt, String stanceKey, String stanceKeyAlt) {
        super();
        this.owner = owner;
        this.resources = res;
        this.imageKey = imageKey;
        this.imageKeyAlt = imageKeyAlt;
        this.hoverKey = stanceKey;
        this.hoverKeyAlt = stanceKeyAlt;
    }

    /**
     * Acts only on a recreated surface; the first creation does nothing here.
     */
    public void onSurfaceCreated(RenderContext context, boolean isRecreated) {
        if (isRecreated) {
            BossAttackStage.setBounds(this.owner, this.owner.viewport.getRect());
            // Bounds grow past the viewport by 90 to the right and 45 at the bottom. A 0,0,800,480
            // viewport becomes 0,0,890,525.
            BossAttackStage.getBounds(this.owner).right += 90;
            BossAttackStage.getBounds(this.owner).bottom += 45;
            // A new texture manager comes first, because the background, portrait and attacks
            // below are all created from it.
            BossAttackStage.setTextureManager(this.owner, new RPGPlusTextureManager(this.owner, this.resources));
            BossAttackStage.addBackgroundTo(this.owner, this.imageKey, this.imageKeyAlt);
            BossAttackStage.addPortraitTo(this.owner, this.hoverKey, this.hoverKeyAlt);
            BossAttackStage.getIntroAttack(this.owner).create(BossAttackStage.getTextureManager(this.owner));
            BossAttackStage.getLoopAttack(this.owner).create(BossAttackStage.getTextureManager(this.owner));
            BossAttackStage.getOutroAttack(this.owner).create(BossAttackStage.getTextureManager(this.owner));
        }
    }
}

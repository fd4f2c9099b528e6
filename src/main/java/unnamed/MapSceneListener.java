/*
 * Holds a raid boss view plus resources and two pairs of image keys. When the GL surface is
 * created for the first time, it sets up that view's stage: its bounds, a texture manager, a
 * background, a portrait and three attack animations.
 */
package unnamed;

import android.content.res.Resources;

import com.lorsarix.pure2D.Scene;
import com.lorsarix.pure2D.gl.gl10.GLState;

import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

/**
 * Builds the raid boss view's textures and drawables when its GL surface is first created.
 */
public class MapSceneListener implements Scene.Listener {
    public final RaidBossView owner;
    public final Resources resources;
    public final String imageKey;
    public final String imageKeyAlt;
    public final String hoverKey;
    public final String hoverKeyAlt;

    public MapSceneListener(RaidBossView owner, Resources res, String imageKey, String imageKeyAlt, String stanceKey, String stanceKeyAlt) {
        super();
        this.owner = owner;
        this.resources = res;
        this.imageKey = imageKey;
        this.imageKeyAlt = imageKeyAlt;
        this.hoverKey = stanceKey;
        this.hoverKeyAlt = stanceKeyAlt;
    }

    /**
     * Builds the stage on the first surface creation only, so recreating the surface does not add
     * a second set of drawables.
     */
    @Override
    public void onSurfaceCreated(GLState glState, boolean firstTime) {
        if (firstTime) {
            // The bounds start from the stage rectangle and then grow by 90 on the right edge and
            // 45 on the bottom; a rectangle with right 480 and bottom 320 ends at 570 and 365.
            RaidBossView.setBounds(this.owner, this.owner.getStage().getRect());
            RaidBossView.getBounds(this.owner).right += 90;
            RaidBossView.getBounds(this.owner).bottom += 45;
            // The texture manager is set before the three attacks are created, since each create
            // call is given the manager read back from the view.
            RaidBossView.setTextureManager(this.owner, new RPGPlusTextureManager(this.owner, this.resources));
            RaidBossView.addBackgroundTo(this.owner, this.imageKey, this.imageKeyAlt);
            RaidBossView.addPortraitTo(this.owner, this.hoverKey, this.hoverKeyAlt);
            RaidBossView.getIntroAttack(this.owner).create(RaidBossView.getTextureManager(this.owner));
            RaidBossView.getLoopAttack(this.owner).create(RaidBossView.getTextureManager(this.owner));
            RaidBossView.getOutroAttack(this.owner).create(RaidBossView.getTextureManager(this.owner));
        }
    }
}

/*
 * A raid boss player attack whose only customization is its attack image path.
 */
package unnamed;

import com.lorsarix.pure2D.Scene;

import jp.talveren.rpgplus.game.activities.raidboss.graphics.PlayerAttack;

public class GunblastPlayerAttack extends PlayerAttack {
	public GunblastPlayerAttack(Scene scene) {
		super(scene);
	}

	@Override
	public String getAttackUrl() {
		return ImagePaths.raidBossImagePath("gunblast2Force"); 
	}
}

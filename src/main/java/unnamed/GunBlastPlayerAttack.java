/*
 * Raid boss player attack that takes its image from the raid boss image path for gunblast2Quick.
 */
package unnamed;

import com.lorsarix.pure2D.Scene;

import jp.talveren.rpgplus.game.activities.raidboss.graphics.PlayerAttack;

public class GunBlastPlayerAttack extends PlayerAttack {

	public GunBlastPlayerAttack(Scene scene) {
		super(scene);
	}

	@Override
	public String getAttackUrl() {
		return ImagePaths.raidBossImagePath("gunblast2Quick");
	}
}

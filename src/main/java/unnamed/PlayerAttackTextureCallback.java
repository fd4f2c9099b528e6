/*
 * Once the attack texture is loaded, sets it on the attack sprite and lays the sprite out from the
 * stage rectangle. The sprite is three quarters of the stage's width and height, centred
 * horizontally and shifted up by 5% of the stage height.
 */
package unnamed;

import android.graphics.Rect;

import jp.talveren.rpgplus.game.activities.raidboss.graphics.PlayerAttack;
import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

public class PlayerAttackTextureCallback implements RPGPlusTextureManager.TextureLoadedCallback {
    public final PlayerAttack attack;

    public PlayerAttackTextureCallback(PlayerAttack owner) {
        this.attack = owner;
    }

    @Override
    public void onTextureLoaded(String resourcePath, AssetTexture texture) {
        attack.mAttackSprite.setTexture(texture);

        Rect stageRect = attack.mScene.getStage().getRect();
        attack.mAttackSprite.setSize(stageRect.width() * 0.75f, stageRect.height() * 0.75f);
        // Example: an 800x600 stage gives a 600x450 sprite, and move receives x = 400 - 300 = 100
        // and y = -30.
        attack.mAttackSprite.move((stageRect.width() / 2.0f) - (attack.mAttackSprite.getSize().x / 2.0f),
                (-stageRect.height() * 0.05f));
    }
}

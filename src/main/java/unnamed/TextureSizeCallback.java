/*
 * Once the texture loads, it is set on the sprite, and the sprite is sized to the owner's stage
 * rectangle as read at load time, so its size matches the stage.
 */
package unnamed;

import android.graphics.Rect;

import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

public class TextureSizeCallback implements RPGPlusTextureManager.TextureLoadedCallback {
    public final RaidBossBulletHoleAttack owner;
    public final TexturedSprite view;

    public TextureSizeCallback(RaidBossBulletHoleAttack owner, TexturedSprite view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onTextureLoaded(String s, AssetTexture texture) {
        view.setTexture(texture);
        Rect bRect = owner.scene.getStage().getRect();
        view.setSize(bRect.width(), bRect.height());
    }
}

/*
 * When a raid boss texture finishes loading, applies it to the sprite, sizes the sprite to the
 * view's bounds, then starts the background and portrait tweens.
 */
package unnamed;

import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

/**
 * Callback handler for setting {@link #sprite}'s texture and size.
 */
public class RaidBossTextureCallback implements RPGPlusTextureManager.TextureLoadedCallback {
    public final RaidBossView raidBossView;
    public final TexturedSprite sprite;

    public RaidBossTextureCallback(RaidBossView raidBossView, TexturedSprite sprite) {
        this.raidBossView = raidBossView;
        this.sprite = sprite;
    }

    @Override
    public void onTextureLoaded(String textureName, AssetTexture texture) {
        this.sprite.setTexture(texture);
        this.sprite.setSize(RaidBossView.getBounds(raidBossView).width(), RaidBossView.getBounds(raidBossView).height());

        // Starting the tweens here ties both animations to the texture being ready and sized.
        RaidBossView.getBackgroundTween(raidBossView).start();
        RaidBossView.getPortraitTween(raidBossView).start();
    }
}

/*
 * Texture-loaded callback that puts the texture on the sprite and rescales the sprite uniformly,
 * so that its height becomes 60% of the owner's stage height.
 */
package unnamed;

import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

public class TextureScaleCallback implements RPGPlusTextureManager.TextureLoadedCallback {
            public final RaidBossBulletHoleAttack owner;
            public final TexturedSprite sprite;

            public TextureScaleCallback(RaidBossBulletHoleAttack owner, TexturedSprite sprite) {
                this.owner = owner;
                this.sprite = sprite;
            }

            @Override
            public void onTextureLoaded(String name, AssetTexture texture) {
                sprite.setTexture(texture);
                // For example, a 1000-pixel stage and a 200-pixel sprite give 600 / 200 = 3, so
                // width and height both triple and the aspect ratio is kept.
                float scale = (owner.scene.getStage().getRect().height() * 0.6f) / sprite.getSize().y;
                sprite.setSize(sprite.getSize().x * scale, sprite.getSize().y * scale);
            }
        }

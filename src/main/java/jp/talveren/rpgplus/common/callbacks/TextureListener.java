package jp.talveren.rpgplus.common.callbacks;

import jp.talveren.rpgplus.game.model.graphics.Texture;

/**
 * Told once a texture has loaded and is ready to draw.
 */
public interface TextureListener {
    void onTextureReady(Texture texture);
}

/*
 * Handles texture loads for an animated body. Each loaded texture is stored in the body's texture
 * map under its path, and once the body reports itself fully loaded it is made alive and visible.
 */
package unnamed;

import jp.talveren.rpgplus.common.ui.animation.AniBody;
import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

public class AniBodyTextureCallback implements RPGPlusTextureManager.TextureLoadedCallback {
    public final AniBody body;

    public AniBodyTextureCallback(AniBody body) {
        this.body = body;
    }

    @Override
    public void onTextureLoaded(String path, AssetTexture texture) {
        AniBody.getTextures(body).put(path, texture);
        // This check runs after each stored texture. The body is switched on by the first load for
        // which the check passes, and any later load sets the same flags again.
        if (AniBody.isBodyLoaded(body)) {
            String tag = AniBody.TAG;
            String message = "Textures loaded for " + AniBody.getOptions(body).toString();
            body.setAlive(true);
            body.setVisible(true);
        }
    }
}

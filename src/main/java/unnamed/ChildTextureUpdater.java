/*
 * When a texture finishes loading, sets it on every child of the held container, each of which
 * must be an EmitterParticle or the cast fails.
 */
package unnamed;

import com.lorsarix.pure2D.containers.Container;

import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

public class ChildTextureUpdater implements RPGPlusTextureManager.TextureLoadedCallback {

    public final Container container;

    public ChildTextureUpdater(RainTextureLoader host, Container container) {
        this.container = container;
    }

    @Override
    public void onTextureLoaded(String name, AssetTexture texture) {
        // Children are counted when the callback runs, so particles added later do not get the
        // texture from this call.
        int kids = container.getNumChildren();
        for (int i = 0; i < kids; ++i) {
            EmitterParticle particle = (EmitterParticle) container.getChildAt(i);
            particle.setTexture(texture);
        }
    }
}

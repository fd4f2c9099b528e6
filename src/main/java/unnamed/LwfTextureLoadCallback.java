package unnamed;

import com.lorsarix.pure2D.lwf.LWFData;
import com.lorsarix.pure2D.lwf.LWFObject;

import jp.talveren.rpgplus.common.ui.lwf.LwfLoadListener;
import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

/**
 * This class keeps track of the {@link LwfLoadListener} that should be called back when all the needed textures are
 * loaded, the index of this load, and the LWFData object we were asked to load.
 */
public final class LwfTextureLoadCallback implements RPGPlusTextureManager.TextureLoadedCallback {
    public final LwfLoadListener listener;
    public final int loadId;
    public final LWFData result;
    public final LWFObject target;

    /**
     * @param listener The listener to call back when the load completes
     * @param loadId The index of this load
     * @param result The LWFData returned as part of this load request
     * @param target The target in which the result will be used
     */
    public LwfTextureLoadCallback(LwfLoadListener listener, int loadId, LWFData result, LWFObject target) {
        this.listener = listener;
        this.loadId = loadId;
        this.result = result;
        this.target = target;
    }

    @Override
    public void onTextureLoaded(String url, AssetTexture loaded) {
        // Each texture is recorded first, so allTexturesLoaded counts the one that just arrived.
        listener.onTextureLoaded(loaded, loadId, url);
        if (listener.allTexturesLoaded()) {
            // This runs only once every texture is in. A false result means the LWFData was
            // disposed, so handleUnavailable is called instead of handleCreated.
            if (LwfLoader.applyTextures(result, listener.getTextures(), target)) {
                listener.handleCreated(target, result);
            }
            else {
                listener.handleUnavailable("LWFData was disposed of before loading textures could complete");
            }
        }
    }
}

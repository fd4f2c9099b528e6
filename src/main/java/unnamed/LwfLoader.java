package unnamed;

import com.lorsarix.pure2D.Stage;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.lwf.LWFData;
import com.lorsarix.pure2D.lwf.LWFObject;
import android.text.TextUtils;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.lwf.LwfLoadListener;
import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

/**
 * Static helpers that load LWF data and its textures and attach them to an LWFObject.
 */
public class LwfLoader {

    public static final String TAG = "mw";

    public static final String cdnBaseUrl = ConfigKey.ASSET_NETWORK_CDN.toString();

    /*
     * Asset configuration used when loading the LWF textures.
     */
    public static final AssetConfig textureManager = AssetConfig.create();

    /**
     * Apply the loaded textures to the LWFData object.
     * 
     * @param lwfData
     *            LWFData object
     * @param textures
     *            textures to apply
     * @param p
     *            LWF parent object
     * @return true if lwfData is valid and is able to apply textures, or return false.
     */
	public static boolean applyTextures(LWFData lwfData, Texture[] textures, LWFObject p) {
   		// Returns false and attaches nothing when the data or its manager field is null. Data with a
   		// null manager gets dispose() called instead.
   		boolean ret = false;
    	if (lwfData != null && lwfData.manager != null) {
	        int id = lwfData.dataId;
	        int texturenum = lwfData.getTextureNum(id);
	        int glids[] = new int[texturenum];
	        float scaleXs[] = new float[texturenum];
	        float scaleYs[] = new float[texturenum];
	        for (int i = 0; i < texturenum; i++) {
	            // textures must hold at least getTextureNum entries. A null texture gets id -1 and
	            // zero scale so the indexes still line up.
	            Texture texture = textures[i];
	            if (texture != null) {
	            	glids[i] = texture.getTextureID();
	            	scaleXs[i] = texture.coordScaleX;
	            	scaleYs[i] = texture.coordScaleY;
	            } else {
	            	glids[i] = -1;
	            	scaleXs[i] = 0.0f;
	            	scaleYs[i] = 0.0f;
	            }
	        }
	        lwfData.setGLTexture(id, glids, scaleXs, scaleYs);
	        p.attachLWF(lwfData);
        	ret = true;
        } else {
        	if (lwfData != null) {
        		lwfData.dispose();
        	}
        }
        return ret;
    }

    /**
     * Loads LWF asset to render from local storage or CDN and hands it with a new LWF parent clip to the load
     * callback.
     */
    public static void loadLwf(final String lwfPath, final TextureSurfaceView parent, final LwfLoadListener listener) {
        final LWFObject p = new LWFObject();
        p.setAutoUpdateBounds(true);
        
        // A local version of -1 means there is no local copy. The listener is told, but the load
        // below still runs.
        if (RPGPlusApplication.imageLoader.probe(LWFData.class, lwfPath) == -1) {
            listener.handleUnavailable(lwfPath + " was not available locally. Downloading for next time.");
        }

        AssetLoader2 loader = RPGPlusApplication.imageLoader;
        loader.loadAsync(LWFData.class, 0, cdnBaseUrl, lwfPath, null, 
                new LwfLoadCallback(listener, parent, p, lwfPath, false));
    }

    /**
     * Preload LWF texture data with given path and LWF data that has just been fetched from either local storage or
     * CDN.
     * 
     * @param parent
     * @param lwfPath
     * @param lwfData
     * @param surfaceView
     * @param assetCached
     * @param listener
     */
    public static void preloadTextures(LWFObject parent, String lwfPath, LWFData lwfData, TextureSurfaceView surfaceView,
            boolean assetCached, final LwfLoadListener listener) {

        // Report all of the missing paths.
        if (!assetCached) {
            // Only checked when the asset was not cached. Each texture path missing from the asset
            // store is reported before loading starts.
            for (int i = 0; i < lwfData.getTextureNum(); i++) {
                String texturePath = ImagePaths.siblingPath(lwfPath, lwfData.getTextureName(i));
                if (!GameServices.getAssetStore().contains(texturePath)) {
                    listener.handleUnavailable(texturePath + " was not available locally. Downloading for next time.");
                }
            }
        }

        // Load all of the textures.
        int textureCount = lwfData.getTextureNum();
        // The listener learns the texture count before any texture load begins.
        listener.setTextureCount(textureCount);
        RPGPlusTextureManager textureManager = (RPGPlusTextureManager) surfaceView.textureManager;
        Runnable runnable = new LwfLoadRunnable(textureCount, parent, lwfData, lwfPath,
                textureManager, listener);
        Stage stage = surfaceView.stage;

        // With a stage, texture loading is queued on it. Without one, it runs at once on the
        // calling thread.
        if (stage != null) {
            stage.queueEvent(runnable);
        } else {
            runnable.run();
        }
    }

    public static void loadTextureImage(final int index, final LWFObject parent, final LWFData imageLwfData,
            final String path, final RPGPlusTextureManager textureManager, final LwfLoadListener listener) {
        final String texturePath = ImagePaths.siblingPath(path, imageLwfData.getTextureName(index));
        // When this check holds, an error is logged, but the load is still tried with the same
        // path.
        if (TextUtils.isEmpty(texturePath)) {
            ServerLogger.logError(LwfLoader.class.getSimpleName(), "cannot create Lwf image, texturePath is null or empty");
        }

        final LwfTextureLoadCallback callback = new LwfTextureLoadCallback(listener, index, imageLwfData,
                parent);
        textureManager.loadTexture(texturePath, LwfLoader.textureManager, callback);
    }
}

/*
 * Loads an LWF animation and its textures into an LWFObject and reports the result through an
 * LwfLoadListener. The LWF file is fetched through the game's asset service with LwfParser. Once
 * parsed, it is registered with the scene's LWFManager, and a task on the scene's event queue
 * requests every texture. Each texture callback records its texture, and the one that completes
 * the set attaches the data to the object or reports it unavailable. When waitForDownloads is
 * false, each asset not already stored locally is first reported unavailable, but loading still
 * continues.
 */
package jp.talveren.rpgplus.graphics.lwf;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.lwf.LWFData;
import com.lorsarix.pure2D.lwf.LWFManager;
import com.lorsarix.pure2D.lwf.LWFObject;

import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.graphics.RPGPlusScene;
import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;
import jp.talveren.rpgplus.services.assets.AssetConsumer;
import unnamed.AssetConfig;
import unnamed.AssetTexture;

public class LwfLoader {
	public static final String TAG = LwfLoader.class.getSimpleName();
	private static final AssetConfig defaultTextureOptions = AssetConfig.defaultOptions();

	public static void loadLwf(String assetPath, RPGPlusScene scene, LwfLoadListener listener) {
		LWFObject object = new LWFObject();
		object.setAutoUpdateBounds(true);
		// This short form always waits for downloads and uses a fresh object whose bounds follow
		// its content.
		loadLwf(object, assetPath, scene, true, listener);
	}

	public static void loadLwf(LWFObject object, String assetPath, RPGPlusScene scene, boolean waitForDownloads, LwfLoadListener listener) {
		// A missing LWF file is reported before the fetch, yet the fetch below still runs, so the
		// file is retrieved either way.
		if (!waitForDownloads) {
			checkLwfAvailability(assetPath, listener);
		}
		fetchLwfData(object, assetPath, scene, waitForDownloads, listener);
	}

	private static void fetchLwfData(final LWFObject object, final String assetPath, final RPGPlusScene scene, final boolean waitForDownloads, final LwfLoadListener listener) {
		AssetConsumer consumer = new AssetConsumer() {
			@Override
			public void onAssetLoaded(String loadedPath, Object asset) {
				onLwfDataLoaded(loadedPath, (LWFData) asset);
			}

			public void onLwfDataLoaded(String loadedPath, LWFData assetValue) {
				final LWFManager lwfManager = scene.getLwfManager();

				// Without a manager the data is never registered and no texture is requested, so
				// only the unavailable report reaches the listener.
				if (lwfManager != null) {
					lwfManager.addLWFData(assetValue);
					// Setting the manager here is what attachIfValid later checks; if it has been
					// cleared by then, the data is disposed instead of attached.
					assetValue.setLWFManager(lwfManager);

					queueTextureLoads(object, assetPath, assetValue, scene, waitForDownloads, listener);
				} else {
					listener.callOnUnavailable("LWFManager was null for " + assetPath);
				}
			}

			@Override
			public void onAssetUnavailable(String unavailablePath) {
				listener.callOnUnavailable("LWF data load FAILURE for " + assetPath);
			}
		};

		Game.assets().retrieveAsset(assetPath, new LwfParser(), consumer);
	}

	private static void queueTextureLoads(final LWFObject object, final String assetPath, final LWFData data, final RPGPlusScene scene, final boolean waitForDownloads, final LwfLoadListener listener) {
		if (!waitForDownloads) {
			checkTextureAvailability(data, assetPath, listener);
		}

		final int textureNum = data.getTextureNum();
		// The count is handed over before any texture request is queued, so it is in place before
		// the first texture callback.
		listener.setNumberOfTextures(textureNum);

		final RPGPlusTextureManager textureManager = (RPGPlusTextureManager) scene.getTextureManager();
		scene.queueEvent(new Runnable() {
			@Override
			public void run() {
				// With zero textures no callback ever runs, so neither callOnCreated nor
				// callOnUnavailable is called from here.
				for (int texIndex = 0; texIndex < textureNum; texIndex++) {
					loadTexture(texIndex, object, data, assetPath, textureManager, listener);
				}
			}
		});
	}

	private static void loadTexture(final int texIndex, final LWFObject object, final LWFData data, final String assetPath, final RPGPlusTextureManager textureManager, final LwfLoadListener listener) {
		String texturePath = AssetUtils.getLwfImagePath(assetPath, data.getTextureName(texIndex));
		RPGPlusTextureManager.TextureLoadedCallback callback = new RPGPlusTextureManager.TextureLoadedCallback() {

			@Override
			public void onTextureLoaded(String texturePath, AssetTexture texture) {
				// texIndex is passed along so the texture can be matched to its slot in the LWF
				// data, whatever order the loads finish in.
				listener.textureLoaded(texture, texIndex, texturePath);

				// Only the callback that completes the set goes on to attach or fail, so the
				// object is attached at most once per load.
				if (listener.areAllTexturesLoaded()) {
					if (attachIfValid(data, listener.getTextures(), object)) {
						listener.callOnCreated(object, data);
					} else {
						listener.callOnUnavailable("LWFData was disposed of before loading textures could complete");
					}
				}
			}
		};

		textureManager.loadTexture(texturePath, defaultTextureOptions, callback);
	}

	/**
	 * Returns true only for non-null data that still has a manager. If the manager has been
	 * cleared, the data is disposed and false is returned. Null data returns false and does
	 * nothing.
	 */
	static boolean attachIfValid(LWFData data, Texture[] textures, LWFObject object) {
		boolean attached = false;
		if (data != null) {
			if (data.getLWFManager() == null) {
				data.dispose();
			} else {
				data.setTextures(textures);
				object.attachLWF(data);
				attached = true;
			}
		}
		return attached;
	}

	private static void checkLwfAvailability(String assetPath, LwfLoadListener listener) {
		reportUncachedAsset(assetPath, listener);
	}

	private static void checkTextureAvailability(LWFData data, String assetPath, LwfLoadListener listener) {
		for (int textureIndex = 0; textureIndex < data.getTextureNum(); textureIndex++) {
			// The path is built the same way as in loadTexture, so the check covers the exact
			// files that will be requested.
			String path = AssetUtils.getLwfImagePath(assetPath, data.getTextureName(textureIndex));
			reportUncachedAsset(path, listener);
		}
	}

	/**
	 * This only checks local presence and reports a miss; it never stops the load.
	 */
	private static void reportUncachedAsset(String assetPath, LwfLoadListener listener) {
		if (!Game.assets().contains(assetPath)) {
			listener.callOnUnavailable(assetPath + " was not available locally. Downloading for next time.");
		}
	}

}

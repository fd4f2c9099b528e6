/*
 * Loads a raid boss rain texture through RPGPlusTextureManager and hands the result to a
 * ChildTextureUpdater bound to this loader and the given container.
 */
package unnamed;

import android.graphics.Rect;

import com.lorsarix.pure2D.containers.Container;
import android.text.TextUtils;

import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

public class RainTextureLoader {

	public final RPGPlusTextureManager textureManager;
	public final Rect bounds;
	
	public RainTextureLoader(RPGPlusTextureManager textureManager, Rect bounds) {
		this.textureManager = textureManager;
		this.bounds = bounds;
	}

	public final void loadRainTexture(final String rainImagePath, Container container) {
		final String assetPath = ImagePaths.raidBossImagePath(rainImagePath);
		
		// An empty path is only logged to the server; the load is still requested with it.
		if (TextUtils.isEmpty(assetPath)) {
			ServerLogger.logError(RainTextureLoader.class.getSimpleName(), "cannot create rain texture, rainImagePath is null or empty");
		}
		textureManager.loadTexture(assetPath, null, new ChildTextureUpdater(this, container));
	}

}

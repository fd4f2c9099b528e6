package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.ui.animation.AniBody;
import jp.talveren.rpgplus.game.activities.profile.AniFile;

/**
 * Callback run as animation frames arrive. It builds and stores the ani file once all expected
 * frames are present.
 */
public class AniFileWorkDone implements WorkDoneCallback {
	public final AniFileFactory manager;
	public final AniBody.AniBodyCallback callback;
	public final String aniName;
	public final String aniKind;
	public final AvatarOutfit aniData;

	public AniFileWorkDone(final AniFileFactory manager, final AniBody.AniBodyCallback callback, final String aniName, final String aniKind, final AvatarOutfit aniData) {
		this.manager = manager;
		this.callback = callback;
		this.aniName = aniName;
		this.aniKind = aniKind;
		this.aniData = aniData;
	}

	/**
	 * Any call where the file is already built, or frames.size() is still below the manager's
	 * expected frame count (value), reports null to the callback instead.
	 */
	@Override
	public void onWorkDone() {
		// build only once every expected frame has arrived
		if (!AniFileFactory.isBuilt(this.manager) && this.manager.layout != null && !this.manager.layout.frames.isEmpty() && this.manager.layout.frames.size() >= this.manager.value) {
			new StringBuilder("building animation workDone() received all: ").append(this.aniName).append(" ").append(this.aniKind).toString();
			AniFileFactory.classifyAssetsFor(this.manager, this.aniName, this.aniKind, this.aniData);

			final AniFile aniFile = new AniFile(this.manager.floatData, this.manager.resourceNames, this.manager.requiredImageNames);

			try {
				final String message = "building animation workDone() storing ani file: " + this.aniName + "_" + this.aniKind;
				// On the normal path the aniFile goes to AniFileTaskObserver, and this method does
				// not call the callback itself.
				GameServices.getAssetStore().storeText(this.manager.resourcePath, AniFileFactory.buildPlist(this.manager), new AniFileTaskObserver(this, aniFile));
			}
			catch (final OutOfMemoryError e) {
				// hand the ani file over directly when it cannot be stored
				e.printStackTrace();
				this.callback.onAniFileLoaded(aniFile);
			}
		}
		else {
			this.callback.onAniFileLoaded(null);
		}
	}
}

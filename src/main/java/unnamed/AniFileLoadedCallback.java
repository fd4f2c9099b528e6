/*
 * When an animation file finishes loading, applies it to the waiting AniBody and keeps it in that
 * body's data cache under the key it was requested with.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.ui.animation.AniBody;
import jp.talveren.rpgplus.game.activities.profile.AniFile;

public class AniFileLoadedCallback implements AniBody.AniBodyCallback {
    public final AniBody aniBody;
    public final String assetName;
    public final Direction assetLoader;
    public final String cacheKey;
    public final WorkDoneCallback doneCallback;

    public AniFileLoadedCallback(AniBody aniBody, String assetName, Direction assetLoader, String cacheKey, WorkDoneCallback doneCallback) {
        this.aniBody = aniBody;
        this.assetName = assetName;
        this.assetLoader = assetLoader;
        this.cacheKey = cacheKey;
        this.doneCallback = doneCallback;
    }

    @Override
    public void onAniFileLoaded(AniFile aniFile) {
        String tag = AniBody.TAG;
        String message = "AniFile Done for " + this.assetName + "_" + this.assetLoader;
        // The done callback is handed on to applyDataTo rather than called here, and the file is
        // put in the cache only after it has been applied.
        AniBody.applyDataTo(this.aniBody, aniFile, this.cacheKey, this.doneCallback);
        AniBody.getDataCache(this.aniBody).put(this.cacheKey, aniFile);
    }
}

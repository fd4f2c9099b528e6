/*
 * Callback that, once an animation file has loaded, stores the resulting AniFile in the given
 * AniBody's data cache under the key it was created with.
 */
package unnamed;

import jp.talveren.rpgplus.common.ui.animation.AniBody;
import jp.talveren.rpgplus.game.activities.profile.AniFile;

/**
 * Puts the loaded ani file into the body's cache
 */
public class AniFileLoadedCallback2 implements AniBody.AniBodyCallback {
    public final AniBody aniBody;
    public final String fileKey;

    public AniFileLoadedCallback2(AniBody aniBody, String fileKey) {
        this.aniBody = aniBody;
        this.fileKey = fileKey;
    }

    @Override
    public void onAniFileLoaded(AniFile result) {
        AniBody.getDataCache(aniBody).put(fileKey, result);
    }
}

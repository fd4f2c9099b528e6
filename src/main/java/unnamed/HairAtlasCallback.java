package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.callbacks.WorkDoneWithResultCallback;

/**
 * Told when the hair atlas of an animation has loaded or failed: records a failure, marks the hair
 * slot done (through hairBypassed, as when no hair atlas is needed) and passes the news on.
 */
public class HairAtlasCallback implements WorkDoneWithResultCallback {
    public final AssetClassifier owner;
    public final String name;
    public final String direction;
    public final WorkDoneCallback callback;

    public HairAtlasCallback(AssetClassifier owner, String name, String direction, WorkDoneCallback callback) {
        this.owner = owner;
        this.name = name;
        this.direction = direction;
        this.callback = callback;
    }

    @Override
    public void onWorkDone(boolean status) {
        // Sticky flag: one failure sets it, and later successes never clear it.
        owner.missingAction |= !status;
        AssetClassifier.setHairBypassed(owner, true);
        callback.onWorkDone();
    }
}

package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.callbacks.WorkDoneWithResultCallback;

/**
 * Told when the avatar (top) atlas of an animation has loaded or failed: records a failure, marks
 * the atlas slot done (the classifier's fourth readiness flag, bottomReady) and passes the news on.
 */
public class AvatarAtlasCallback implements WorkDoneWithResultCallback {
    public final AssetClassifier owner;
    public final String name;
    public final String direction;
    public final WorkDoneCallback callback;

    public AvatarAtlasCallback(AssetClassifier owner, String name, String direction, WorkDoneCallback callback) {
        this.owner = owner;
        this.name = name;
        this.direction = direction;
        this.callback = callback;
    }

    @Override
    public void onWorkDone(boolean status) {
        // Sticky flag: one failure sets it, and later successes never clear it.
        owner.missingAction |= !status;
        AssetClassifier.setBottomReady(owner, true);
        callback.onWorkDone();
    }
}

/*
 * Runs when asset classification finishes for one asset. It records on the owning classifier
 * whether a result was missing, marks hair as ready, and then passes completion on to the wrapped
 * callback.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.callbacks.WorkDoneWithResultCallback;

public class AssetClassifyCallback5 implements WorkDoneWithResultCallback {
    public final AssetClassifier owner;
    public final String assetId;
    public final String assetName;
    public final WorkDoneCallback doneCallback;

    public AssetClassifyCallback5(AssetClassifier owner, String assetId, String assetName, WorkDoneCallback callback) {
        this.owner = owner;
        this.assetId = assetId;
        this.assetName = assetName;
        doneCallback = callback;
    }

    @Override
    public void onWorkDone(boolean bottomInfo) {
        String tag = AssetClassifier.TAG;
        StringBuilders.create("classifyAssets completed: ").append(assetId).append(" ").append(assetName)
                .append(" bottomInfo ").append(bottomInfo).toString();
        // This is a sticky OR. Once any completion reports false, missingAction stays true, and
        // later true results do not clear it.
        owner.missingAction |= !bottomInfo;
        AssetClassifier.setHairReady(owner, true);
        // The wrapped callback runs last, after the owner's flags are updated.
        doneCallback.onWorkDone();
    }
}

/*
 * Reports the end of one asset classification step back to its AssetClassifier. It records a
 * failure into the owner's missingAction flag, marks the owner's top as ready, and then passes
 * completion on to the wrapped callback.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.callbacks.WorkDoneWithResultCallback;

public class AssetClassifyCallback4 implements WorkDoneWithResultCallback {
    public final AssetClassifier owner;
    public final String name;
    public final String bodyInfo;
    public final WorkDoneCallback callback;

    public AssetClassifyCallback4(AssetClassifier owner, String name, String bodyInfo, WorkDoneCallback callback) {
        this.owner = owner;
        this.name = name;
        this.bodyInfo = bodyInfo;
        this.callback = callback;
    }

    @Override
    public void onWorkDone(boolean status) {
        final String tag = AssetClassifier.TAG;
        CommonUtils.newStringBuilder("classifyAssets completed: ").append(name).append(" ").append(bodyInfo).append(" bodyInfo ").append(status).toString();
        // The OR-assign keeps missingAction set once any step has failed, so a later successful
        // step cannot clear it.
        owner.missingAction |= !status; //if not success set missing to true
        AssetClassifier.setTopReady(owner, true);
        // Runs only after the owner's flags are updated, so whatever the callback triggers sees
        // them already set.
        callback.onWorkDone();
    }
}

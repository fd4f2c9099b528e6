/*
 * Receives the result of an asset classification step. It records on the owning classifier whether
 * the step reported false, marks the classifier's body as ready, and then hands control to the
 * caller's callback.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.callbacks.WorkDoneWithResultCallback;

/**
 * Callback run when asset classification completes; updates the classifier and notifies a WorkDoneCallback.
 */
public class ClassifyAssetsCallback implements WorkDoneWithResultCallback {
	public final AssetClassifier owner;
	public final String sourceName;
	public final String targetName;
	public final WorkDoneCallback callback;

	public ClassifyAssetsCallback(AssetClassifier owner, String sourceName, String targetName, WorkDoneCallback callback) {
		this.owner = owner;
		this.sourceName = sourceName;
		this.targetName = targetName;
		this.callback = callback;
	}

	@Override
	public void onWorkDone(boolean flashAnimation) {
        String unused = AssetClassifier.TAG;
		CommonUtils.newStringBuilder("classifyAssets completed: ").append(this.sourceName).append(" ").append(this.targetName).append(" flashAnimation ").append(flashAnimation).toString();
        // The flag is sticky: once any completion reports false it stays true, because a later
        // true result is ORed with the current value rather than replacing it.
        this.owner.missingAction = !flashAnimation | this.owner.missingAction;
		AssetClassifier.setBodyReady(this.owner, true);
		// Runs last, so the caller sees the updated flag and ready state.
		this.callback.onWorkDone();
	}
}

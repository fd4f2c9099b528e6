package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.callbacks.WorkDoneWithResultCallback;

/**
 * Callback run when the classification of an asset is done. It updates the classifier state and
 * then notifies the completion callback.
 */
public class ClassifyAssetsCallback2 implements WorkDoneWithResultCallback {
    public final AssetClassifier classifier;
    public final String assetName;
    public final String assetType;
    public final WorkDoneCallback completionCallback;

    public ClassifyAssetsCallback2(AssetClassifier classifier, String assetName, String assetType, WorkDoneCallback completionCallback) {
        this.classifier = classifier;
        this.assetName = assetName;
        this.assetType = assetType;
        this.completionCallback = completionCallback;
    }

    @Override
    public void onWorkDone(boolean topInfo) {
        // Sticky: one failed result sets missingAction, and later successes never clear it.
        classifier.missingAction = !topInfo | classifier.missingAction;
        AssetClassifier.setBottomReady(classifier, true);
        // Completion is signalled on success or failure, after the classifier state has been
        // updated.
        completionCallback.onWorkDone();
    }
}

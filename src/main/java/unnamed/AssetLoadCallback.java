/*
 * Bridges a boolean classification result to a plain completion callback. A failed result is
 * folded into the classifier's missingAction flag, the classifier's hair-bypassed state is set,
 * and only then is the wrapped callback fired.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.callbacks.WorkDoneWithResultCallback;

/**
 * Called when asset classification completes.
 */
public class AssetLoadCallback implements WorkDoneWithResultCallback {
    /**
     * @param callback callback to be bubbled up when we're ready.
     * @param assetName asset name
     * @param hairName hair asset name
     */
    public AssetLoadCallback(AssetClassifier classifier, String assetName, String hairName,
            WorkDoneCallback callback) {
        this.classifier = classifier;

        this.assetName = assetName;
        this.hairName = hairName;

        this.callback = callback;
    }

    @Override
    public void onWorkDone(boolean result) {
        CommonUtils.newStringBuilder("classifyAssets completed: ")
                .append(assetName)
                .append(" ")
                .append(hairName)
                .append(" hair ")
                .append(result)
                .toString();
        // The flag is sticky: a false result sets it true, and a true result leaves any earlier
        // failure in place, so one failed classification keeps it set.
        classifier.missingAction = !result || classifier.missingAction;
        AssetClassifier.setHairBypassed(classifier, true);
        // Runs last so the caller sees both updated classifier fields.
        callback.onWorkDone();
    }

    public final AssetClassifier classifier;
    public final String assetName;
    public final String hairName;
    public final WorkDoneCallback callback;
}

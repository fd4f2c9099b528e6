/*
 * Completion callback for the asset classification of one named weapon: it records on the owning
 * classifier whether weapon info was missing, marks the weapon ready, then hands control to the
 * wrapped callback.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.callbacks.WorkDoneWithResultCallback;

public class ClassifyAssetsCallback3 implements WorkDoneWithResultCallback {
    public final AssetClassifier owner;
    public final String name;
    public final String weaponName;
    public final WorkDoneCallback callback;

    public ClassifyAssetsCallback3(AssetClassifier owner, String name, String weaponName, WorkDoneCallback callback) {
        this.owner = owner;
        this.name = name;
        this.weaponName = weaponName;
        this.callback = callback;
    }

    @Override
    public void onWorkDone(boolean weaponInfo) {
        CommonUtils.newStringBuilder("classifyAssets completed: ").append(this.name).append(" ").append(this.weaponName).append(" weaponInfo ").append(weaponInfo).toString();
        AssetClassifier classifier = this.owner;
        // OR keeps the flag sticky: one false result sets it, and later true results never clear
        // it.
        classifier.missingAction = !weaponInfo | classifier.missingAction;
        AssetClassifier.setWeaponReady(classifier, true);
        this.callback.onWorkDone();
    }
}

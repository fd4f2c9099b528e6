package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.callbacks.WorkDoneWithResultCallback;

/**
 * Told when the weapons atlas of an animation has loaded or failed: records a failure, marks
 * the weapon slot done (weaponReady) and passes the news on.
 */
public class WeaponsAtlasCallback implements WorkDoneWithResultCallback {
    public final AssetClassifier owner;
    public final String name;
    public final String direction;
    public final WorkDoneCallback callback;

    public WeaponsAtlasCallback(AssetClassifier owner, String name, String direction, WorkDoneCallback callback) {
        this.owner = owner;
        this.name = name;
        this.direction = direction;
        this.callback = callback;
    }

    @Override
    public void onWorkDone(boolean status) {
        // Sticky flag: one failure sets it, and later successes never clear it.
        owner.missingAction |= !status;
        AssetClassifier.setWeaponReady(owner, true);
        callback.onWorkDone();
    }
}

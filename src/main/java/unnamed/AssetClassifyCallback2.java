/*
 * Handles the end of hair classification for one asset variant during an AniFileFactory animation
 * build. It records the result on the owner and marks the hair step ready. It then checks the six
 * part flags (hands, legs, hair, left arm, right arm, weapon) and calls the wrapped callback only
 * if every one of them is set.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.callbacks.WorkDoneWithResultCallback;

/**
 * A callback that's called when the hair images of an asset have been classified.
 */
public class AssetClassifyCallback2 implements WorkDoneWithResultCallback {
    public final AniFileFactory owner;
    public final String assetName;
    public final String variant;
    /**
     * Called with no arguments, and only when all six part flags are ready at the time this
     * callback runs.
     */
    public final WorkDoneCallback callback;

    public AssetClassifyCallback2(AniFileFactory owner, String assetName, String variant, WorkDoneCallback callback) {
        this.owner = owner;
        this.assetName = assetName;
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public void onWorkDone(boolean hasHair) {
        CommonUtils.newStringBuilder("classifyAssets completed: ").append(assetName).append(" ").append(variant).
                append(" hair ").append(hasHair).toString();
        // An asset without hair sets the built flag to true, while an asset with hair keeps the
        // previous value; for example, hasHair true with built false leaves built false.
        AniFileFactory.setBuilt(owner, !hasHair | AniFileFactory.isBuilt(owner));
        // Hair counts as ready whether or not the asset had hair, because classification itself
        // has finished.
        AniFileFactory.setHairReady(owner, true);

        // Whichever finishing step sees the last flag set is the one that fires the callback; here
        // that is the hair step, if the other five were already ready.
        if (AniFileFactory.isHandsReady(owner) && AniFileFactory.isLegsReady(owner) && AniFileFactory.isHairReady(owner)
                && AniFileFactory.isLeftArmReady(owner) && AniFileFactory.isRightArmReady(owner)
                && AniFileFactory.isWeaponReady(owner)) {
            callback.onWorkDone();
        } else {
            CommonUtils.newStringBuilder("building animation workDone(): ").append(assetName).append("_").append(variant).
                    append(" - ").append(owner.countFalse(new boolean[]{AniFileFactory.isHandsReady(owner),
                    AniFileFactory.isLegsReady(owner), AniFileFactory.isHairReady(owner),
                    AniFileFactory.isLeftArmReady(owner), AniFileFactory.isRightArmReady(owner),
                    AniFileFactory.isWeaponReady(owner)})).append(" left to go.").toString();
        }
    }
}

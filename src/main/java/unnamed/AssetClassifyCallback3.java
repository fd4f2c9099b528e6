/*
 * Completion callback for one part's asset classification within AniFileFactory's animation build.
 * It folds the result into the factory's built flag, marks the right-arm part ready, and then
 * checks all six readiness flags. The wrapped WorkDoneCallback runs only when every flag is set.
 * Otherwise it builds a progress message with the count of parts still pending.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.callbacks.WorkDoneWithResultCallback;

/**
 * Callback for one asset classification: records the result and calls the done callback once all parts are ready.
 */
public class AssetClassifyCallback3 implements WorkDoneWithResultCallback {
    public final String assetName;
    public final String animationKey;
    public final WorkDoneCallback doneCallback;
    public final AniFileFactory owner;

    public AssetClassifyCallback3(AniFileFactory owner, String assetName, String animationKey, WorkDoneCallback workDoneCallback) {
        this.owner = owner;
        this.assetName = assetName;
        this.animationKey = animationKey;
        this.doneCallback = workDoneCallback;
    }

    @Override // jp.talveren.rpgplus.common.callbacks.WorkDoneWithResultCallback
    public void onWorkDone(boolean result) {
        CommonUtils.newStringBuilder("classifyAssets completed: ").append(this.assetName).append(" ").append(this.animationKey).append(" bottomInfo ").append(result).toString();
        // The built flag ends up true if it was already true or this result is false. For example,
        // built=false and result=false gives !false|false = true. A true result leaves the flag
        // unchanged.
        AniFileFactory.setBuilt(this.owner, !result | AniFileFactory.isBuilt(this.owner));
        AniFileFactory.setRightArmReady(this.owner, true);
        // All six flags must be true for the final callback to fire. The early return skips the
        // progress message.
        if (AniFileFactory.isHandsReady(this.owner) && AniFileFactory.isLegsReady(this.owner) && AniFileFactory.isHairReady(this.owner) && AniFileFactory.isLeftArmReady(this.owner) && AniFileFactory.isRightArmReady(this.owner) && AniFileFactory.isWeaponReady(this.owner)) {
            this.doneCallback.onWorkDone();
            return;
        }
        StringBuilder sb = CommonUtils.newStringBuilder("building animation workDone(): ").append(this.assetName).append("_").append(this.animationKey).append(" - ");
        AniFileFactory factory = this.owner;
        // The array lists the six flags in the same order as the check above and is passed to
        // countFalse for the pending count.
        StringBuilder append = sb.append(factory.countFalse(new boolean[]{AniFileFactory.isHandsReady(factory), AniFileFactory.isLegsReady(this.owner), AniFileFactory.isHairReady(this.owner), AniFileFactory.isLeftArmReady(this.owner), AniFileFactory.isRightArmReady(this.owner), AniFileFactory.isWeaponReady(this.owner)}));
        append.append(" left to go.");
        append.toString();
    }
}

/*
 * Records that the weapon-asset classification step has finished on the owning AniFileFactory. It
 * then checks whether the owner's six part flags (hands, legs, hair, left arm, weapon, right arm)
 * are all set. The wrapped callback runs only when they are, so while any other part is still
 * pending this call signals nothing.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.callbacks.WorkDoneWithResultCallback;

/**
 * Callback run when the weapon assets of an animation have been classified.
 */
public class AssetsDoneCallback implements WorkDoneWithResultCallback {

    public final AniFileFactory owner;
    public final String name;
    public final String suffix;
    public final WorkDoneCallback callback;

    public AssetsDoneCallback(AniFileFactory owner, String name, String suffix, WorkDoneCallback cb) {

        this.owner = owner;
        this.name = name;
        this.suffix = suffix;
        callback = cb;
    }

    @Override
    public void onWorkDone(boolean weaponInfo) {
        CommonUtils.newStringBuilder("classifyAssets completed: ").append(name).append(" ").append(
                suffix).append(" weaponInfo ").append(weaponInfo).toString();
        // Non-short-circuit OR: the built flag becomes true when weaponInfo is false and otherwise
        // keeps its current value; e.g. weaponInfo true with built false leaves it false.
        AniFileFactory.setBuilt(owner, !weaponInfo | AniFileFactory.isBuilt(owner));
        // Set before the check below so that this step's own part counts toward completion.
        AniFileFactory.setWeaponReady(owner, true);

        if (AniFileFactory.isHandsReady(owner) && AniFileFactory.isLegsReady(owner) && AniFileFactory.isHairReady(owner)
                && AniFileFactory.isLeftArmReady(owner) && AniFileFactory.isWeaponReady(owner)
                && AniFileFactory.isRightArmReady(owner)) {
            callback.onWorkDone();
        } else {
            StringBuilder sb = CommonUtils.newStringBuilder("building animation workDone(): ");
            sb.append(name).append("_").append(suffix).append(" - ").append(
                    owner.countFalse(new boolean[]{AniFileFactory.isHandsReady(owner),
                            AniFileFactory.isLegsReady(owner), AniFileFactory.isHairReady(owner),
                            AniFileFactory.isLeftArmReady(owner), AniFileFactory.isWeaponReady(owner),
                            AniFileFactory.isRightArmReady(owner)}));
            sb.append(" left to go.");
            sb.toString();
        }
    }
}

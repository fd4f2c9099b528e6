/*
 * Takes the result of an asset classification step for one named pair, records it on the shared
 * factory and runs the done callback once every body part is ready. The factory's readiness flags
 * are the shared state: this class sets the built flag from the result, marks legs ready without
 * condition, then checks all six flags (hands, legs, hair, left arm, right arm, weapon) together.
 * The done callback runs from here only on a call that finds all six set.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.callbacks.WorkDoneWithResultCallback;

/**
 * Callback after new asset check.
 */
public class AssetClassifyCallback implements WorkDoneWithResultCallback {
    /**
     * Factory whose flags are read and written only through the static accessors on
     * AniFileFactory.
     */
    public final AniFileFactory factory;
    public final String         firstName;
    public final String         secondName;
    /**
     * Runs at most once per onWorkDone call, and only when all six readiness flags are true.
     */
    public final WorkDoneCallback callback;

    public AssetClassifyCallback(AniFileFactory factory, String first, String second, WorkDoneCallback done) {
        this.factory = factory;
        this.firstName = first;
        this.secondName = second;
        this.callback = done;
    }

    @Override
    public void onWorkDone(boolean result) {
        String tag = AniFileFactory.TAG;
        CommonUtils.newStringBuilder("classifyAssets completed: ").append(this.firstName).append(" ")
                .append(this.secondName).append(" bodyInfo ").append(result).toString();
        // The non-short-circuit OR sets built when the result is false and keeps it once set. A
        // true result on an unbuilt factory leaves it false, and a false result makes it true.
        AniFileFactory.setBuilt(this.factory, !result | AniFileFactory.isBuilt(this.factory));
        // Legs become ready whatever the result, so the check below counts this step as done.
        AniFileFactory.setLegsReady(this.factory, true);

        if (AniFileFactory.isHandsReady(this.factory) && AniFileFactory.isLegsReady(this.factory)
                && AniFileFactory.isHairReady(this.factory) && AniFileFactory.isLeftArmReady(this.factory)
                && AniFileFactory.isRightArmReady(this.factory) && AniFileFactory.isWeaponReady(this.factory)) {
            // If any flag is still false the done callback is not called from this method.
            this.callback.onWorkDone();
        } else {
            String remainingTag = AniFileFactory.TAG;
            CommonUtils.newStringBuilder("building animation workDone(): ").append(this.firstName).append("_")
                    .append(this.secondName).append(" - ")
                    .append(AniFileFactory.countFalseFor(this.factory, new boolean[]{
                            AniFileFactory.isHandsReady(this.factory),
                            AniFileFactory.isLegsReady(this.factory),
                            AniFileFactory.isHairReady(this.factory),
                            AniFileFactory.isLeftArmReady(this.factory),
                            AniFileFactory.isRightArmReady(this.factory),
                            AniFileFactory.isWeaponReady(this.factory)}))
                    .append(" left to go.").toString();
        }
    }
}

/*
 * Forwards the end of one asset classification step to a WorkDoneCallback, but only once all parts
 * of an AniFileFactory report ready. The loader, two keys and the downstream callback are fixed at
 * construction. onWorkDone updates the loader's built and hands flags through AniFileFactory's
 * static setters. It then reads six readiness flags and calls the downstream callback only when
 * all six are true.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.callbacks.WorkDoneWithResultCallback;

public class AnimationWorkDoneCallback implements WorkDoneWithResultCallback {
    public final AniFileFactory loader;
    public final String firstKey;
    public final String secondKey;
    public final WorkDoneCallback callback;

    public AnimationWorkDoneCallback(AniFileFactory loader, String firstKey, String secondKey, WorkDoneCallback callback) {
        this.loader = loader;
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        this.callback = callback;
    }

    @Override
    public void onWorkDone(boolean flashAnimation) {
        CommonUtils.newStringBuilder("classifyAssets completed: ").append(firstKey).append(" ")
                .append(secondKey).append(" flashAnimation ").append(flashAnimation).toString();
        // When flashAnimation is true, the built flag is written back with its current value, so
        // only a false result forces it to true.
        AniFileFactory.setBuilt(loader, flashAnimation ? AniFileFactory.isBuilt(loader) : true);
        AniFileFactory.setHandsReady(loader, true);

        // The hands flag was set just above, so firing depends on the other five flags. For
        // example, with the weapon flag still false, nothing is forwarded on this call.
        if (AniFileFactory.isHandsReady(loader)
                && AniFileFactory.isLegsReady(loader)
                && AniFileFactory.isHairReady(loader)
                && AniFileFactory.isLeftArmReady(loader)
                && AniFileFactory.isRightArmReady(loader)
                && AniFileFactory.isWeaponReady(loader)) {

            callback.onWorkDone();
        } else {
            CommonUtils.newStringBuilder("building animation workDone(): ")
                    .append(firstKey)
                    .append("_")
                    .append(secondKey)
                    .append(" - ")
                    .append(loader.countFalse(new boolean[]{
                            AniFileFactory.isHandsReady(loader),
                            AniFileFactory.isLegsReady(loader),
                            AniFileFactory.isHairReady(loader),
                            AniFileFactory.isLeftArmReady(loader),
                            AniFileFactory.isRightArmReady(loader),
                            AniFileFactory.isWeaponReady(loader)}))
                    .append(" left to go.").toString();
        }
    }
}

/*
 * Completion callback for one part of an animation build on an AniFileFactory. Each call records
 * its result in the factory's flags. It fires the wrapped WorkDoneCallback when all six part flags
 * (hands, legs, hair, both arms, weapon) are set.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.callbacks.WorkDoneWithResultCallback;

public class BuildingAnimationCallback implements WorkDoneWithResultCallback {
    public final AniFileFactory owner;

    public final WorkDoneCallback completionCallback;
    public final String assetName;
    public final String variant;
    
    public BuildingAnimationCallback(AniFileFactory owner, String assetName, String variant, WorkDoneCallback completionCallback) {
        this.owner = owner;
        this.assetName = assetName;
        this.variant = variant;
        this.completionCallback = completionCallback;
    }

    @Override
    public void onWorkDone(boolean topInfo) {
        String tag = AniFileFactory.TAG;
        CommonUtils.newStringBuilder("classifyAssets completed: ").append(assetName).append(" ").append(variant)
                .append(" topInfo ").append(topInfo).toString();

        // This is a non-short-circuit OR. Built becomes true when this part reported topInfo
        // false, and it stays true if an earlier call already set it; a true topInfo never clears
        // it. For example, topInfo false with built false gives true.
        AniFileFactory.setBuilt( owner, !topInfo | AniFileFactory.isBuilt(owner) );
        // This callback always marks the left-arm part done, whatever topInfo was, before the
        // readiness check below.
        AniFileFactory.setLeftArmReady( owner, true );
        if (AniFileFactory.isHandsReady( owner ) && AniFileFactory.isLegsReady( owner )
            && AniFileFactory.isHairReady( owner ) && AniFileFactory.isLeftArmReady( owner )
            && AniFileFactory.isRightArmReady( owner ) && AniFileFactory.isWeaponReady( owner )) {
            // Fires on each call that finds all six flags true; otherwise only a progress string
            // is built.
            completionCallback.onWorkDone();
        } else {
            String buildTag = AniFileFactory.TAG;
            CommonUtils.newStringBuilder("building animation workDone(): ").
                    append( assetName ).append( "_" ).append( variant ).
                    append( " - " ).
                    append( AniFileFactory.countFalseFor( owner, new boolean[]{
                            AniFileFactory.isHandsReady( owner ),
                            AniFileFactory.isLegsReady( owner ),
                            AniFileFactory.isHairReady( owner ),
                            AniFileFactory.isLeftArmReady( owner ),
                            AniFileFactory.isRightArmReady( owner ),
                            AniFileFactory.isWeaponReady( owner )
                    }) ).
                    append( " left to go." ).
                    toString();
        }
    }

}

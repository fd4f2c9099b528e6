/*
 * Runs when a unit of asset work finishes for one animation and variant of the owning
 * AssetClassifier. Only when all six readiness checks pass and the classifier's frame loader holds
 * at least frameCount frames does it map images for the animation and store a plist built from the
 * classifier under its asset key, passing an AnimationFileObserver that wraps this callback. On
 * every other path, including an OutOfMemoryError while building or storing, it hands the
 * classifier straight to the AnimationBodyCallback.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.model.animation.AnimationBody;
import jp.talveren.rpgplus.game.model.animation.AnimationSkeleton;

public class AnimationBuildCallback implements WorkDoneCallback {

    public final AssetClassifier owner;
    public final String animationName;
    public final String variant;
    public final AnimationBody.AnimationBodyCallback callback;
    public final AvatarOutfit storage;

    public AnimationBuildCallback(
            AssetClassifier parent,
            String animationName,
            String variant,
            AnimationBody.AnimationBodyCallback animationSkeletonCallback,
            AvatarOutfit storage) {
        this.owner = parent;
        this.animationName = animationName;
        this.variant = variant;
        this.callback = animationSkeletonCallback;
        this.storage = storage;
    }

    @Override
    public void onWorkDone() {
        CommonUtils.newStringBuilder("building animation workDone(): ")
                         .append(animationName).append("_").append(variant).append(" - ")
                         .append(AssetClassifier.countUnsetIn(owner, new boolean[]{AssetClassifier.isBodyReady(owner), AssetClassifier.isTopReady(owner), AssetClassifier.isHairBypassed(owner), AssetClassifier.isBottomReady(owner), AssetClassifier.isHairReady(owner), AssetClassifier.isWeaponReady(owner)}))
                         .append(" left to go.").toString();


        // These six checks repeat the array counted just above, so the two lists have to stay in
        // step for the count to agree with this condition.
        if (AssetClassifier.isBodyReady(owner) && AssetClassifier.isTopReady(owner) && AssetClassifier.isHairBypassed(owner) && AssetClassifier.isBottomReady(owner) && AssetClassifier.isHairReady(owner) && AssetClassifier.isWeaponReady(owner)) {
            CommonUtils.newStringBuilder("building animation workDone() received all: ").append(animationName).append(" ").append(variant).toString();
            // Frames that are missing, empty or fewer than frameCount end the build here. For
            // example, frameCount 12 with 10 loaded frames hands back the classifier without
            // storing anything.
            if (owner.missingAction || owner.frameLoader == null || owner.frameLoader.frames.isEmpty() || owner.frameLoader.frames.size() < owner.frameCount) {
                this.callback.onAnimationSkeletonLoaded(owner);
                return;
            }

            // Image mapping runs before buildPlist reads the classifier.
            AssetClassifier.mapImagesFor(owner, animationName, variant, storage);

            try {
                GameServices.getAssetStore().storeText(owner.assetKey, AssetClassifier.buildPlist(owner), new AnimationFileObserver(this));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                this.callback.onAnimationSkeletonLoaded(owner);
            }
        } else {
            this.callback.onAnimationSkeletonLoaded(owner);
        }
    }
}

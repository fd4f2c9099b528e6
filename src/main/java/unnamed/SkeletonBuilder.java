package unnamed;

import jp.talveren.rpgplus.game.model.animation.AnimationBody.AnimationBodyCallback;
import jp.talveren.rpgplus.game.model.animation.AnimationSkeleton;
import jp.talveren.rpgplus.model.LocalPlayerOutfit;

/**
 * Builds the frame data of a new AnimationSkeleton: holds what the skeleton needs and starts the
 * loads of its animation and atlases; the callback hears when the skeleton is done.
 */
public class SkeletonBuilder {
    public final AnimationSkeleton skeleton;
    public final String animation;
    public final String direction;
    public final LocalPlayerOutfit outfit;
    public final boolean isMainThread;
    public final AnimationBodyCallback callback;

    public SkeletonBuilder(AnimationSkeleton skeleton, String animation, String direction, LocalPlayerOutfit outfit,
            boolean isMainThread, AnimationBodyCallback callback) {
        this.skeleton = skeleton;
        this.animation = animation;
        this.direction = direction;
        this.outfit = outfit;
        this.isMainThread = isMainThread;
        this.callback = callback;
    }

    public void build() {
        AnimationSkeleton.load(skeleton, animation, direction, outfit, isMainThread, callback);
    }
}

package unnamed;

import jp.talveren.rpgplus.game.model.animation.AnimationBody;
import jp.talveren.rpgplus.game.model.animation.AnimationSkeleton;

/**
 * Puts a skeleton that an {@link AnimationBodyLoaderThread} loaded into the body's skeleton cache
 * under the key the thread looked it up by. A null skeleton (nothing could be built) is not cached,
 * so a later request tries again.
 */
public class SkeletonLoadedCallback implements AnimationBody.AnimationBodyCallback {
    public final AnimationBodyLoaderThread loader;
    public final String cacheKey;

    public SkeletonLoadedCallback(AnimationBodyLoaderThread loader, String cacheKey) {
        this.loader = loader;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onAnimationSkeletonLoaded(AnimationSkeleton skeleton) {
        if (skeleton != null) {
            loader.body.skeletonCache.put(cacheKey, skeleton);
        }
    }
}

package unnamed;

import jp.talveren.rpgplus.game.model.animation.AnimationBody;
import jp.talveren.rpgplus.game.model.animation.AnimationSkeleton;

/**
 * Thread that loads the animation skeleton of a body based on the key and
 * direction, unless it is already cached.
 */
public class AnimationBodyLoaderThread extends Thread {
    public final AnimationBody body;
    public final Direction     direction;
    public final String        key;

    public AnimationBodyLoaderThread(AnimationBody body, Direction direction, String key) {
        this.body = body;
        this.direction = direction;
        this.key = key;

    }

    @Override
    public void run() {
        // Resolved first because the cache key is built from the resolved short name.
        Direction resolved = this.body.resolveDirection(this.direction);
        String cacheKey = this.body.getSkeletonKey(this.key, resolved.shortName);
        AnimationSkeleton skeleton = this.body.skeletonCache.get(cacheKey);
        // Loads only on a cache miss; the callback receives the same cache key.
        if (skeleton == null) {
            this.body.loadSkeleton(key, resolved.shortName, true, false, new SkeletonLoadedCallback(this, cacheKey));
        }
    }
}

package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.model.animation.AnimationBody;
import jp.talveren.rpgplus.game.model.animation.AnimationSkeleton;

/**
 * Finishes AnimationBody.setAnimation after a skeleton missing from the body's cache has loaded:
 * caches it under its key and queues the animation, as setAnimation does for a cached skeleton.
 */
public class SetAnimationCallback implements AnimationBody.AnimationBodyCallback {
    public final AnimationBody body;
    public final WorkDoneCallback callback;
    public final boolean appendToQueue;
    public final String key;
    public final String animationName;
    public final Direction direction;
    public final boolean fixedFacing;

    public SetAnimationCallback(AnimationBody body, WorkDoneCallback callback, boolean appendToQueue, String key,
            String animationName, Direction direction, boolean fixedFacing) {
        this.body = body;
        this.callback = callback;
        this.appendToQueue = appendToQueue;
        this.key = key;
        this.animationName = animationName;
        this.direction = direction;
        this.fixedFacing = fixedFacing;
    }

    /**
     * A null skeleton (none could be built) queues nothing; the callback, if any, is told at once so
     * that nobody waits for an animation that will not play.
     */
    @Override
    public void onAnimationSkeletonLoaded(AnimationSkeleton skeleton) {
        if (skeleton == null) {
            if (callback != null) {
                callback.onWorkDone();
            }
            return;
        }
        body.skeletonCache.put(key, skeleton);
        // The queued entry keeps the unresolved direction.
        body.queue.add(body.new QueuedAnimation(skeleton, animationName, direction, fixedFacing, callback));
    }
}

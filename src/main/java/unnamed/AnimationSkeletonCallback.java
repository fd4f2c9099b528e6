package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.model.animation.AnimationBody;
import jp.talveren.rpgplus.game.model.animation.AnimationSkeleton;

/**
 * Sets the new skeleton and notifies the observer
 */
public class AnimationSkeletonCallback implements AnimationBody.AnimationBodyCallback {
    public final AnimationBody body;
    public final String animationName;
    public final Direction target;
    public final WorkDoneCallback callback;

    public AnimationSkeletonCallback(AnimationBody body, String animationName, Direction target, WorkDoneCallback callback) {
        this.body = body;
        this.animationName = animationName;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void onAnimationSkeletonLoaded(AnimationSkeleton newSkeleton) {
        String invokedMessage = "animationCallback being invoked for: " + animationName + "_" + target.shortName;
        body.skeleton = newSkeleton;

        // The key uses the resolved target direction the load was requested for (as setAnimation
        // looks it up), not the body's facing at load time.
        String key = body.getSkeletonKey(animationName, body.resolveDirection(target).shortName);
        body.skeletonCache.put(key, body.skeleton);

        String invokingMessage = "animationCallback invoking subsidiary callback: " + animationName + "_" + target.shortName;
        // The callback is optional; null means nobody waits on the load.
        if (callback != null) {
           callback.onWorkDone();
        }
        
    }
}

/*
 * Receives the result of loading an animation skeleton and hands it on to the owning
 * AnimationBody. A null skeleton ends the work at once through the stored callback. A loaded
 * skeleton is cached under key and then queued for playback, together with the name, Direction,
 * looping flag and the same completion callback.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.model.animation.AnimationBody;
import jp.talveren.rpgplus.game.model.animation.AnimationSkeleton;

public class AnimationSkeletonCallback2 implements
        AnimationBody.AnimationBodyCallback {
	
	public final AnimationBody body;
	public final WorkDoneCallback workDoneCallback;
	public final boolean isEnabled;
	public final String key;
	public final String animName;
	public final Direction animParams;
	public final boolean isLooping;
	
	public AnimationSkeletonCallback2(final AnimationBody body,
			final WorkDoneCallback worker, final boolean isEnabled,
			final String key, final String animName, final Direction animParams, final boolean isLooping) {
		this.body = body;
		this.workDoneCallback = worker;
		this.isEnabled = isEnabled;
		this.key = key;
		this.animName = animName;
		this.animParams = animParams;
		this.isLooping = isLooping;
	}

	@Override
	public void onAnimationSkeletonLoaded(final AnimationSkeleton animationSkeleton) {
		if (animationSkeleton == null) {
			// Letting this slide is the equivalent of returning
			// an empty animation.
			workDoneCallback.onWorkDone();
		} else {
			// The skeleton's own repeat flag comes from isEnabled, while isLooping is passed
			// separately to the queued animation.
			animationSkeleton.mRepeat = isEnabled;
			// The skeleton is cached before it is queued, so a later lookup under the same key
			// finds it even while this animation is still waiting to play.
			body.skeletonCache.put(key, animationSkeleton);
			body.queue.add(body.new QueuedAnimation(
					animationSkeleton, animName, animParams,
					isLooping, workDoneCallback));
		}
	}
}

/*
 * Relays the end of an animation-file store task to its AnimationBuildCallback. On failure and on
 * success it builds a message naming the animation and variant, then passes the callback's owner
 * to onAnimationSkeletonLoaded.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.TaskObserver;
import jp.talveren.rpgplus.game.model.animation.AnimationSkeleton;

public class AnimationFileObserver implements TaskObserver {

	public final AnimationBuildCallback buildCallback;

	public AnimationFileObserver(AnimationBuildCallback builder) {
		this.buildCallback = builder;
	}

	@Override
	public void onFailed(String errorCode) {
		String tag = AssetClassifier.TAG;
		CommonUtils
				.newStringBuilder(
						"building animation workDone() storing ani file failed: ")
				.append(buildCallback.animationName).append("_")
				.append(buildCallback.variant).toString();
		// The failure path calls the same loaded callback as the success path, so the owner
		// carries on either way and cannot tell the two outcomes apart from this call.
		buildCallback.callback.onAnimationSkeletonLoaded(
				buildCallback.owner);
	}

	@Override
	public void onSucceeded(String errorCode) {
		String tag = AssetClassifier.TAG;
		CommonUtils
				.newStringBuilder(
						"building animation workDone() storing ani file succeeded: ")
				.append(buildCallback.animationName).append(" ")
				.append(buildCallback.variant).toString();
		buildCallback.callback.onAnimationSkeletonLoaded(
				buildCallback.owner);
	}

}

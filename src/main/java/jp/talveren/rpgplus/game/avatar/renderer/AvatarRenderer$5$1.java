package jp.talveren.rpgplus.game.avatar.renderer;

import jp.talveren.rpgplus.util.WorkDoneCallback;

/**
 * Runs once a new outfit's animation has loaded. It caches the body under the outfit string so
 * that choosing this outfit again skips loading, then resumes drawing.
 */
class AvatarRenderer$5$1 implements WorkDoneCallback {
    final AvatarRenderer$5 outerRunnable;

    AvatarRenderer$5$1(AvatarRenderer$5 runnable) {
        super();
        this.outerRunnable = runnable;
    }

    @Override
    public void onWorkDone() {

        this.outerRunnable.renderer
                .animationBodyCache
                .put(this.outerRunnable.outfit.toString(), this.outerRunnable.renderer.mAvatar.mAnimationBody);
        this.outerRunnable.renderer.mAvatar.mAnimationBody.startAnimating();
        this.outerRunnable.renderer.drawEnabled = true;
        this.outerRunnable.renderer.notifyLoadEnd();
    }
}

package jp.talveren.rpgplus.game.avatar.renderer;

import jp.talveren.rpgplus.game.model.animation.AnimationBody;
import jp.talveren.rpgplus.model.LocalPlayerOutfit;

/**
 * Runs on the GL thread. onLoadStart always fires. A body cached under the same outfit string is
 * reused at once, and otherwise the avatar loads the outfit and AvatarRenderer$5$1 completes it.
 * Both paths end in notifyLoadEnd.
 */
class AvatarRenderer$5 implements Runnable {
    final LocalPlayerOutfit outfit;
    final AvatarRenderer    renderer;

    AvatarRenderer$5(AvatarRenderer renderer, LocalPlayerOutfit outfit) {
        super();
        this.renderer = renderer;
        this.outfit = outfit;
    }

    @Override
    public void run() {
        if (this.renderer.view.loadListener != null) {
            this.renderer.view.loadListener.onLoadStart();
        }
        AnimationBody animationBody = this.renderer.animationBodyCache.get(this.outfit.toString());
        if (animationBody != null) {
            this.renderer.mAvatar.mAnimationBody = animationBody;
            this.renderer.mAvatar.mAnimationBody.startAnimating();
            this.renderer.drawEnabled = true;
            this.renderer.notifyLoadEnd();

        }
        else {
            this.renderer.mAvatar.setLocalPlayerOutfit(this.outfit, true, true, true, new AvatarRenderer$5$1(this));
        }
    }
}

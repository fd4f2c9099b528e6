package jp.talveren.rpgplus.game.avatar.renderer;

/**
 * On the GL thread, loads the walk animation turned 45 degrees from the current direction. Then it
 * restarts drawing and hides progress without calling the load listener.
 */
class AvatarRenderer$4 implements Runnable {
    final  AvatarRenderer renderer;
    final  boolean        ccw;

    AvatarRenderer$4(AvatarRenderer renderer, boolean ccw) {
        super();
        this.renderer = renderer;
        this.ccw = ccw;
    }

    @Override
    public void run() {
        this.renderer.mAvatar.mAnimationBody.prepareNewAnimation("Avatar_Walk",
                this.renderer.mAvatar.mAnimationBody.getDirection().rotate45(this.ccw), true, true, false, null);
        this.renderer.mAvatar.mAnimationBody.startAnimating();
        this.renderer.drawEnabled = true;
        this.renderer.view.showProgress(false);
    }
}

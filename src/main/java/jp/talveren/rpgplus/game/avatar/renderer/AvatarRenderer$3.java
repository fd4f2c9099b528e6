package jp.talveren.rpgplus.game.avatar.renderer;

/**
 * Runs on the UI thread. It hides progress first, then tells the load listener if one is set.
 */
class AvatarRenderer$3 implements Runnable {
    final AvatarRenderer renderer;

    AvatarRenderer$3(AvatarRenderer renderer) {
        super();
        this.renderer = renderer;
    }

    @Override
    public void run() {
        this.renderer.view.showProgress(false);
        if (this.renderer.view.loadListener != null) {
            this.renderer.view.loadListener.onLoadEnd();
        }
    }
}

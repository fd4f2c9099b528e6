package jp.talveren.rpgplus.game.avatar.renderer;

/**
 * Queued to the GL thread, then passes the load end to notifyLoadEnd.
 */
class AvatarRenderer$2 implements Runnable {
    final AvatarRenderer renderer;

    AvatarRenderer$2(AvatarRenderer renderer) {
        super();
        this.renderer = renderer;
    }

    @Override
    public void run() {
        this.renderer.notifyLoadEnd();
    }
}

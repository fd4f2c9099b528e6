package jp.talveren.rpgplus.game.avatar.renderer;

import jp.talveren.rpgplus.util.WorkDoneCallback;

/**
 * Completion callback given to CustomAvatar by the AvatarRenderer constructor. It triggers nothing
 * here.
 */
class AvatarRenderer$1 implements WorkDoneCallback {
    final AvatarRenderer renderer;

    AvatarRenderer$1(AvatarRenderer renderer) {
        super();
        this.renderer = renderer;
    }

    @Override
    public void onWorkDone() {

    }
}

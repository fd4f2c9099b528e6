/*
 * Callback that, once told the work is done, asks the walker held by its AvatarWalkLoader owner to
 * schedule a refresh.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.avatar.renderer.AvatarViewP2D;

public class AvatarWorkDoneCallback implements WorkDoneCallback {
    public final AvatarWalkLoader owner;

    public AvatarWorkDoneCallback(AvatarWalkLoader avatarWalkLoader) {
        owner = avatarWalkLoader;
    }

    @Override
    public void onWorkDone() {
        owner.walker.scheduleRefresh();
    }
}

/*
 * Runs once an avatar finishes loading: hides the owning avatar view's popup, then tells the
 * view's load listener, if one is set, that loading ended.
 */
package unnamed;

import jp.talveren.rpgplus.game.avatar.renderer.AvatarViewP2D;

public class AvatarLoadEndRunnable implements Runnable {

    public final AvatarViewP2D.AvatarScene mOwner;

    public AvatarLoadEndRunnable(AvatarViewP2D.AvatarScene owner) {
        mOwner = owner;
    }

    @Override
    public void run() {
        mOwner.avatarView.setPopupVisible(false);

        AvatarViewP2D.LoadListener listener = mOwner.avatarView.loadListener;
        if (listener != null) {
            listener.onLoadEnd();
        }
    }
}

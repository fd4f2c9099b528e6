/*
 * Replaces an avatar scene's walk animation with a new body built from outfit data. It tells the
 * view's load listener that loading started, then stops and detaches the old walk animation before
 * it attaches and plays the new one.
 */
package unnamed;

import jp.talveren.rpgplus.common.ui.animation.AniBody;
import jp.talveren.rpgplus.game.avatar.renderer.AvatarViewP2D;

public class AvatarWalkLoader implements Runnable {
    public final AvatarViewP2D.AvatarScene walker;
    public final AvatarOutfit animationData;

    public AvatarWalkLoader(AvatarViewP2D.AvatarScene outer, AvatarOutfit anim) {
        walker = outer;
        animationData = anim;
    }
    @Override
    public void run() {

        if (walker.avatarView.loadListener != null) {
            walker.avatarView.loadListener.onLoadStart();
        }

        // The direction is read from the old walk animation before it is swapped out, so the new
        // body faces the same way. AvatarWorkDoneCallback receives this loader when the body
        // reports it is done.
        AniBody lBody = new AniBody(
                "Avatar_Walk",
                AvatarViewP2D.AvatarScene.getWalkAnimation(walker).getMappedDirection(),
                animationData,
                true,
                true,
                new AvatarWorkDoneCallback(this));

        walker.walkAnimation.stop();
        walker.removeChild(walker.walkAnimation);
        walker.walkAnimation = lBody;
        walker.addChild(walker.walkAnimation);
        walker.walkAnimation.play();
    }
}

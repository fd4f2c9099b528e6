/*
 * Runnable that queues the Avatar_Walk animation on an avatar scene's walk animation. It uses the
 * scene's mapped direction rotated by the walking flag and passes a PostingWorkDoneCallback built
 * around this task.
 */
package unnamed;

import jp.talveren.rpgplus.game.avatar.renderer.AvatarViewP2D;

public class WalkAnimationTask implements Runnable {
    public final AvatarViewP2D.AvatarScene avatarHolder;
    public final boolean walking;

    public WalkAnimationTask(AvatarViewP2D.AvatarScene avatarScene, boolean walking) {
        this.avatarHolder = avatarScene;
        this.walking = walking;
    }

    @Override
    public void run() {

        // play the walk animation on the avatar
        AvatarViewP2D.AvatarScene.getWalkAnimation(avatarHolder).enqueue("Avatar_Walk",
                AvatarViewP2D.AvatarScene.getWalkAnimation(avatarHolder).getMappedDirection().rotate(walking),
                true, true, true, new PostingWorkDoneCallback(this));
    }
}

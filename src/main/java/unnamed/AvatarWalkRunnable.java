/*
 * Switches the owner's avatar to the looping-style Avatar_Walk animation, keeping its current
 * facing but applying the reverse flag, starts it, then marks the renderer visible and hides the
 * separate avatar view.
 */
package unnamed;

import jp.talveren.rpgplus.game.model.animation.AnimationBody;

public class AvatarWalkRunnable implements Runnable {

    public final AvatarRenderer owner;
    public final boolean reverse;

    public AvatarWalkRunnable(AvatarRenderer owner, boolean reverse) {
        this.owner = owner;
        this.reverse = reverse;
    }

    @Override
    public void run() {
        // Set the animation to Avatar_Walk
        AnimationBody animationBody = owner.avatarRenderer.animationBody;
        // The facing is read from the body before setAnimation, so the walk keeps the avatar's
        // current direction, only flipped through withReverse when reverse is true.
        animationBody.setAnimation("Avatar_Walk", animationBody.getFacing().withReverse(reverse), true, true, false, null);
        // Start the walk animation.
        owner.avatarRenderer.animationBody.start2();

        AvatarRenderer.setVisible(owner, true);
        AvatarView avatarView = AvatarRenderer.getAvatarView(owner);
        avatarView.setVisible(false);
    }

}

package unnamed;

import jp.talveren.rpgplus.common.ui.ProfileView;

/**
 * Stops the profile's body animation at its first frame and adds the body back to the profile.
 */
public class ProfileStopper implements Runnable {
    private final StageEventRunnable target;

    public ProfileStopper(StageEventRunnable target) {
        this.target = target;
    }

    @Override
    public void run() {
        // Frame 0 is the first frame of the body animation.
        target.profile.animBody.stopAt(0);
        ProfileView.ProfileScene profile = target.profile;
        // The stopped body node is added back as a child of the profile.
        profile.addChild(profile.animBody);
    }
}

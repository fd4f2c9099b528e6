package unnamed;

import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarCreatorActivity;

/*
 * Enables the save and randomize avatar buttons again once loading has ended
 */
public class LoadEndRunnable implements Runnable {
    public final AvatarCreatorActivity activity;

    public LoadEndRunnable(AvatarCreatorActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        ItemUtils.setEnabledState(AvatarCreatorActivity.saveButtonOf(activity), true);
        ItemUtils.setEnabledState(AvatarCreatorActivity.randomButtonOf(activity), true);
    }
}

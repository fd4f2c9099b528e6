/*
 * Runnable bound to one AvatarCreatorActivity. Each run looks up its two buttons again through the
 * activity class's static accessors and passes them to ItemUtils.setEnabledState.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarCreatorActivity;

/*
 * Disables the save and randomize avatar buttons
 */
public class LoadStartRunnable implements Runnable {

    public final AvatarCreatorActivity activity;
    public LoadStartRunnable(AvatarCreatorActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        ItemUtils.setEnabledState(AvatarCreatorActivity.saveButtonOf(activity), false);
        ItemUtils.setEnabledState(AvatarCreatorActivity.randomButtonOf(activity), false);
    }
}

package unnamed;

import android.app.Activity;

import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarChooserActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class ChooseAvatarTutorialSection extends TutorialStep {

    /**
     * The step starts on the map screen and begins not activated.
     */
    public ChooseAvatarTutorialSection(int section) {
        super(section);
        this.activityClass = MapViewActivity.class;
        this.activated = false;
    }

    // Step has activated
    @Override
    public void onActivate(Activity currentActivity) {
        super.onActivate(currentActivity);
        // On the map screen the step retargets to AvatarChooserActivity and clears activated
        // before launching it. Activation then stays pending for the chooser screen. On any other
        // activity only the base behaviour runs.
        if (currentActivity instanceof MapViewActivity) {
            // swap the activity class for the next activity before launching it
            this.activityClass = AvatarChooserActivity.class;
            this.activated = false;
            launchActivity(currentActivity, AvatarChooserActivity.class);
        }
    }

    // Step has deactivated
    @Override
    public void onDeactivate(Activity currentActivity) {
        super.onDeactivate(currentActivity);
    }

    @Override
    public String getStepName() {
        // the name of this step
        return "TutorialSectionChooseAvatar";
    }
}

/*
 * Tutorial step that makes the player pick a character class, in two phases. When it activates on
 * the map, it retargets itself to PlayerClassSelectionActivity and launches that screen. When it
 * activates again on the selection screen, it closes the screen and reports completion if the
 * active player's class id is not zero. If no class has been chosen yet, it locks the back button
 * instead.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.activities.profile.PlayerClassSelectionActivity;
import com.lorsarix.crimecity.activities.tutorial.Tutorial;
import com.lorsarix.crimecity.game.CCGameInformation;

public class SectionChooseClass extends Section {

    protected SectionChooseClass(final int id) {
        super(id);
        targetActivity(MapViewActivity.class);
    }

    @Override
    protected void onActivityActivate(final Activity activity) {
        super.onActivityActivate(activity);

        if (activity instanceof MapViewActivity) {
            // Retargeting before the launch clears the activated flag, so the selection screen can
            // activate this section again.
            targetActivity(PlayerClassSelectionActivity.class);
            startActivity(activity, PlayerClassSelectionActivity.class);
        } else if (CCGameInformation.getInstance().mActivePlayer.mCharacterClassId != 0) {
            // a class has already been picked, so close the activity and finish the section
            activity.finish();
            // Reports CHOOSE_CLASS directly, which is the same index that createSection gives this
            // class.
            Tutorial.getInstance().notifyComplete(Section.CHOOSE_CLASS, this);

        } else {
            // no class picked yet
            ((PlayerClassSelectionActivity) activity).setCancelable(false); // lock the back button

        }
    }

    @Override
    protected void onActivityDeactivate(final Activity activity) {
        super.onActivityDeactivate(activity);

    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionPickClass";
    }
}

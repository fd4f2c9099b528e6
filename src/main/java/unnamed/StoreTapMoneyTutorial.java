/*
 * Runs a tutorial step on the store screen. On activation it shows a message, turns off back
 * navigation and the other buttons, enables the unit buildings button and points a right arrow at
 * it. Deactivation turns back navigation and the buttons on again.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.store.StoreActivity;

public class StoreTapMoneyTutorial extends TutorialSection {

    public StoreTapMoneyTutorial(int tutorialStepId) {
        super(tutorialStepId);
        // Binds the step to StoreActivity; onActivate and onDeactivate cast the activity they
        // receive to that class, so any other activity would throw.
        activityClass = StoreActivity.class;
        activated = false;
    }

    @Override
    public String getStepName() {
        return "TutorialSectionTapMoneyBuildings";
    }

    @Override
    public void onActivate(Activity act) {
        super.onActivate(act);

        // info msg
        showMessage(act, R.string.tutorial_tap_here_to_buy_a_building_that_makes_you_money, 1);

        StoreActivity sa = (StoreActivity)act;
        // set up UI. enable only the tab btn, make it arrow, and do not allow to leave
        sa.setBackEnabled(false);
        sa.setButtonsVisible(false);
        // Kept in a field so it refers to the button that the arrow points at.
        highlightView = sa.unitBuildingsButton;
        ItemUtils.setEnabledState(highlightView, true);
        // The arrow is placed with zero offsets from the highlighted button.
        showPopup(new ArrowRightPopup(act), highlightView, 0, 0);
    }

    @Override
    public void onDeactivate(Activity act) {
        super.onDeactivate(act);
        StoreActivity sa = (StoreActivity)act;
        sa.setBackEnabled(true);
        sa.setButtonsVisible(true);
    }

    @Override
    public void onResume(Activity act) {
        resumed = true;
        // Resuming re-runs activation. Registration happens only once the barracks exist.
        activate(act);
        if (GameHolder.instance.map.findBarracks() != null) {
            register();
        }
    }

    public View highlightView;
}

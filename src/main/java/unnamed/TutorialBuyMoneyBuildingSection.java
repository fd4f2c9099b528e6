/*
 * Tutorial step on StoreUnitBuildingsActivity that prompts the player to buy the barracks.
 * Activation shows the popup, turns off back navigation, highlights the barracks and, unless the
 * step is already completed, hands the barracks view future to a ViewConsumer; completion turns
 * back navigation on again and drops the activity reference.
 */
package unnamed;

import android.app.Activity;

import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.store.StoreUnitBuildingsActivity;

public class TutorialBuyMoneyBuildingSection extends PopupHelper {
    public StoreUnitBuildingsActivity buildingsActivity;

    public TutorialBuyMoneyBuildingSection(int stepId) {
        super(stepId);
        this.activityClass = StoreUnitBuildingsActivity.class;
        // The step starts inactive until the store activity is shown.
        this.activated = false;
    }

    public static StoreUnitBuildingsActivity getBuildingsActivity(TutorialBuyMoneyBuildingSection section) {
        return section.buildingsActivity;
    }

    @Override
    public void onActivate(Activity activity) {
        super.onActivate(activity);
        this.showPopup(activity, R.string.tutorial_tap_to_buy_this_building, 0);

        // The activity passed in must be a StoreUnitBuildingsActivity, or the cast throws
        // ClassCastException.
        this.buildingsActivity = (StoreUnitBuildingsActivity)activity;
        this.buildingsActivity.setBackEnabled(false);
        StoreUnitBuildingsActivity storeActivity = this.buildingsActivity;
        storeActivity.highlightBarracks();

        if(!this.completed) {
            // requireNonNull throws NullPointerException if the activity has no barracks view
            // future.
            new ViewConsumer(this, Objects.requireNonNull(this.buildingsActivity.getBarracksViewFuture()));
        }
    }

    @Override
    public void onComplete2() {
        super.onComplete2();
        CCActivity ccActivity = this.buildingsActivity;
        // The null check covers completion without an earlier activation, and clearing the field
        // keeps a second completion from touching the activity again.
        if(ccActivity != null) {
            ccActivity.setBackEnabled(true);
            this.buildingsActivity = null;
        }
    }

    @Override
    public void onResume(Activity activity) {
        this.resumed = true;
        this.activate(activity);
        // Resuming always reactivates the step, but it registers only once the barracks exist.
        if(GameHolder.instance.map.findBarracks() != null) {
            this.register();
        }
    }

    @Override
    public String getStepName() {
        // Fixed name that identifies this step.
        return "TutorialSectionBuyMoneyBuilding";
    }
}

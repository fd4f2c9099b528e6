/*
 * Guides the player to buy a barracks in the unit-buildings store. When the store screen
 * activates, the section shows the mascot, makes the store non-cancelable, disables its views and
 * then points a left arrow at the barracks button once that view is delivered. If a barracks
 * already exists when the step starts, it reports completion at once.
 */
package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;
import android.view.View;

import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.store.StoreUnitBuildingsActivity;
import jp.talveren.rpgplus.game.activities.tutorial.ArrowPopupLeft;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.area.CCMapCity;

public class SectionBarracksBuy extends SectionWithMascot {
    /**
     * Set on activation and cleared in onComplete; showBuyArrow's consumer reads it, so activation
     * must come first.
     */
    StoreUnitBuildingsActivity storeActivity;

    protected SectionBarracksBuy(int index) {
        super(index);
        targetActivity(StoreUnitBuildingsActivity.class);
    }

    @Override
    public void start(Activity currentActivity) {
        // super.start may already activate, so the store can be locked and the arrow requested
        // before this check finds an existing barracks and completes.
        super.start(currentActivity);

        CCMapPlayerBuilding barracks = CCMapCity.getInstance().findBarracks();
        if (barracks != null) {
            notifyComplete();
        }

    }

    @Override
    public void onActivityActivate(Activity self) {
        super.onActivityActivate(self);

        showMascot(R.string.section_barracks_buy_string_030b, 0);

        // tutorial store
        storeActivity = (StoreUnitBuildingsActivity) self;
        storeActivity.setCancelable(false);
        storeActivity.disableViews();

        showBuyArrow();
    }

    private void showBuyArrow() {
        // Skipped once the step is completed, so a late activation adds no arrow.
        if(!isCompleted()) {
            // Shows the arrow once the barracks button is available
            Objects.requireNonNull(storeActivity.getBarracksViewFuture()).new PostConsumer() {
                @Override
                public void consume(View value) {
                    // The arrow is placed at offset (0, 10) from the delivered barracks view.
                    showArrow(new ArrowPopupLeft(storeActivity), value, 0, 10);
                }
            };
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        storeActivity = null;
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionBuyMoneyBuilding";
    }
}

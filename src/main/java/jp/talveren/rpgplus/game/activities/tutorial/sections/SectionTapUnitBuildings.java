/*
 * Tutorial step on the store screen. The store is made non-cancelable and all its views are
 * disabled, then only the unit buildings button is re-enabled and a right-pointing arrow is queued
 * at it. Like the menu step, it completes on start if the city already contains barracks.
 */
package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;
import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.activities.store.StoreActivity;
import jp.talveren.rpgplus.game.activities.tutorial.ArrowPopupRight;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.util.ViewUtil;

public class SectionTapUnitBuildings extends SectionWithMascot
{
    private View unitBuildingsButton;
    
    protected SectionTapUnitBuildings(int sectionNumber)
    {
        super(sectionNumber);
        targetActivity(StoreActivity.class);
    }

    @Override
    public void start(Activity activity)
    {
        super.start(activity);

        // Same barracks check as SectionTapMenu and SectionTapStore, so all three steps are
        // skipped together once barracks exist.
        if (CCMapCity.getInstance().findBarracks() != null) {
            notifyComplete();
        }
    }

    @Override
    public void onActivityActivate(Activity activity)
    {
        super.onActivityActivate(activity);

        showMascot(R.string.TutorialSection_TapUnitBuildings, 1);

        StoreActivity store = (StoreActivity) activity;
        store.setCancelable(false);
        store.enableAllViews(false);

        // The button is read from the store's field after the blanket disable; its own enable has
        // to come second.
        unitBuildingsButton = store.mUnitBuildingsButton;
        ViewUtil.enableView(unitBuildingsButton, true);

        showArrow(new ArrowPopupRight(activity), unitBuildingsButton, 0, 0);
    }
    
    @Override
    public String getLogMessage()
    {
        return "TutorialSectionTapMoneyBuildings";
    }
}

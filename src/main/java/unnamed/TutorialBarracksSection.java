/*
 * Tutorial step on the map that waits for the barracks and points the player to it. On activation
 * it shows a popup, hides the HUD and starts highlightBuilding, which polls the map every 100 ms
 * until the barracks is found. A barracks under construction gets two requirement icons and a
 * delayed camera task; a finished one is registered directly. The step ends when the tapped map
 * object is that barracks, and completion resets its requirement icons.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class TutorialBarracksSection extends PopupHelper {

    /**
     * Last barracks found on the map, or null before it appears; isEnd compares against it by
     * identity.
     */
    public BuildingSprite   buildingView;
    public Handler       handler5 = new Handler();

    public TutorialBarracksSection(int tutorialPopupLayout) {
        super(tutorialPopupLayout);
        this.activityClass = MapViewActivity.class;
    }

    public static BuildingSprite getBuildingView(TutorialBarracksSection section) {
        return section.buildingView;
    }

    public static void highlightBuilding(TutorialBarracksSection section) {
        section.highlightBuilding();
    }

    /**
     * Retries every 100 ms until the barracks exists. Once the section is completed, it does
     * nothing.
     */
    public final void highlightBuilding() {
        if (completed) {
            return;
        }
        this.buildingView = GameHolder.instance.map.findBarracks();
        if (this.buildingView != null) {
            PlayerBuildingState infraInstance = this.buildingView.buildingInstance;
            if (infraInstance.isConstructing()) {
                // Two icons while building, construction progress plus a down arrow; onComplete2
                // keeps only the progress icon.
                this.buildingView.completeRequirements(new int[]{R.drawable.icon_construction_progress_2x, R.drawable.arrow_down_nuf_big_cash_2x});
                handler5.postDelayed(new CenterCameraTask(this), 100L);
            } else {
                register();
            }
        } else if (!completed) {
            // The building is not on the map yet, try again shortly
            handler5.postDelayed(new ActionRunner(this), 100L);
        }
    }

    @Override
    public boolean isEnd(MapObject mapObject) {
        return mapObject == this.buildingView;
    }

    @Override
    public void onActivate(Activity activity) {
        super.onActivate(activity);
        showPopup(activity, R.string.tutorial_building_takes_time_to_construct, 1);
        ((MapViewActivity) activity).setHudVisible(false);
        highlightBuilding();
    }

    @Override
    public String getStepName() {
        return "TutorialSectionTapBarracks";
    }

    @Override
    public void onComplete2() {
        super.onComplete2();
        // The handler is released here; highlightBuilding checks completed before it posts
        // anything.
        handler5 = null;
        if (this.buildingView != null) {
            if (this.buildingView.buildingInstance.isConstructing()) {
                this.buildingView.completeRequirements(new int[]{R.drawable.icon_construction_progress_2x});
            } else {
                // For a finished barracks the slot list is emptied rather than replaced.
                this.buildingView.slots.clear();
            }
        }
    }
}

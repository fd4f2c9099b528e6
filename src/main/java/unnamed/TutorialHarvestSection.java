package unnamed;

import android.app.Activity;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * Tutorial section in which the player collects money from a building.
 * Only that building is tappable.
 */
public class TutorialHarvestSection extends PopupHelper {

    public BuildingSprite building;

    /**
     * The section runs on MapViewActivity and cannot be dismissed by the player.
     */
    public TutorialHarvestSection(int id) {
        super(id);
        activityClass = MapViewActivity.class;
        dismissible = false;
    }

    @Override
    public String getSectionName() {
        return "TutorialSectionHarvest";
    }

    @Override
    public boolean isTappable(MapObject object) {
        // The building is looked up lazily because taps can be checked before start() has run.
        if (this.building == null) {
            this.building = GameHolder.INSTANCE.getTutorialBuilding();
        }

        // Only the tutorial building should be tappable
        if (building != null && object == building) {
            return true;
        }

        return false;
    }

    @Override
    public void start(final Activity activity) {
        super.start(activity);

        showMessage(activity, R.string.tutorial_your_buildings_produce_money, 1);

        ((MapViewActivity) activity).setScrollEnabled(false);
        this.building = GameHolder.INSTANCE.getTutorialBuilding();

        // With nothing to collect, the section completes at once and the camera is moved instead
        // of centred on the building.
        if (building != null && !building.buildingInstance.canCollect()) {
            complete();
        }

        if (building != null && building.buildingInstance.canCollect()) {
            building.showHoverIcons(new int[] {R.drawable.arrow_down_nuf_big_cash_2x, R.drawable.hover_collect});

            // center the camera on the highlighted building
            GameServices.camera.centerCamera(building, 0, -20);
        } else {
            GameServices.camera.moveCamera(0, -100);

        }
    }

    @Override
    public void cleanUp() {
        super.cleanUp();
        if (building != null) {
            building.slots.clear();
        }
    }
}

package unnamed;

import android.app.Activity;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * Tutorial section in which the player collects money from a building.
 * Only that building is tappable.
 */
public class TutorialHarvestSection extends TutorialSection {

    public BuildingSprite building;
    /** Whether the player may dismiss the section. */
    public boolean dismissible = true;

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
    public boolean isEnd(MapObject object) {
        // The building is looked up lazily because taps can be checked before start() has run.
        if (this.building == null) {
            this.building = GameHolder.instance.map.findPizzaParlor();
        }

        // Only the tutorial building should be tappable
        if (building != null && object == building) {
            return true;
        }

        return false;
    }

    @Override
    public void onActivate(final Activity activity) {
        super.onActivate(activity);

        showMessage(activity, R.string.tutorial_your_buildings_produce_money, 1);

        ((MapViewActivity) activity).setScrollEnabled(false);
        this.building = GameHolder.instance.map.findPizzaParlor();

        // With nothing to collect, the section completes at once and the camera is moved instead
        // of centred on the building.
        if (building != null && !building.buildingInstance.isNonProductive()) {
            complete();
        }

        if (building != null && building.buildingInstance.isNonProductive()) {
            building.setSlotIds(new int[] {R.drawable.arrow_down_nuf_big_cash_2x, R.drawable.hover_collect});

            // center the camera on the highlighted building
            GameServices.camera.centerCamera(building, 0, -20);
        } else {
            GameServices.camera.moveCamera(0, -100);

        }
    }

    @Override
    public void onComplete2() {
        super.onComplete2();
        if (building != null) {
            building.slots.clear();
        }
    }
}

/*
 * Guides the player to harvest the pizza parlor on the map. On activation, it disables the map
 * views and finds the parlor. A parlor that is not harvestable completes the step at once; a
 * harvestable one gets icons and the camera centres on it. userCanInteractWith allows only the
 * parlor, and onComplete removes its icons.
 */
package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;

public class SectionHarvest extends SectionWithMascot {
    /**
     * Set on activation or lazily by userCanInteractWith; its icons are removed in onComplete.
     */
    private CCMapPlayerBuilding pizzaParlor;

    protected SectionHarvest(int stepIndex) {
        super(stepIndex);
        targetActivity(MapViewActivity.class);
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionHarvest";
    }

    @Override
    public void onActivityActivate(Activity self) {
        super.onActivityActivate(self);
        showMascot(R.string.section_harvest_string_0307, 1);
        MapViewActivity mapActivity = (MapViewActivity) self;
        mapActivity.enableAllViews(false);

        pizzaParlor = CCMapCity.getInstance().findPizzaParlor();

        // An existing parlor that is not harvestable completes the step immediately; a missing
        // parlor does not complete it.
        if (pizzaParlor != null) {
            if (pizzaParlor.mLocalPlayerBuilding.isHarvestable()) {
                // In case you're already harvestable
            } else {
                notifyComplete();
            }
        }

        // Harvestable: icons mark it and the camera centres on it at offset (0, -20). Missing or
        // not harvestable: the camera only moves by (0, -100).
        if (pizzaParlor != null && pizzaParlor.mLocalPlayerBuilding.isHarvestable()) {
            pizzaParlor.setIconImages(R.drawable.shared_drawable_000f, R.drawable.shared_drawable_00cb);
            RPGCamera.getInstance().centerCamera(pizzaParlor, 0, -20);
        } else {
            // Nothing to harvest, just move the camera
            RPGCamera.getInstance().moveCamera(0, -100);
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (pizzaParlor != null) {
            pizzaParlor.removeIconImages();
        }
    }

    @Override
    public boolean userCanInteractWith(CCMapObject clickedObject) {
        // Looked up on demand so the check works even before activation has found the parlor; with
        // no parlor, every tap is refused.
        if (pizzaParlor == null) {
            pizzaParlor = CCMapCity.getInstance().findPizzaParlor();
        }
        return pizzaParlor != null && clickedObject == pizzaParlor;
    }
}

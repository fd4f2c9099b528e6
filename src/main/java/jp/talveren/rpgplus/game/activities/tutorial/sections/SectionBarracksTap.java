/*
 * Directs the player to tap the barracks while it is under construction. On activation, it
 * disables the map views and looks for the barracks, retrying every 100 ms until one is placed. A
 * constructing barracks gets two icons and the camera centres on it, while a finished one
 * completes the step. userCanInteractWith allows only the barracks, and onComplete resets its
 * icons according to the construction state.
 */
package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;
import android.os.Handler;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;

public class SectionBarracksTap extends SectionWithMascot {
    /**
     * Found by refreshBarracksTarget; it is the one object that userCanInteractWith allows, and
     * onComplete resets its icons.
     */
    CCMapPlayerBuilding barracks;
    private Handler handler4 = new Handler();

    protected SectionBarracksTap(int index) {
        super(index);
        targetActivity(MapViewActivity.class);
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionTapBarracks";
    }

    @Override
    public void onActivityActivate(Activity self) {
        super.onActivityActivate(self);
        showMascot(R.string.section_barracks_tap_string_030d, 1);
        MapViewActivity mapActivity = (MapViewActivity) self;

        mapActivity.enableAllViews(false);

        refreshBarracksTarget();
    }

    final void refreshBarracksTarget() {
        // This outer check lets a queued retry run after onComplete without touching handler4,
        // which onComplete sets to null.
        if (!isCompleted()) {
            barracks = CCMapCity.getInstance().findBarracks();
            if (barracks != null) {
                // Still constructing: two icons mark it, and 100 ms later the camera centres on it
                // at offset (-100, -60).
                if (barracks.mLocalPlayerBuilding.isConstructing()) {
                    barracks.setIconImages(R.drawable.shared_drawable_0106, R.drawable.shared_drawable_000f);
                    handler4.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RPGCamera.getInstance().centerCamera(barracks, -100, -60);
                        }
                    }, 100);
                } else {
                    // Barracks finished?
                    notifyComplete();
                }
            } else if (!isCompleted()) {
                // Barracks isn't placed on the field yet
                handler4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshBarracksTarget();
                    }
                }, 100);
            }
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();

        handler4 = null;
        // cleanup
        if (barracks != null) {
            // Keeps one icon while construction continues and removes the icons once it is
            // finished.
            if (barracks.mLocalPlayerBuilding.isConstructing()) {
                barracks.setIconImages(R.drawable.shared_drawable_0106);
            } else {
                barracks.removeIconImages();
            }
        }
    }

    @Override
    public boolean userCanInteractWith(CCMapObject clickedObject) {
        // Until the barracks is found this field is null, so no non-null object matches.
        return clickedObject == barracks;
    }
}

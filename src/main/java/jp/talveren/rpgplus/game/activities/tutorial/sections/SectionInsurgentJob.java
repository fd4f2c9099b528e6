/*
 * Directs the player to the insurgent leader on the map. On activation, it shows the mascot, turns
 * off accelerometer input, disables the map views, marks the leader with an icon and centres the
 * camera on the leader. Only the leader passes userCanInteractWith, and onComplete removes the
 * icon.
 */
package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;

/** Step 7: we direct the user to the insurgent leader. */
public class SectionInsurgentJob extends SectionWithMascot {
    private CCCharacter insurgentLeader;

    protected SectionInsurgentJob(int index) {
        super(index);
        targetActivity(MapViewActivity.class);
    }

    @Override
    public void onActivityActivate(Activity self) {
        super.onActivityActivate(self);
        showMascot(R.string.section_insurgent_job_string_0303, 0);

        // Accelerometer input is turned off for this step.
        Game.device().deactivateAccelerometer();
        MapViewActivity mapActivity = (MapViewActivity) self;
        mapActivity.enableAllViews(false);

        insurgentLeader = CCMapCity.getInstance().findInsurgentLeader();
        // If no leader is found, insurgentLeader stays null, and userCanInteractWith matches no
        // non-null object.
        if (insurgentLeader != null) {
            insurgentLeader.setIconImages(R.drawable.shared_drawable_000e);
            RPGCamera.getInstance().centerCameraOver(insurgentLeader);
        }
    }

    @Override
    public boolean userCanInteractWith(CCMapObject clickedObject) {
        return clickedObject == insurgentLeader;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (insurgentLeader != null) {
            // Removes the marker icon set on activation.
            insurgentLeader.removeIconImages();
        }
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionInsurgentLeaderJob";
    }
}

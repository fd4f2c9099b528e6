/*
 * Tutorial step on the map screen that narrows play to one map character. On activation it shows
 * the mascot hint, turns off accelerometer input and disables the map's views. It then looks up
 * the insurgent leader, marks it with a down-arrow icon and centers the camera on it. Only that
 * character passes the interaction filter, and completion removes the marker icon.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCCharacter;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;

import jp.talveren.modernwar.R;

public class SectionInsurgentJob extends SectionWithMascot {

    /**
     * Set again on each activation from the city lookup; when the lookup returns null, the icon
     * and camera steps are skipped.
     */
    private CCCharacter mInsurgentLeader;

    protected SectionInsurgentJob(int id) {
        super(id);
        targetActivity(MapViewActivity.class);
    }

    @Override
    protected void onActivityActivate(final Activity activity) {
        super.onActivityActivate(activity);
        showMascot(R.string.tutorial_tap_him_and_knock_his_lights_out, 0);

        // disable sensor tracking here
        Game.device().accelerometer().deactivate();
        final MapViewActivity mapViewActivity =(MapViewActivity) activity;
        mapViewActivity.enableAllViews(false);
        mInsurgentLeader = CCMapCity.getInstance().findInsurgentLeader();
        if (mInsurgentLeader != null) {
            mInsurgentLeader.setIconImages(R.drawable.arrow_down_nuf_2x);
            CCCamera.getInstance().centerCameraOver(mInsurgentLeader);
        }
    }

    @Override
    public boolean userCanInteractWith(final CCMapObject mapObject) {
        // Identity check, so only the exact instance found on activation is tappable.
        return mapObject == mInsurgentLeader;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Guards the case where no leader was found, so there is no icon to remove.
        if (mInsurgentLeader != null) {
            mInsurgentLeader.removeIconImages();
        }
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionInsurgentLeaderJob";
    }

}

/*
 * Tutorial step on the map screen that can't be skipped and ends when the player taps the
 * insurgent leader. On activation it shows the instruction popup, stops sound, hides the HUD,
 * finds the leader on the map, gives it the arrow drawable and centers the camera on it. isEnd
 * accepts only that leader, or the first leader tapped if none was found. On completion the
 * leader's slots are cleared.
 */
package unnamed;

import android.app.Activity;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class TutorialInsurgentLeaderJob extends PopupHelper {

    public MapCharacter mInsurgentLeader;

    public TutorialInsurgentLeaderJob(int serialId) {
        super(serialId);
        // onActivate casts its activity to MapViewActivity, which matches this class.
        activityClass = MapViewActivity.class;
        this.skippable = false;
    }

    @Override
    public boolean isEnd(MapObject obj) {
        // remember the insurgent leader on the first matching tap and only accept that one afterwards

        if (mInsurgentLeader == null) {
            if (obj instanceof MapCharacter) {
                final MapCharacter mapCharacter = (MapCharacter) obj;
                if (mapCharacter.isInsurgentLeader()) {
                    mInsurgentLeader = mapCharacter;
                    return true;
                }
            }
            return false;
        }

        // The comparison is by identity, so tapping a different leader character does not end the
        // step.
        return obj == mInsurgentLeader;
    }

    @Override
    public String getStepName() {
        return "TutorialSectionInsurgentLeaderJob";
    }

    @Override
    public void onActivate(Activity act) {
        super.onActivate(act);

        showPopup(act, R.string.tutorial_tap_him_and_knock_his_lights_out, 0);
        GameServices.getDataStore().soundLibrary.stop();
        ((MapViewActivity) act).setHudVisible(false);
        GameHolder holder = GameHolder.instance;
        // This stays null when there is no area or no leader. In that case isEnd adopts the
        // first leader tapped.
        mInsurgentLeader = holder.map == null ? null : holder.map.findInsurgentLeader();
        if (mInsurgentLeader != null) {
            mInsurgentLeader.setSlotIds(R.drawable.arrow_down_nuf_2x);
            GameServices.camera.centerCameraOver(mInsurgentLeader);
        }

    }

    @Override
    public void onComplete2() {
        super.onComplete2();
        if (mInsurgentLeader != null) {
            // This clears the slots that onActivate set with the arrow drawable.
            mInsurgentLeader.slots.clear();
        }
    }
}

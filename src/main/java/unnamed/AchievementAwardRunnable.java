/*
 * Runnable that, when run, unlocks a Google Play achievement if the tutorial is finished and then
 * hands the login response on to the startup controller's static relay method.
 */
package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class AchievementAwardRunnable implements Runnable {

    public final MapStartupController owner;
    public final MapViewActivity activity;
    public final CommandResponse response;

    public AchievementAwardRunnable(MapStartupController owner, MapViewActivity activity, CommandResponse response) {
        this.owner = owner;
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        // The achievement ID is read from a string resource through activity; the relay below runs
        // whether or not the unlock happens.
        if (TutorialManager.INSTANCE.isFinished()) {
            GooglePlayHelper.unlockAchievement(activity.getString(R.string.google_play_achievement_id1));
        }
        MapStartupController.relayLoginResponse(owner, response);
    }
}

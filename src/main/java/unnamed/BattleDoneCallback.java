package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;

/**
 * Work-done callback whose constructor keeps nothing from the activity and whose onWorkDone
 * performs no action.
 */
public class BattleDoneCallback implements WorkDoneCallback {

    public BattleDoneCallback(EpicBossBattleActivity activity1) {
    }

    @Override
    public void onWorkDone() {
    }
}

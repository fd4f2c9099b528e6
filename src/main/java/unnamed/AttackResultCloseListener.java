package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.world.WorldDominationAttackResultActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Listener that closes the domination attack result activity.
 * When clicked, the activity returns a specific result and is finished.
 */
public class AttackResultCloseListener extends ThrottleOnClickListener {

    public final WorldDominationAttackResultActivity activity;

    public AttackResultCloseListener(WorldDominationAttackResultActivity activity) {
        this.activity = activity;
    }

    /**
     * Return the result of the activity and finish it
     */
    @Override
    public void doOnClick(View v) {
        // The result has to be set before finish() for 10001 to reach the caller's
        // onActivityResult.
        activity.setResult(10001);
        activity.finish();
    }
}

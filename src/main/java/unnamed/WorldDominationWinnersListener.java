/*
 * On each click the throttle lets through, disables the winner button and creates the
 * get_wd_winners command. The command's response goes to the activity's command protocol.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.activities.world.WorldDominationMapActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Click listener that disables the winner button and requests the world domination winners.
 */
public class WorldDominationWinnersListener extends ThrottleOnClickListener {
    public final WorldDominationMapActivity activity;

    public WorldDominationWinnersListener(WorldDominationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnClick(View view) {
        ItemUtils.setEnabledState(WorldDominationMapActivity.getWinnerButton(activity), false);
        // The command holds the clicked view's context only through a weak reference, so it does
        // not keep that context from being collected.
        new Command(new WeakReference<Context>(view.getContext()), "get_wd_winners", "worlddomination.worlddomination", null, Command.SYNCHRONOUS, null, WorldDominationMapActivity.getCommandProtocol(activity));
    }
}

package unnamed;

import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.world.WorldDominationRewardsActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Command protocol that updates the World Domination rewards UI once the command completes.
 */
public class WorldDominationRewardsProtocol implements CommandProtocol {
    public final WorldDominationRewardsActivity activity;

    public WorldDominationRewardsProtocol(WorldDominationRewardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandError(CommandResponse response, String errorCode, String errorMessage) {
        // On error, hide the reward subtitle.
        View titleTextView = this.activity.findViewById(R.id.wd_reward_subtitle);
        // INVISIBLE keeps the subtitle's space in the layout, unlike GONE.
        titleTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * On success, the tab matching the activity's current status is selected again to refresh the
     * list.
     */
    @Override
    public void onCommandSuccess(CommandResponse response) {
        // The entries have arrived: show the subtitle for the player's status.
        this.activity.showSubtitle(this.activity.getStatus());
    }
}

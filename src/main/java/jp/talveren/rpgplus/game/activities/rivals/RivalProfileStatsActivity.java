package jp.talveren.rpgplus.game.activities.rivals;

import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.game.activities.profile.ProfileStatsActivity;
import jp.talveren.rpgplus.common.ui.ProfileView;
import jp.talveren.rpgplus.game.datamodel.CCPlayer;

import unnamed.PlayerWithStats;
import unnamed.ProfileInfoManager;

/**
 * Stats tab for the rival profile, filling rival-specific fields after the base stats.
 */
public class RivalProfileStatsActivity extends ProfileStatsActivity {

    @Override
    protected CCPlayer getStatsPlayer() {
        return getPlayerWithStats();
    }

    /**
     * Returns null when no rival is loaded. populateStats then shows only what the base class
     * filled.
     */
    protected PlayerWithStats getPlayerWithStats() {
        return ProfileInfoManager.getInstance().rivalInfo != null ? ProfileInfoManager.getInstance().rivalInfo.getPlayerWithStats() : null;
    }

    @Override
    protected void populateStats() {
        super.populateStats();

        PlayerWithStats player = getPlayerWithStats();

        // player is non-null only when rivalInfo was, so rivalInfo is read directly inside this
        // block.
        if (player != null) {
            ProfileView profileView = (ProfileView)findViewById(R.id.profileView);
            // The body shown is the rival's, from rivalInfo. With no body, the view keeps its
            // current one.
            profileView.setAnimationBody(ProfileInfoManager.getInstance().rivalInfo.animationBody);

            // Each built rival building adds its getLevel() / maxLevel as a percent. Unbuilt ones
            // add nothing, and the total is cast to int for display.
            float efficiency = 0;
            for (PlayerBuilding pb : ProfileInfoManager.getInstance().rivalInfo.buildings) {
                if (pb.isBuilt()) {
                    efficiency += 100f * pb.getLevel() / pb.getBuilding().maxLevel;
                }
            }

            // Update indicator text
            ((TextView)findViewById(R.id.triggers_earned_value)).setText(String.valueOf(player.triggersEarned));

            ((TextView)findViewById(R.id.defense_value)).setText(String.valueOf(player.defense));
            ((TextView)findViewById(R.id.upgrade_power_value)).setText(String.valueOf(player.upgradePower));

            ((TextView)findViewById(R.id.efficiency_value)).setText(getString(R.string.percent_generic, (int)efficiency));
            ((TextView)findViewById(R.id.income_per_hr_value)).setText(String.valueOf(player.getMoney()));

            // Hide the AI Run Count
            ((TextView)findViewById(R.id.ai_runs_value)).setVisibility(View.GONE);
            displayStats(false);
        }
    }
}

/*
 * Shows the mafia's stats on the stats tab. After the base class fills its part, it sets the
 * avatar body, totals an efficiency percentage over mafiaInfo's buildings, and writes triggers,
 * defense, upgrade power, efficiency and income into the indicator views. When no mafia player
 * with stats is available, only the base class's part is shown.
 */
package jp.talveren.rpgplus.game.activities.mafia;

import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.game.activities.profile.ProfileStatsActivity;
import jp.talveren.rpgplus.common.ui.ProfileView;
import jp.talveren.rpgplus.game.datamodel.CCPlayer;

import unnamed.AvatarData;
import unnamed.GameSession;
import unnamed.PlayerWithStats;
import unnamed.ProfileInfoManager;

public class MafiaProfileStatsActivity extends ProfileStatsActivity {

    @Override
    protected CCPlayer getStatsPlayer() {
        return ProfileInfoManager.getInstance().mafiaInfo != null ? ProfileInfoManager.getInstance().mafiaInfo.getPlayerWithStats() : null;
    }

    @Override
    protected void populateStats() {
        super.populateStats();

        // getStatsPlayer yields null when no mafia profile is loaded, and then everything below is
        // skipped.
        PlayerWithStats player = (PlayerWithStats)getStatsPlayer();

        if (player != null) {
            ProfileView profileView = (ProfileView)findViewById(R.id.profileView);
            // The body comes from the session's own player's avatar data, not from mafiaInfo. With
            // no avatar data, the view keeps its current body.
            AvatarData avatarData = GameSession.getInstance().state.player.getAvatarData();
            if (avatarData != null) {
                profileView.setAnimationBody(avatarData.animationBody);
            }

            // Each built mafia building adds its getLevel() / maxLevel as a percent. The total is
            // cast to int for the percent text.
            float efficiency = 0;
            for (PlayerBuilding pb : ProfileInfoManager.getInstance().mafiaInfo.buildings) {
                if (pb.isBuilt()) {
                    // Example: one built building at level 4 of 8 plus one unbuilt building give
                    // 50 + 0 = 50, shown as 50. Two buildings at full level give 200, because the
                    // total is not capped.
                    efficiency += 100f * pb.getLevel() / pb.getBuilding().maxLevel;
                }
            }

            // Update indicator text
            ((TextView)findViewById(R.id.triggers_earned_value)).setText(String.valueOf(player.triggersEarned));

            ((TextView)findViewById(R.id.defense_value)).setText(String.valueOf(player.defense));
            ((TextView)findViewById(R.id.upgrade_power_value)).setText(String.valueOf(player.upgradePower));

            ((TextView)findViewById(R.id.efficiency_value)).setText(getString(R.string.percent_generic, (int)efficiency));
            ((TextView)findViewById(R.id.income_per_hr_value)).setText(String.valueOf(player.getMoney()));
            displayStats(false);
        }
    }
}

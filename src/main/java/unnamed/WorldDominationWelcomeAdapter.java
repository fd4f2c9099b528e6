/*
 * Welcome list entry for a finished world domination campaign. The three leaderboard reward lists
 * are captured when the adapter is built. isUsed decides whether the entry applies at all.
 * getListItemView builds the row, whose description depends on whether the player was rewarded,
 * and attaches a listener that reads the campaign results again at click time.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.LeaderboardRewardGroup;
import jp.talveren.rpgplus.data.StartupPopups;
import jp.talveren.rpgplus.data.WorldDominationCampaignResult;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

/**
 * Welcome list entry for the result of a world domination campaign; clicking it opens the
 * {@link WorldDominationEndDialog} with the leaderboard reward groups.
 */
public class WorldDominationWelcomeAdapter implements EventManager.WelcomeAdapter {
    public final List<LeaderboardRewardGroup> primaryRewardGroups;
    public final List<LeaderboardRewardGroup> secondaryRewardGroups;
    public final List<LeaderboardRewardGroup> tertiaryRewardGroups;

    public WorldDominationWelcomeAdapter() {
        // These are references to the manager's lists at construction time; if the manager later
        // assigns new lists, this adapter keeps the old ones.
        primaryRewardGroups = GameDataManager.INSTANCE.individualLeaderboardRewards;
        secondaryRewardGroups = GameDataManager.INSTANCE.guildLeaderboardRewards;
        tertiaryRewardGroups = GameDataManager.INSTANCE.tierLeaderboardRewards;
    }

    @Override
    public View getListItemView(Context context, WelcomeListener listener) {
        // Inflated without a parent, so the row is not attached to any container here.
        final View eventRowView = LayoutInflater.from(context).inflate(R.layout.welcome_event_list_item, null);
        final CampaignResultClickListener clickListener = new CampaignResultClickListener();
        ImageView icon = (ImageView) eventRowView.findViewById(jp.talveren.core.R.id.icon);
        TextView title = (TextView) eventRowView.findViewById(jp.talveren.core.R.id.title);
        TextView description = (TextView) eventRowView.findViewById(R.id.description);

        final StartupPopups startupPopups = GameDataManager.INSTANCE.startupPopups;
        final WorldDominationCampaignResult campaignResult = startupPopups.mCampaignResults;
        // When the player was rewarded, the first reward's description is used, which requires at
        // least one reward; otherwise the text names the winning guild.
        final String rewardDescription = campaignResult.mWasRewarded ? context.getString(
                R.string.world_domination_campaign_result_reward_description,
                campaignResult.mRewards.get(0).mRewardDescription)
                                                                     : context.getString(
                        R.string.world_domination_campaign_result_non_reward_description,
                        campaignResult.mWinner.mGuildName);

        icon.setImageResource(R.drawable.icon_vs);
        title.setText(R.string.world_domination_campaign_result);
        description.setText(rewardDescription);
        eventRowView.setOnClickListener(clickListener);
        return eventRowView;
    }

    @Override
    public boolean isUsed() {
        // True only when both the popups and the campaign results exist and the campaign has
        // ended. getListItemView dereferences both without checks, so it relies on this state.
        final StartupPopups popups = GameDataManager.INSTANCE.startupPopups;
        return popups != null && popups.mCampaignResults != null &&
                popups.mCampaignResults.hasCampaignEnded();
    }

    /**
     * Reads the startup popups when clicked rather than when the row was built, so the dialog gets
     * the campaign results current at that moment.
     */
    private class CampaignResultClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            final StartupPopups popups = GameDataManager.INSTANCE.startupPopups;
            final WorldDominationEndDialog failedCastleDialog =
                    new WorldDominationEndDialog(context, popups.mCampaignResults,
                            primaryRewardGroups, secondaryRewardGroups, tertiaryRewardGroups);
            failedCastleDialog.show();
        }
    }
}

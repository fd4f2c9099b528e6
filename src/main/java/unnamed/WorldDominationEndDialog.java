/*
 * Shown when a world domination campaign ends, with one of two layouts depending on whether the
 * player was rewarded. The rewarded layout sorts the rewards and shows the first one; for an item
 * reward it loads the reward card through a LeaderboardRewardTask with four populators. The other
 * layout names the winning guild and the next country. The rewards, close and okay button
 * listeners are set after the branch, so both layouts use them.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.data.LeaderboardRewardGroup;
import jp.talveren.rpgplus.data.WorldDominationCampaignResult;

public class WorldDominationEndDialog extends PurchaseDialogBase {

    public WorldDominationEndDialog(Context context, WorldDominationCampaignResult campaignResult, List<LeaderboardRewardGroup> playerRewards, List<LeaderboardRewardGroup> allianceRewards, List<LeaderboardRewardGroup> guildRewards) {
        super(context, R.style.Theme_Translucent);

        // If the result, its previous event or its winner is missing, the dialog dismisses at once
        // and gets no content or listeners.
        if (campaignResult == null || campaignResult.mPreviousEvent == null || campaignResult.mWinner == null) {
            dismiss();
            return;
        }

        if (campaignResult.mWasRewarded) {
            setContentView(R.layout.world_domination_event_ending_reward);
            // Sorts campaignResult.mRewards in place, so the caller's list takes the new order.
            // The get(0) below needs at least one reward, or it throws IndexOutOfBoundsException.
            Collections.sort(campaignResult.mRewards, new LeaderboardRewardComparator(this));

            LeaderboardReward reward = campaignResult.mRewards.get(0);

            // Only item rewards get a card; other reward types leave reward_panel as laid out.
            if ("item".equals(reward.mRewardType)) {
                View card = findViewById(R.id.reward_panel);
                List infoPanelPopulatorList = new ArrayList<>();
                infoPanelPopulatorList.add(DefaultCardPopulatorFactory.createPopulator(card));
                infoPanelPopulatorList.add(new AttackDefenseArrowPopulator(card));
                infoPanelPopulatorList.add(new RankRewardPopulator(card));
                infoPanelPopulatorList.add(new BuildingDescriptionPopulator(card));
                // Wraps the four populators for reward_panel into the list that the task below
                // receives.
                CardPopulatorList populatorList = new CardPopulatorList<>(card, infoPanelPopulatorList);
                // requireNonNull throws NullPointerException when no database agent is available,
                // rather than passing null to the task.
                DatabaseAgent agent = Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent());
                LeaderboardRewardTask cardTask = new LeaderboardRewardTask(this, agent, reward, populatorList);
                cardTask.execute(getContext());
            }
            TextView historyLore = (TextView)findViewById(R.id.reward_history_textview);
            historyLore.setText(context.getResources().getString(R.string.world_domination_ending_history_lore, campaignResult.mWinner.mGuildName, campaignResult.mPreviousEvent.mDisplayName));

            TextView campaign = (TextView)findViewById(R.id.campaign_textview);
            campaign.setText(campaignResult.mPreviousEvent.mDisplayName);
            TextView subtitle = (TextView)findViewById(R.id.subtitle_textview);
            subtitle.setText(context.getResources().getString(R.string.world_domination_ending_reward_subtitle, campaignResult.mWinner.mGuildName));
        } else {
            setContentView(R.layout.world_domination_event_ending_no_reward);
            TextView sub = (TextView)findViewById(R.id.subtitle_textview);
            sub.setText(context.getResources().getString(R.string.world_domination_ending_no_reward_subtitle, campaignResult.mPreviousEvent.mDisplayName));

            TextView name = (TextView)findViewById(R.id.winning_guild_name);
            name.setText(campaignResult.mWinner.mGuildName);
            TextView next = (TextView)findViewById(R.id.next_country_textview);
            next.setText(campaignResult.mPreviousEvent.mNextCountry);
        }
        // Both layouts need a rewards_button view, because this line runs after either branch. The
        // three reward lists are only passed on to the click listener.
        findViewById(R.id.rewards_button).setOnClickListener(new CampaignResultClickListener(this, context, campaignResult, playerRewards, allianceRewards, guildRewards));

        CloseButtonListener close = new CloseButtonListener(this);
        CommonUtils.setDialogButtonListeners(this, R.id.close_button, close, R.id.okay_button, close);
    }
}

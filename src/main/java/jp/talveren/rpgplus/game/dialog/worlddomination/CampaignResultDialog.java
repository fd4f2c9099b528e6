/*
 * Shows the outcome of a finished world domination campaign in one of two layouts. For a rewarded
 * player, the reward list is sorted by minimum rank, and the first entry is shown through
 * SmallItemAdapter when its type is "item". Texts naming the winning guild and the previous event
 * are shown beside it. Otherwise a not-rewarded layout shows the previous event, the winning guild
 * and the next country. Both layouts must supply the same close and back button ids, and both
 * buttons route to onClick, which dismisses.
 */
package jp.talveren.rpgplus.game.dialog.worlddomination;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.data.WorldDominationCampaignResult;
import jp.talveren.rpgplus.dialog.CCBasicDialog;
import jp.talveren.rpgplus.game.activities.SmallItemAdapter;
import jp.talveren.rpgplus.game.activities.guildtournament.LeaderboardRewardInterface;

// Show the world domination metapage dialogs - either the campaign end dialog, or the reward won
// dialog.
public class CampaignResultDialog extends CCBasicDialog implements View.OnClickListener {
    /**
     * If the result, its previous event or its winner is null, the constructor only calls dismiss
     * and sets no layout or listeners.
     */
    public CampaignResultDialog(final Context context, WorldDominationCampaignResult results) {
        super(context, R.style.CCBasicDialogStyle);

        if (results == null || results.mPreviousEvent == null || results.mWinner == null) {
            dismiss();
        } else {
            if (results.mWasRewarded) {
                setContentView(R.layout.dialog_wd_reward);

                // Sort rewards by their minimum rank
                Collections.sort(results.mRewards, new Comparator<LeaderboardReward>() {
                    @Override
                    public int compare(LeaderboardReward lhs, LeaderboardReward rhs) {
                        return lhs.mMinRank - rhs.mMinRank;
                    }
                });

                // The reward with the lowest minimum rank.
                final LeaderboardReward rewardForAllianceMembers = results.mRewards.get(0);
                // Rewards of other types leave the item view as the layout defines it.
                if ("item".equals(rewardForAllianceMembers.mRewardType)) {
                    SmallItemAdapter adapter = new SmallItemAdapter(findViewById(R.id.clan_tourny_reward_item));
                    // Adapts the reward to the interface SmallItemAdapter.setData takes. Only the
                    // type id and description come from the reward, and getMaxRank returns 0 here.
                    LeaderboardRewardInterface reward = new LeaderboardRewardInterface() {
                        @Override
                        public int getRewardTypeId() {
                            return rewardForAllianceMembers.mRewardTypeId;
                        }

                        @Override
                        public int getMaxRank() {
                            return 0;
                        }

                        @Override
                        public String getDescription() {
                            return rewardForAllianceMembers.mRewardDescription;
                        }
                    };
                    adapter.setData(context, reward);
                }
                TextView rewardCongrats = (TextView) findViewById(R.id.clan_tourny_reward_congrats);
                // The format string takes the winning guild name as its first argument and the
                // previous event's display name as its second.
                rewardCongrats.setText(context.getResources().getString(R.string.worlddomination_guilds_claimed_event_current_country_won, results.mWinner.mGuildName, results.mPreviousEvent.mDisplayName));

                TextView rewardDesc = (TextView) findViewById(R.id.clan_tourny_reward_desc);
                rewardDesc.setText(results.mPreviousEvent.mDisplayName);

                // Despite the variable name, this view receives the leaderboard congratulation
                // that includes the winning guild's name.
                TextView rewardDate = (TextView) findViewById(R.id.clan_tourny_not_reward_desc);
                rewardDate.setText(context.getResources().getString(R.string.worlddomination_guilds_claimed_event_current_leaderboard_congratulation, results.mWinner.mGuildName));

            } else {
                setContentView(R.layout.dialog_wd_not_reward);
                TextView rewardDesc = (TextView) findViewById(R.id.clan_tourny_not_reward_desc);
                rewardDesc.setText(context.getResources().getString(R.string.worlddomination_guilds_claimed_event_congratulation, results.mPreviousEvent.mDisplayName));
                TextView nameBox = (TextView) findViewById(R.id.clan_tourny_not_reward_current_leaderboard);
                nameBox.setText(results.mWinner.mGuildName);
                TextView nextCountry = (TextView) findViewById(R.id.clan_tourny_not_reward_next_country);
                nextCountry.setText(results.mPreviousEvent.mNextCountry);
            }

            // Both layouts must contain these ids, or findViewById returns null and
            // setOnClickListener throws.
            Button closeButton = (Button) findViewById(R.id.popup_close_button);
            closeButton.setOnClickListener(this);
            Button backButton = (Button) findViewById(R.id.popup_back_button);
            backButton.setOnClickListener(this);
        }
    }

    // Close the dialog box.
    @Override
    public void onClick(View view) {
        this.dismiss();
    }
}

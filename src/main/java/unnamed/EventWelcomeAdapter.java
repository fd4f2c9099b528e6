/*
 * Supplies the King of the Hill entry for the welcome list. isUsed reports whether any guild or
 * individual leaderboard rewards are present in KothEventState. getListItemView builds a row
 * showing the guild rank, or the individual rank when there are no guild rewards. Tapping the row
 * opens one KingOfTheHillEndedDialog per reward entry, guild entries first. Each path reads the
 * singleton state again instead of keeping its own copy.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.LeaderboardRewardGroup;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;
import jp.talveren.rpgplus.kingofthehill.data.EventLeaderboardRewards;

public class EventWelcomeAdapter
        implements EventManager.WelcomeAdapter {

    @Override
    public View getListItemView(Context context, WelcomeListener listener) {
        View listItem = LayoutInflater.from(context).inflate(R.layout.welcome_event_list_item, null);
        OnClickListener clickListener = new RewardsClickListener();

        ImageView iconView = (ImageView) listItem.findViewById(jp.talveren.core.R.id.icon);
        TextView titleView = (TextView) listItem.findViewById(jp.talveren.core.R.id.title);
        TextView descriptionView = (TextView) listItem.findViewById(R.id.description);

        iconView.setImageResource(R.drawable.full_assault);
        titleView.setText(R.string.king_of_the_hill);

        KothEventState state = KothEventState.getInstance();

        // "?" stays when the guild rank is unknown and there is no usable first guild reward.
        String rank = "?";
        int guildRank = state.guildLeaderboard.getRank();
        List<EventLeaderboardRewards> guildRewards = state.guildLeaderboard.getEventLeaderboardRewards();
        EventLeaderboardRewards firstGuildReward;
        // Integer.MAX_VALUE marks an unknown guild rank, and then the first guild reward's rank is
        // used instead. For example, MAX_VALUE with a first reward of rank 3 shows "3".
        if (guildRank != Integer.MAX_VALUE) {
            rank = String.valueOf(guildRank);
        } else if (!guildRewards.isEmpty()) {
            firstGuildReward = guildRewards.get(0);
            if (firstGuildReward != null) {
                rank = String.valueOf(firstGuildReward.rank);
            }
        }

        descriptionView.setText(context.getString(R.string.congratulations_your_guild_ranked, rank));

        // Without guild rewards, the guild text is replaced by the individual message. A first
        // individual group with rank 5 shows "5". A rank of 0 or less, or no groups at all, falls
        // back to the guild-derived rank string.
        if (guildRewards.isEmpty()) {
            int individualRank = 0;
            List<LeaderboardRewardGroup> individualRewards = state.individualLeaderboard.getIndividualLeaderboardRewards();
            if (!individualRewards.isEmpty()) {
                LeaderboardRewardGroup firstRewardGroup = individualRewards.get(0);
                individualRank = firstRewardGroup.mRank;
            }

            descriptionView.setText(context.getString(R.string.congratulations_you_ranked, individualRank > 0 ? Integer.toString(individualRank) : rank));
        }

        listItem.setOnClickListener(clickListener);

        return listItem;
    }

    @Override
    public boolean isUsed() {
        KothEventState state = KothEventState.getInstance();
        List<EventLeaderboardRewards> guildRewards = state.guildLeaderboard.getEventLeaderboardRewards();
        List<LeaderboardRewardGroup> individualRewards = state.individualLeaderboard.getIndividualLeaderboardRewards();
        // The row is offered when either list has entries, which are the same cases the click
        // listener turns into dialogs.
        return !guildRewards.isEmpty() || !individualRewards.isEmpty();
    }

    /**
     * Reads the reward lists at click time, so the dialogs reflect state when the row is tapped,
     * not when it was built.
     */
    private static class RewardsClickListener
            implements OnClickListener {

        public RewardsClickListener() {
        }

        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            KothEventState state = KothEventState.getInstance();
            List<EventLeaderboardRewards> guildRewards = state.guildLeaderboard.getEventLeaderboardRewards();
            List<LeaderboardRewardGroup> individualRewards = state.individualLeaderboard.getIndividualLeaderboardRewards();

            // Each dialog is shown immediately, in loop order; two guild entries and one
            // individual group open three dialogs. The boolean argument is true for guild rewards
            // and false for individual ones.
            for (EventLeaderboardRewards reward : guildRewards) {
                int rank = reward.rank;
                List goodies = reward.leaderboardRewards;
                new KingOfTheHillEndedDialog(context, rank, true, goodies).show();
            }

            for (LeaderboardRewardGroup reward : individualRewards) {
                int rank = reward.mRank;
                List goodies = reward.mRewards;
                new KingOfTheHillEndedDialog(context, rank, false, goodies).show();
            }
        }
    }
}

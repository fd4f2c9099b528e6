/*
 * Shows the end-of-event reward dialogs for world domination leaderboards. `showRewardDialogs`
 * searches each of the three group lists for the first group whose event id matches `latestEvent`.
 * It then opens a dialog for guild, then individual, then division, but only for groups that have
 * a non-null, non-empty rewards list, so anywhere from zero to three dialogs appear. Each dialog
 * builds its rank heading, starts a `RewardItemLoadTask` that fills the rewards layout, and links
 * the close and okay buttons to one close listener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.LeaderboardRewardInterface;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.data.LeaderboardRewardGroup;

/**
 * A pop up that lets the user know the rank reached in a world domination event and lists the rewards for it.
 */
public class WorldDominationRewardDialog extends CenteredDialog {

    public WorldDominationRewardDialog(Context context, String rewardType, List<? extends LeaderboardRewardInterface> leaderboardRewards, int rank) {
        super(R.layout.world_domination_event_ended, R.style.TransparentDialog, context, CenteredDialog.DialogFlag.MODAL);
        Resources resources = this.getContext().getResources();
        String display;
        // `equals` is called on the literal, so a null `rewardType` does not throw. Any type other
        // than "guild" or "individual", including null, gets the division heading.
        if ("guild".equals(rewardType)) {
            display = String.format(resources.getString(R.string.your_guild_ranked), rank);
        } else if ("individual".equals(rewardType)) {
            display = String.format(resources.getString(R.string.your_individual_ranked), rank);
        } else {
            display = String.format(resources.getString(R.string.your_division_ranked), rank);
        }
        TextView rankTextView = (TextView) this.findViewById(R.id.congrats_your_guild_ranked);
        rankTextView.setText(display);

        LinearLayout layout = (LinearLayout) this.findViewById(R.id.guild_rewards_listview);
        // requireNonNull throws if no database agent is available.
        RewardItemLoadTask task = new RewardItemLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), leaderboardRewards,
                layout);
        // The task receives the layout at construction time and is started with the dialog's
        // context, so the reward list fills in while the dialog is already built.
        task.execute(this.getContext());

        CloseButtonListener closeButtonListener = new CloseButtonListener(this);
        // The close and okay buttons share one listener, so both dismiss the dialog the same way.
        CommonUtils.setDialogButtonListeners(this, R.id.close_button, closeButtonListener, R.id.okay_button, closeButtonListener);
    }

    /**
     * Display the reward dialog for the guild, individual and division leaderboards.
     * @param context The enclosing context.
     * @param latestEvent The ID of the event to show the reward dialog for.
     * @param individualRewardGroups The individual reward groups.
     * @param guildRewardGroups The guild reward groups.
     * @param divisionRewardGroups The division reward groups.
     */
    public static void showRewardDialogs(Context context, int latestEvent, List<LeaderboardRewardGroup> individualRewardGroups, List<LeaderboardRewardGroup> guildRewardGroups, List<LeaderboardRewardGroup> divisionRewardGroups) {
        LeaderboardRewardGroup individualRewardGroup = null;
        // The loop stops at the first matching group, so later groups with the same event id are
        // ignored. A null list would throw here, so all three lists must be non-null.
        for (LeaderboardRewardGroup group : individualRewardGroups) {
            if (group.mEventId == latestEvent) {
                individualRewardGroup = group;
                break;
            }
        }

        LeaderboardRewardGroup guildRewardGroup = null;
        for (LeaderboardRewardGroup group : guildRewardGroups) {
            if (group.mEventId == latestEvent) {
                guildRewardGroup = group;
                break;
            }
        }

        LeaderboardRewardGroup divisionRewardGroup = null;
        for (LeaderboardRewardGroup group : divisionRewardGroups) {
            if (group.mEventId == latestEvent) {
                divisionRewardGroup = group;
                break;
            }
        }

        // Guild, then individual, then division: `show()` is called in this order for every group
        // that has rewards.
        if (guildRewardGroup != null && guildRewardGroup.mRewards != null && !guildRewardGroup.mRewards.isEmpty()) {
            List<LeaderboardReward> rewards = guildRewardGroup.mRewards;
            int rank = guildRewardGroup.mRank;
            WorldDominationRewardDialog dialog = new WorldDominationRewardDialog(context, "guild", rewards, rank);
            dialog.show();
        }

        if (individualRewardGroup != null && individualRewardGroup.mRewards != null && !individualRewardGroup.mRewards.isEmpty()) {
            List<LeaderboardReward> rewards = individualRewardGroup.mRewards;
            int rank = individualRewardGroup.mRank;
            WorldDominationRewardDialog dialog = new WorldDominationRewardDialog(context, "individual", rewards, rank);
            dialog.show();
        }

        if (divisionRewardGroup != null && divisionRewardGroup.mRewards != null && !divisionRewardGroup.mRewards.isEmpty()) {
            List<LeaderboardReward> rewards = divisionRewardGroup.mRewards;
            int rank = divisionRewardGroup.mRank;
            WorldDominationRewardDialog dialog = new WorldDominationRewardDialog(context, "division", rewards, rank);
            dialog.show();
        }
    }

}

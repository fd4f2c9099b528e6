/*
 * Modal dialog that shows the player's final rank when an event ends and pages through the
 * rewards. The constructor stores rank, rewards and context first, because showRank and setupPager
 * read those fields. It then calls showRank, bindCloseButtons and setupPager in turn.
 * createFromLeaderboardRewards converts raw reward records with makeInterfaces, so the pager
 * adapter only receives LeaderboardRewardInterface values.
 */
package jp.talveren.rpgplus.kingofthehill.dialog;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.guildtournament.LeaderboardRewardInterface;
import jp.talveren.rpgplus.game.activities.raidboss.onclicklistener.CloseButtonOnClickListener;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.kingofthehill.data.EventLeaderboardRewards$Reward;

import unnamed.RewardPagerAdapter;

public class KingOfTheHillEventEndedDialog extends DialogView {

    private final int rank;
    private final List<LeaderboardRewardInterface> rewards;
    private final Context context;

    /**
     * Static factory for callers that hold EventLeaderboardRewards$Reward records; it wraps them
     * before delegating to the constructor.
     */
    public static KingOfTheHillEventEndedDialog createFromLeaderboardRewards(Context context, int rank, List<EventLeaderboardRewards$Reward> onlyRewards) {
        return new KingOfTheHillEventEndedDialog(context, rank, makeInterfaces(onlyRewards));
    }

    public KingOfTheHillEventEndedDialog(Context context, int rank, List<LeaderboardRewardInterface> rewards) {
        super(R.layout.king_of_the_hill_event_ended_dialog, context, DialogView.Flag.MODAL);
        this.rank = rank;
        this.rewards = rewards;
        this.context = context;

        showRank();
        bindCloseButtons();
        setupPager();
    }

    private void showRank() {
        TextView title = (TextView) findViewById(R.id.title_0380);
        title.setText(context.getString(R.string.king_of_the_hill_event_ended_dialog_string_0521, rank));
    }

    private void bindCloseButtons() {
        View exitButton = findViewById(R.id.exit_button);
        View closeButton = findViewById(R.id.close_button);

        CloseButtonOnClickListener onClickListener = new CloseButtonOnClickListener(this);
        exitButton.setOnClickListener(onClickListener);
        closeButton.setOnClickListener(onClickListener);
    }

    /**
     * Hands the reward list to RewardPagerAdapter, so an empty list gives an empty pager.
     */
    private void setupPager() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new RewardPagerAdapter(context, rewards));
        // getDimension returns a float in pixels, and the cast truncates it; an offscreen limit of
        // 2 keeps two pages retained on each side of the current page.
        int pageMargin = (int) context.getResources().getDimension(R.dimen.king_of_the_hill_event_ended_dialog_dimen_0008);
        viewPager.setPageMargin(pageMargin);
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Builds one adapter per reward, in input order. Only the reward id is carried over; max rank
     * is always 0 and the description is always an empty string. Each anonymous instance captures
     * its own final loop variable.
     */
    public static List<LeaderboardRewardInterface> makeInterfaces(List<EventLeaderboardRewards$Reward> onlyRewards) {
        List<LeaderboardRewardInterface> interfaces = new ArrayList<LeaderboardRewardInterface>();
        for (final EventLeaderboardRewards$Reward reward : onlyRewards) {
            LeaderboardRewardInterface leaderboardReward = new LeaderboardRewardInterface() {

                @Override
                public int getRewardTypeId() {
                    return reward.rewardId;
                }

                @Override
                public int getMaxRank() {
                    return 0;
                }

                @Override
                public String getDescription() {
                    return "";
                }
            };

            interfaces.add(leaderboardReward);
        }
        return interfaces;
    }
}

/*
 * Fills a reward card with a medal image and a rank text taken from the subject's leaderboard
 * reward. Cards with no reward are left unchanged, and a non-positive max rank or a positive koth
 * power hides all three views. Otherwise a max rank of 1 to 3 picks a medal, and that choice
 * decides which of the two info views is shown. The rank text is set on that view, and a refresh
 * is posted 100 ms later through LayoutRefreshRunnable.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.LeaderboardRewardInterface;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class KothRewardPopulator extends AbstractCardPopulator<CardSubject>{

    public final ImageView medalView;
    public final TextView infoView;
    public final TextView noMedalInfoView;

    public KothRewardPopulator(View v) {
        super(v);
        // Any of the three views may be missing from the layout, so their uses below are guarded
        // by null checks.
        medalView = (ImageView) view.findViewById(ResourceIds.getId("medal_imageview"));
        infoView = (TextView) view.findViewById(ResourceIds.getId("info_textview"));
        noMedalInfoView = (TextView) view.findViewById(ResourceIds.getId("info_textview_no_medal"));
    }

    @Override
    public void populate(CardSubject subject) {
        LeaderboardRewardInterface reward = subject.getReward();

        if (reward == null) {
            return;
        }

        int leaderboardMaxRank = reward.getMaxRank();
        int leaderboardMinRank = reward.getMinRank();
        long kothPower = subject.getKothPower();
        // Any positive koth power counts as enrolled and hides the reward details.
        boolean enrolled = kothPower > 0;
        if (leaderboardMaxRank <= 0 || enrolled) {
            if (medalView != null) {
                medalView.setVisibility(View.GONE);
            }
            if (infoView != null) {
                infoView.setVisibility(View.GONE);
            }
            if (noMedalInfoView != null) {
                noMedalInfoView.setVisibility(View.GONE);
            }
            return;
        }

        // Stays true when medalView is absent, so the medal variant of the info text is chosen in
        // that case.
        boolean hasMedal = true;

        // Ranks 1 to 3 get a gold, silver or bronze medal; other ranks get none
        if (medalView != null) {
            // The medal is chosen by the reward's max rank, not its min rank.
            switch (leaderboardMaxRank) {
                case 1:
                    // Gold medal for rank 1
                    if (medalView != null) {
                        medalView.setVisibility(View.VISIBLE);
                    }
                    medalView.setImageResource(ResourceIds.getDrawable("icon_medal_gold"));
                    break;
                case 2:
                    // Silver medal for rank 2
                    if (medalView != null) {
                        medalView.setVisibility(View.VISIBLE);
                    }
                    medalView.setImageResource(ResourceIds.getDrawable("icon_medal_silver"));
                    break;
                case 3:
                    // Bronze for rank 3
                    if (medalView != null) {
                        medalView.setVisibility(View.VISIBLE);
                    }
                    medalView.setImageResource(ResourceIds.getDrawable("icon_medal_bronze"));
                    break;
                default:
                    if (medalView != null) {
                        medalView.setVisibility(View.GONE);
                    }
                    hasMedal = false;
                    break;
            }
        }

        // Both info views must exist for the text to be set; with only one present, neither its
        // visibility nor its text is changed.
        TextView activeInfoView = infoView;
        if (infoView != null && noMedalInfoView != null) {
            activeInfoView = noMedalInfoView;

            if (hasMedal) {
                //Have medal, show the medal info view
                activeInfoView = infoView;
                noMedalInfoView.setVisibility(View.GONE);
                infoView.setVisibility(View.VISIBLE);
            } else {
                //No medal info, show the no medal variant
                activeInfoView = noMedalInfoView;
                noMedalInfoView.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.GONE);
            }

            String rankText;

            // For example, min 1 and max 10 uses the top-place format with 10. Min 5 and max 5
            // uses the single-rank format with 5. Min 11 and max 20 uses the range format with
            // both numbers.
            if (leaderboardMinRank == 1) {
                rankText = String.format(view.getResources().getString(ResourceIds.getString("wd_top_place")), leaderboardMaxRank);
            } else if (leaderboardMinRank == leaderboardMaxRank) {
                rankText = String.format(view.getResources().getString(ResourceIds.getString("wd_reward_rank_label")), leaderboardMinRank);
            } else {
                rankText = String.format(view.getResources().getString(ResourceIds.getString("wd_reward_range")), leaderboardMinRank, leaderboardMaxRank);
            }

            if (activeInfoView != null) {
                activeInfoView.setText(rankText);
            }

            // Posts a delayed refresh of the rank text view
            new Handler().postDelayed(new LayoutRefreshRunnable(this, activeInfoView), 100);

        }

    }
}

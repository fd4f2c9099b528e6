/*
 * Fills a reward card's info label with the rank or rank range that earns the reward, choosing one
 * of three string resources from the reward's minimum and maximum rank. The label is hidden when
 * there is no reward or when either rank is zero or less, and shown otherwise. Each step checks
 * the label for null, so a layout without info_textview is simply skipped.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.LeaderboardRewardInterface;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * This class does all the work associated with notifying the user what Rank(s) give this reward.
 */
public class RankRewardPopulator extends AbstractCardPopulator<CardSubject> {
    /** Displays the Rank value, or range of values that are associated with this reward. **/
    public final TextView infoTextView;

    public RankRewardPopulator(View view) {
        super(view);
        infoTextView = (TextView) this.view.findViewById(R.id.info_textview);
    }

    @Override
    public void populate(CardSubject cardSubject) {
        LeaderboardRewardInterface reward = cardSubject.getReward();
        if (reward == null) {
            if (infoTextView != null) {
                infoTextView.setVisibility(View.INVISIBLE);
            }
            return;
        }

        int min = reward.getMinRank();
        int max = reward.getMaxRank();
        String text = "";
        // A rank of zero or less means no usable range: min 0 with max 10 hides the label.
        if (min <= 0 || max <= 0) {
            if (infoTextView != null) {
                infoTextView.setVisibility(View.INVISIBLE);
            }
            return;
        }

        // A range that starts at 1 uses top_place with the max, so 1..10 formats with 10; this
        // also wins when both are 1.
        if (min == 1) {
            text = view.getResources().getString(R.string.top_place, max);
            if (infoTextView != null) {
                infoTextView.setText(text);
            }
        } else if (min == max) {
            text = view.getResources().getString(R.string.rank_x, min);
            if (infoTextView != null) {
                infoTextView.setText(text);
            }
        } else {
            text = view.getResources().getString(R.string.rank_x_y, min, max);
            if (infoTextView != null) {
                infoTextView.setText(text);
            }
        }

        // Visibility is set again because an earlier populate on the same view may have hidden the
        // label.
        if (infoTextView != null) {
            infoTextView.setVisibility(View.VISIBLE);
        }
    }
}

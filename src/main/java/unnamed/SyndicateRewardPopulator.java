/*
 * Card populator that shows the syndicate reward banner only when the subject has a reward whose
 * type is "guild_item", and otherwise sets it INVISIBLE.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.LeaderboardRewardInterface;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class SyndicateRewardPopulator extends AbstractCardPopulator<CardSubject> {
    private final View rewardBanner;

    public SyndicateRewardPopulator(View rootView) {
        super(rootView);
        rewardBanner = rootView.findViewById(ResourceIds.getId("syndicate_reward_banner"));
    }

    @Override
    public void populate(CardSubject leader) {
        // Card layouts without the banner view are skipped, since findViewById returned null for
        // them.
        if (rewardBanner == null) {
            return;
        }
        int visibility = View.INVISIBLE;
        LeaderboardRewardInterface reward = leader.getReward();
        if (reward != null && "guild_item".equals(reward.getRewardType())) {
            visibility = View.VISIBLE;
        }
        if (null != rewardBanner) {
            rewardBanner.setVisibility(visibility);
        }
    }
}

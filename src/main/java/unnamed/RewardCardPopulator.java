/*
 * Fills a reward card view from a CardSubject. The constructor looks up the title, icon, attack
 * and defense views once by resource name. populate then sets the name, loads the image and writes
 * the formatted attack and defense stats.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.uilib.text.CustomTextView;

public class RewardCardPopulator extends AbstractCardPopulator<CardSubject> {

    public final RPGPlusAsyncImageView rewardIconView;
    public final CustomTextView rewardTitleView;
    public final CustomTextView attackView;
    public final CustomTextView defenseView;

    public RewardCardPopulator(View cardView) {
        super(cardView);

        // Views are found by name through ResourceIds. The card layout must contain reward_title,
        // reward_icon, attack and defense, or populate fails on a null view.
        rewardTitleView = (CustomTextView) cardView.findViewById(ResourceIds.getId("reward_title"));
        rewardIconView = (RPGPlusAsyncImageView) cardView.findViewById(ResourceIds.getId("reward_icon"));
        attackView = (CustomTextView) cardView.findViewById(ResourceIds.getId("attack"));
        defenseView = (CustomTextView) cardView.findViewById(ResourceIds.getId("defense"));
    }

    @Override
    public void populate(CardSubject item) {
        rewardTitleView.setText(item.getName());
        rewardIconView.loadImage(item.getImageUrl());
        attackView.setText(NumberFormatter.formatStat(item.getAttack()));
        defenseView.setText(NumberFormatter.formatStat(item.getDefense()));
    }
}

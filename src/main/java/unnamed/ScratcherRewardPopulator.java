/*
 * Fills a card with a scratcher reward's match count as text such as "x3" and loads the payout
 * image for the reward's type. Either view may be absent from the layout and is then skipped.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * Shows the number of matches needed for a scratcher reward
 */
public class ScratcherRewardPopulator extends AbstractCardPopulator<CardSubject> {

    public final TextView matchesNeededText;
    public final RPGPlusAsyncImageView matchesNeededImage;

    public ScratcherRewardPopulator(View view) {
        super(view);
        // findViewById returns null when the layout lacks an id, which is why populate checks each
        // view before using it.
        this.matchesNeededText = (TextView) view.findViewById(ResourceIds.getId("scratcher_reward_info_matches_needed_text"));
        this.matchesNeededImage = (RPGPlusAsyncImageView) view.findViewById(ResourceIds.getId("scratcher_reward_info_matches_needed_image"));
    }

    @Override
    public void populate(CardSubject data) {
        if(matchesNeededText != null) {
            matchesNeededText.setText(CommonUtils.newStringBuilder("x").append(Integer.toString(data.scratcherItem.numMatches))
                    .toString());
        }
        if (matchesNeededImage != null) {
            matchesNeededImage.loadImage(ImagePaths.scratcherPayoutPath(data.scratcherItem.type));
        }
    }
}

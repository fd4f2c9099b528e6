/*
 * Fills a shop card for a scratcher reward. The constructor looks up the currency, stats and info
 * views once. Each populate then shows the gold cost, hides the stats block and points the info
 * button at a shared listener set to the scratcher's level.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.databaserow.ScratcherReward;

public class ScratcherRewardPopulator2 extends AbstractCardPopulator<ShopCardSubject> {
    public final ImageView currencyImage;
    public final TextView currencyValue;
    public final View statsLayout;
    public final View infoButton;
    /**
     * One listener instance is shared across populate calls, so its level is the one from the most
     * recently populated card.
     */
    public final ScratcherInfoClickListener listener;

    public ScratcherRewardPopulator2(View view, ScratcherInfoClickListener listener) {
        super(view);
        currencyImage = (ImageView) view.findViewById(R.id.currency_image);
        currencyValue = (TextView) view.findViewById(R.id.currency_value);
        statsLayout = view.findViewById(R.id.item_stats_layout);
        infoButton = view.findViewById(R.id.info_button);
        this.listener = listener;
    }

    @Override
    public void populate(ShopCardSubject item) {
        ScratcherReward scratcher = item.scratcher;

        // A subject without a scratcher leaves the card exactly as it was.
        if (scratcher == null) {
            return;
        }

        Resources resources = view.getResources();

        // The icon is always the small gold currency icon and the text is white. The cost is shown
        // through String.valueOf with no number formatting.
        currencyImage.setImageDrawable(resources.getDrawable(R.drawable.icon_gold_currency_small));
        currencyValue.setTextColor(Color.WHITE);
        currencyValue.setText(String.valueOf(scratcher.mGoldCost));

        currencyImage.setVisibility(View.VISIBLE);
        currencyValue.setVisibility(View.VISIBLE);

        // GONE takes the stats block out of the layout so it uses no space.
        statsLayout.setVisibility(View.GONE);
        infoButton.setVisibility(View.VISIBLE);

        listener.setScratcherLevel(scratcher.mScratcherLevel);
        infoButton.setOnClickListener(listener);

    }
}

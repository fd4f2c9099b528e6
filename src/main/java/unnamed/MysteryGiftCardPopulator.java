/*
 * Fills a shop card for a mystery crate. For a store item it sums gift weights per rarity tag and
 * shows each as a whole percent of the total. It also shows the gold cost, swaps the stats layout
 * for the rarity layout and wires the info button to the listener; for anything else it only hides
 * the rarity layout.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.databaserow.MysteryGift;

public class MysteryGiftCardPopulator extends AbstractCardPopulator<ShopCardSubject> {
    public       LinearLayout rarityLayout = (LinearLayout) view.findViewById(R.id.crate_store_cell_rarity_top);
    /**
     * The three rarity labels are looked up inside rarityLayout, so that layout must be present in
     * the card view.
     */
    public final TextView commonValueView = (TextView) this.rarityLayout.findViewById(R.id.common_value_tv);
    public final TextView    uncommonValueView = (TextView) this.rarityLayout.findViewById(R.id.uncommon_value_tv);
    public final TextView rareValueView = (TextView) this.rarityLayout.findViewById(R.id.rare_value_tv);
    public final ImageView currencyImage  = (ImageView) view.findViewById(R.id.currency_image);
    public final TextView  currencyValueView = (TextView) view.findViewById(R.id.currency_value);
    public final View        statsLayout = view.findViewById(R.id.item_stats_layout);
    public final View     infoButton      = view.findViewById(R.id.info_button);

    /**
     * One listener instance serves the card; each populate call overwrites its level with the
     * current group id before attaching it.
     */
    public final ExpandHoodClickListener listener;

    public MysteryGiftCardPopulator(View view, ExpandHoodClickListener expandHoodClickListener) {
        super(view);
        this.listener = expandHoodClickListener;
    }

    @Override
    public void populate(ShopCardSubject shopCardSubject) {
        if (shopCardSubject.isStoreItem) {
            MysteryGroupHolder mysteryGroupHolder = shopCardSubject.storeItem;
            Iterator<MysteryGift> it = shopCardSubject.mysteryGifts.iterator();
            float f = 0.0f;
            float f2 = 0.0f;
            float f3 = 0.0f;
            while (it.hasNext()) {
                MysteryGift next = it.next();
                // Tags are matched to display names ignoring case; a gift with any other tag adds
                // nothing to any sum or to the total.
                if (next.mTag.equalsIgnoreCase(Rarity.RARE.displayName)) {
                    f3 += (float) next.mMysteryGiftWeight;
                } else if (next.mTag.equalsIgnoreCase(Rarity.COMMON.displayName)) {
                    f += (float) next.mMysteryGiftWeight;
                } else if (next.mTag.equalsIgnoreCase(Rarity.UNCOMMON.displayName)) {
                    f2 += (float) next.mMysteryGiftWeight;
                }
            }
            float f4 = f + f2 + f3;
            // The int cast truncates: weights 1, 1 and 1 give 33% each, and 6, 3 and 1 give 60%,
            // 30% and 10%. With no matching gifts the total is 0, the division is NaN and the cast
            // shows 0%.
            this.commonValueView.setText(String.format(CommonUtils.newStringBuilder("%d%% ").append(Rarity.COMMON.displayName).toString(), Integer.valueOf((int) ((f / f4) * 100.0f))));
            this.uncommonValueView.setText(String.format(CommonUtils.newStringBuilder("%d%% ").append(Rarity.UNCOMMON.displayName).toString(), Integer.valueOf((int) ((f2 / f4) * 100.0f))));
            this.rareValueView.setText(String.format(CommonUtils.newStringBuilder("%d%% ").append(Rarity.RARE.displayName).toString(), Integer.valueOf((int) ((f3 / f4) * 100.0f))));
            Resources resources = view.getResources();
            this.currencyImage.setImageDrawable(resources.getDrawable(R.drawable.icon_gold_currency_small));
            this.currencyValueView.setTextColor(Color.WHITE);
            this.currencyValueView.setText(String.valueOf(mysteryGroupHolder.mysteryGroup.mGoldCost));
            this.currencyImage.setVisibility(View.VISIBLE);
            this.currencyValueView.setVisibility(View.VISIBLE);
            this.statsLayout.setVisibility(View.GONE);
            this.rarityLayout.setVisibility(View.VISIBLE);
            this.infoButton.setVisibility(View.VISIBLE);
            this.listener.setLevel(mysteryGroupHolder.mysteryGroup.mId);
            this.infoButton.setOnClickListener(this.listener);
            return;
        }
        // Other views keep whatever they last showed.
        this.rarityLayout.setVisibility(View.GONE);
    }
}

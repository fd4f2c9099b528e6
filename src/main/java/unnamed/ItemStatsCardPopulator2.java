package unnamed;

import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * Populates the item description section for shop cards.  Permanent items do not have stats so hide all stats
 * views if this card is permanent.
 */
public class ItemStatsCardPopulator2 extends AbstractCardPopulator<ShopCardSubject> {

    /**
     * View that holds the stats.
     */
    public View mItemStatsLayout;

    /**
     * Initialize the populator.
     *
     * @param view The root view.
     */
    public ItemStatsCardPopulator2(View view) {
        super(view);
        mItemStatsLayout = view.findViewById(R.id.item_stats_layout);
    }

    @Override
    public void populate(ShopCardSubject subject) {
        // Visibility is only ever set to GONE here. A non-permanent subject leaves the stats as
        // the layout or an earlier call left them.
        if (subject.isPermanent) {
            mItemStatsLayout.setVisibility(View.GONE);
        }
    }
}

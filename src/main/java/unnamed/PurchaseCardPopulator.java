package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * Shows on a recycle card how many of its units the player has picked for recycling. The counts
 * map (item id to count) is shared with the recycle screen, so a card shows the count current at
 * the time it is populated; with no count picked the text is hidden.
 */
public class PurchaseCardPopulator extends AbstractCardPopulator<ShopCardSubject> {
    public final Map<Integer, Long> counts;
    public final TextView countText;

    public PurchaseCardPopulator(View view, Map<Integer, Long> counts) {
        super(view);
        this.counts = counts;
        this.countText = (TextView) view.findViewById(R.id.recycle_quantity_textview);
    }

    @Override
    public void populate(ShopCardSubject subject) {
        if (countText == null) {
            return;
        }
        Long count = counts.get(subject.getItem().mId);
        if (count == null || count <= 0) {
            countText.setVisibility(View.INVISIBLE);
        } else {
            countText.setText(view.getResources().getString(R.string.number_to_recycle, count));
            countText.setVisibility(View.VISIBLE);
        }
    }
}

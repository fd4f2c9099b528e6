/*
 * Populator for shop cards that styles the title and the lock icon from the card subject. Promo
 * items, and items whose building requirement is unmet, get an orange title and a visible lock.
 * All other items get a lighter grey title and a hidden lock.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Shows the lock icon and an orange title for promo items and items whose requirements are not met.
 */
public class LockedCardPopulator extends AbstractCardPopulator<ShopCardSubject> {
    public final ImageView lockIconView;
    public final TextView titleView;

    public LockedCardPopulator(View view) {
        super(view);
        lockIconView = (ImageView) view.findViewById(R.id.lock_top_imageview);
        titleView = (TextView) view.findViewById(R.id.title_textview);
    }

    @Override
    public void populate(ShopCardSubject shopCardSubject) {
        final Resources res = view.getResources();
        final Item item = shopCardSubject.getItem();

        // Promo is tested first, so a promo item shows its bonus label even when its building
        // requirement is unmet.
        if (shopCardSubject.isPromo) {
            titleView.setText(shopCardSubject.bonusLabel);
            titleView.setTextColor(res.getColor(R.color.orange));
            lockIconView.setVisibility(View.VISIBLE);
        } else if (!ItemUtils.isBuildingRequirementMet(item)) {
            // The requirement task gets this populator, the item and the resources. The orange
            // colour and the lock below are set right after the task is started.
            new EquipmentRequirementTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), item, res).execute();
            titleView.setTextColor(res.getColor(R.color.orange));
            lockIconView.setVisibility(View.VISIBLE);
        } else {
            titleView.setTextColor(res.getColor(R.color.lighter_grey));
            // INVISIBLE hides the icon but keeps its space in the layout.
            lockIconView.setVisibility(View.INVISIBLE);
        }
    }
}

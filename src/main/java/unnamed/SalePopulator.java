/*
 * Card populator that shows or hides a sale flag and percent-off label depending on whether
 * GameDataManager holds a group-targeted sale for the card's item id.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.StoreGroupTargetedSale;
import jp.talveren.rpgplus.data.databaserow.Item;

public class SalePopulator extends AbstractCardPopulator<CardSubject> {

    public final View saleFlag;
    public TextView saleAmount;

    public SalePopulator(View view) {
        super(view);
        this.saleFlag = view.findViewById(R.id.sale_flag_imageview);
        this.saleAmount = (TextView) (view.findViewById(R.id.sale_amount));
    }

    @Override
    public void populate(CardSubject cardSubject) {

        Resources resources = view.getResources();

        Item item = cardSubject.getItem();

        // A card without an item leaves both views as they were, so a reused view keeps its
        // previous sale state.
        if (item != null) {

            StoreGroupTargetedSale targetedSale = GameDataManager.INSTANCE.groupTargetedSales.get(item.mId);

            if (targetedSale == null) {
                // INVISIBLE hides the views but keeps their layout space, so the card does not
                // shift when a sale appears or disappears.
                this.saleFlag.setVisibility(View.INVISIBLE);
                this.saleAmount.setVisibility(View.INVISIBLE);
            } else {
                // The discount is passed as a string into x_percent_off; for example a discount of
                // 25 fills the placeholder with "25".
                this.saleAmount.setText(resources.getString(R.string.x_percent_off, String.valueOf(targetedSale.discount)));
                this.saleFlag.setVisibility(View.VISIBLE);
                this.saleAmount.setVisibility(View.VISIBLE);
            }
        }
    }
}

/*
 * Purchase dialog variant that fills the `purchase_details` layout for one item.
 * `populateItemLayout` runs three card populators over the item container. It shows a
 * casualty-rate line only for infantry, sea, ground and air items that are not KOTH. When the
 * targeted sale is valid it shows the discount and a remaining-time label, and it finishes by
 * updating the owned count. `updateUI` is left empty.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.store.ItemPurchased;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.StoreGroupTargetedSale;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.store.PurchaseItemDialog;

public class ItemDetailsDialog extends PurchaseItemDialog {

    public ItemDetailsDialog(Context context, CardSubject cardSubject, ItemPurchased listener) {
        super(context, cardSubject, listener, R.layout.purchase_details);
    }

    @Override
    public void populateItemLayout() {
        View itemView = findViewById(R.id.item_container);
        // The populators run in the order they are added here, all on the same container view.
        List populators = new ArrayList<>();
        populators.add(DefaultCardPopulatorFactory.createPopulator(itemView));
        populators.add(new AttackDefenseArrowPopulator(itemView));
        populators.add(new CashCardPopulator(itemView));
        new CardPopulatorList<>(itemView, populators).populate(cardSubject);

        Item item = cardSubject.getItem();

        // Consumability Text
        TextView consumptionTV = (TextView) findViewById(R.id.item_consumption_description);
        // Consumable items show their own consumption description. All other items show the
        // "indestructible" string, and this result is then wrapped in the casualty-rate format.
        String consumptionStr = item.mIsConsumable ? item.mConsumeDescription : getContext().getString(R.string.store_unit_casualty_rate_info_indestructible);

        String fullConsumptionStr = getContext().getString(R.string.store_unit_casualty_rate_info_format, consumptionStr);

        // `equals` is called on `mType`, so these checks assume it is non-null.
        boolean showConsumptionTV = item.mType.equals("infantry") || item.mType.equals("sea") || item.mType.equals("ground") ||
                                    item.mType.equals("air");

        if (!cardSubject.isKoth() && showConsumptionTV) {
            consumptionTV.setText(fullConsumptionStr);
            consumptionTV.setVisibility(View.VISIBLE);
        }
        else
            consumptionTV.setVisibility(View.INVISIBLE);
        
        TextView saleTopBar = (TextView)findViewById(R.id.top_sale_item_text);
        TextView saleBottomBar = (TextView)findViewById(R.id.bottom_sale_item_text);
        View saleRibbon = findViewById(R.id.top_sale_item_banner);
        if(!StoreGroupTargetedSale.isValid(targetedSale))
        {
            saleTopBar.setVisibility(View.INVISIBLE);
            saleBottomBar.setVisibility(View.INVISIBLE);
            saleRibbon.setVisibility(View.INVISIBLE);
        }
        else
        {
            saleTopBar.setVisibility(View.VISIBLE);
            saleTopBar.setText(String.format(getContext().getResources().getString(R.string.store_sale_off),targetedSale.discount));
            saleBottomBar.setVisibility(View.VISIBLE);
            long endDate = ServerClock.addHours(targetedSale.startDate, targetedSale.durationHours);
            // Whole days left, found by integer division, which truncates. For example, 2.5 days
            // gives 2 and the "ends in %d" text, 36 hours gives 1 and the one-day text, and
            // anything under 24 hours, or a date already past, gives 0 or less and the "ends soon"
            // text.
            long totalDays = (endDate - GameServices.messageCenter.nowMillis()) / (1000 * 60 * 60 * 24);
            String endDays = totalDays > 1 ? String.format(getContext().getResources().getString(R.string.store_sale_ends_in),totalDays) :
                             totalDays > 0 ? getContext().getResources().getString(R.string.store_sale_ends_in_1_day) : 
                             getContext().getResources().getString(R.string.store_sale_ends_soon);
            saleBottomBar.setText(endDays);
            saleRibbon.setVisibility(View.VISIBLE);
        }

        updateOwnedCount();
    }

    @Override
    public void updateUI() {
    }
}

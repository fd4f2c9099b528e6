/*
 * Modal dialog for choosing how many of one unit to recycle. It draws the unit card with three
 * populators and starts from any count already stored for the item in the shared recycledByItemId
 * map. Buttons add one, select all owned, or clear, and the cash and valor totals refresh after
 * each change. Only the confirm button writes the count back into the map under the item id, and
 * it then dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.databaserow.Item;

public class RecycleUnitDialog extends CenteredDialog implements View.OnClickListener {
    public final ShopCardSubject unit;
    /**
     * Shared with the caller and keyed by item id, so a count chosen earlier is restored the next
     * time the dialog opens for that item.
     */
    public final Map<Integer, Long> recycledByItemId;
    public final TextView recycleQuantityTextView;
    public final TextView cashTextView;
    public final TextView respectTextView;
    /**
     * The add-one, all and clear buttons keep this between 0 and the owned quantity.
     */
    public long recycleCount;

    public RecycleUnitDialog(Context context, ShopCardSubject unit, Map<Integer, Long> recycledByItemId) {
        super(R.layout.recycle_unit, R.style.TransparentDialog, context, DialogFlag.MODAL);
        this.recycleCount = 0;
        this.unit = unit;
        this.recycledByItemId = recycledByItemId;
        Item item = unit.getItem();
        View itemContainer = findViewById(R.id.item_container);
        List populators = new ArrayList<>();
        populators.add(DefaultCardPopulatorFactory.createPopulator(itemContainer));
        populators.add(new AttackDefenseArrowPopulator(itemContainer));
        populators.add(new CashCardPopulator(itemContainer));
        CardPopulatorList<ShopCardSubject> shopCardPopulator = new CardPopulatorList<>(itemContainer, populators);
        shopCardPopulator.populate(unit);
        findViewById(R.id.recycle_one_button).setOnClickListener(this);
        CommonUtils.setDialogButtonListeners(this, R.id.recycle_all_button, this, R.id.clear_button, this);
        findViewById(R.id.confirm_button).setOnClickListener(this);
        CommonUtils.setDialogClickListener(this, findViewById(R.id.close_button));
        boolean showBadge = unit.showBadge;
        // GONE frees the badge's space when the unit is not flagged with showBadge.
        findViewById(R.id.in_army).setVisibility(showBadge ? View.VISIBLE : View.GONE);
        recycleQuantityTextView = (TextView) findViewById(R.id.recycle_quantity_textview);

        cashTextView = (TextView) findViewById(R.id.cash_textview);
        respectTextView = (TextView) findViewById(R.id.respect_textview);
        // Without a stored entry the count starts at 0.
        if (recycledByItemId.containsKey(item.mId)) {
            recycleCount = recycledByItemId.get(item.mId);
        }
        refreshTexts();
    }

    public final void refreshTexts() {
        // The totals come from RecycleFragment's cashValue and valorValue for the current count.
        cashTextView.setText(NumberFormatter.formatAmount(RecycleFragment.cashValue(unit, recycleCount)));
        respectTextView.setText(NumberFormatter.formatAmount(RecycleFragment.valorValue(unit, recycleCount)));
        recycleQuantityTextView.setText(getContext().getString(R.string.number_to_recycle, recycleCount));
    }

    @Override
    public void onClick(View view) {
        long ownCount = unit.getQuantity();
        switch (view.getId()) {
            case R.id.recycle_one_button:
                // Example: owning 3 with a count of 3, another tap gives 4, which is clamped back
                // to 3.
                recycleCount++;
                if (recycleCount > ownCount) {
                    recycleCount = ownCount;
                }
                break;
            case R.id.recycle_all_button:
                recycleCount = ownCount;
                break;
            case R.id.clear_button:
                recycleCount = 0;
                break;
            // Returns without refreshing the texts, since the dialog is being dismissed.
            case R.id.confirm_button:
                recycledByItemId.put(unit.getItem().mId, recycleCount);
                dismiss();
                return;
        }
        refreshTexts();
    }

}
